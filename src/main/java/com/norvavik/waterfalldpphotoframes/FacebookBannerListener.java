/*
 * Facebook banner callback for ShareDPfromPagerActivity. An error asks the activity to load
 * banners into the same layout again, while load, click and impression events are ignored.
 */
package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookBannerListener implements AdListener {

    final ShareDPfromPagerActivity activity;
    final LinearLayout layout;

    FacebookBannerListener(ShareDPfromPagerActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        activity.loadBannerAds(layout);
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
