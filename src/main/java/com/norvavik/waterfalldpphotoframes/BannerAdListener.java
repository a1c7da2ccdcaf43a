/*
 * Banner ad listener that reacts only to load failure, by asking the share activity to load a
 * banner again into the same layout.
 */
package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final ShareDPfromPagerActivity activity;
    final LinearLayout layout;

    BannerAdListener(ShareDPfromPagerActivity act, LinearLayout l) {
        activity = act;
        layout = l;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // loadBannerAds has already advanced the rotation counter after issuing the failed
        // request, so this retry goes to the next enabled network; with no other network enabled
        // the same one is tried again.
        activity.loadBannerAds(layout);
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
