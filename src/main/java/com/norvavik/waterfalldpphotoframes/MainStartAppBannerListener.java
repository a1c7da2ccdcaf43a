/*
 * Reloads the main-screen banner when a StartApp ad fails to arrive by calling
 * MainScreenActivity.loadBanner with the stored layout. The other callbacks do nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.BannerListener;

// Class for StartApp ads listener
class MainStartAppBannerListener implements BannerListener {

    final MainScreenActivity activity;
    final LinearLayout layout;

    MainStartAppBannerListener (MainScreenActivity act, LinearLayout lay)
    {
        activity = act;
        layout = lay;
    }

    @Override
    public void onReceiveAd(View arg0) {
        // Ad received callback
    }

    @Override
    public void onFailedToReceiveAd(View arg0) {
        // Each failure starts another load into the same layout, with no limit on retries.
        activity.loadBanner(layout);
    }

    @Override
    public void onClick(View arg0) {
        // Ad clicked callback
    }

}
