/*
 * StartApp banner listener that, when no ad is received, passes the same LinearLayout back to
 * ShareDPActivity.loadBanner; clicks and received ads are ignored.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.BannerListener;

class StartAppAdListener implements BannerListener {
    final ShareDPActivity activity;
    final LinearLayout layout;

    StartAppAdListener(ShareDPActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onFailedToReceiveAd(View arg0) {
        // The failed view argument is not used.
        this.activity.loadBanner(this.layout);
    }

    @Override
    public void onReceiveAd(View arg0) {
    }
}
