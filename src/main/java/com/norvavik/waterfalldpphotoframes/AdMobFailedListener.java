/*
 * AdMob banner listener that acts only when a load fails, by handing the same LinearLayout back to
 * ShareDPActivity.loadBanner; the other callbacks do nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class AdMobFailedListener extends AdListener {
    final ShareDPActivity activity;
    final LinearLayout layout;

    AdMobFailedListener(ShareDPActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is ignored, so every failure takes this same path.
        this.activity.loadBanner(this.layout);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }
}
