/*
 * Banner listener for the StartApp network. A failed load calls the activity's loadBannerAd with
 * the same layout; a received ad or a click does nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.BannerListener;

class FailoverBannerListener implements BannerListener {
    final FotoDPActivity activity;
    final LinearLayout layout;

    FailoverBannerListener(FotoDPActivity fotoDPActivity, LinearLayout linearLayout) {
        this.activity = fotoDPActivity;
        this.layout = linearLayout;
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        // The same layout is passed back, so a retry targets the same ad strip.
        this.activity.loadBannerAd(this.layout);
    }

    @Override
    public void onReceiveAd(View view) {
    }

    @Override
    public void onClick(View view) {
    }
}
