/*
 * AdMob banner callback for FotoDPActivity. Only a failed load does anything: it asks the activity
 * to load a banner into the same layout again, and every other event is ignored.
 */
package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class AdMobBannerListener extends AdListener {

    final FotoDPActivity activity;
    final LinearLayout layout;

    AdMobBannerListener(FotoDPActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.loadBannerAd(layout);
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {

    }
}
