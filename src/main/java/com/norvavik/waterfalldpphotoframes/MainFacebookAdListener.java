/*
 * Forwards a Facebook banner error to MainScreenActivity.loadBanner with the same layout. The
 * other callbacks do nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

// Class for Facebook ads listener
class MainFacebookAdListener implements AdListener {

    final MainScreenActivity activity;
    final LinearLayout layout;

    MainFacebookAdListener (MainScreenActivity act, LinearLayout lay)
    {
        activity = act;
        layout = lay;
    }

    public void onAdClicked(Ad ad)
    {
        // Ad clicked callback
    }

    public void onError(Ad ad, AdError adError)
    {
        // Retries in the stored layout, so every error leads to another load call.
        activity.loadBanner(layout);
    }

    public void onAdLoaded(Ad ad) {
        // Ad loaded callback
    }

    public void onLoggingImpression(Ad ad) {
        // Ad impression callback
    }

}
