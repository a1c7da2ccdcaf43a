/*
 * Retries the banner when a StartApp ad fails to arrive by asking EmojiActivity to load a banner
 * into the same layout. The other callbacks do nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.BannerListener;

// Class for StartApp banner ad listener
class EmojiStartAppBannerListener implements BannerListener {

    final EmojiActivity activity;
    final LinearLayout layout;

    EmojiStartAppBannerListener (EmojiActivity act, LinearLayout lay)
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
        // Reuses the stored layout, so each failure triggers another load attempt there.
        activity.loadBannerAd(layout);
    }

    @Override
    public void onClick(View arg0) {
        // Ad clicked callback
    }

}
