/*
 * StartApp banner callback for ShareDPfromPagerActivity. When no ad arrives, it has the activity
 * load banners into the same layout again; receiving or clicking an ad does nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.BannerListener;

class StartAppBannerListener implements BannerListener {

    final ShareDPfromPagerActivity activity;
    final LinearLayout layout;

    StartAppBannerListener(ShareDPfromPagerActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
    @Override
    public void onReceiveAd(View view) {

    }

    @Override
    public void onFailedToReceiveAd(View view) {
        activity.loadBannerAds(layout);
    }

    @Override
    public void onClick(View view) {

    }
}
