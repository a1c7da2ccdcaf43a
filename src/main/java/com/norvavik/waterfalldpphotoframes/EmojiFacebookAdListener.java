package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

// Class for Facebook banner ad listener
class EmojiFacebookAdListener implements AdListener {

    /**
     * Facebook leg of the emoji screen banner waterfall; only an error moves on to the next
     * network.
     */
    final EmojiActivity activity;
    final LinearLayout layout;

    EmojiFacebookAdListener (EmojiActivity act, LinearLayout lay)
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
        // Reuses the same layout so the next banner takes this one's place.
        activity.loadBannerAd(layout);
    }

    public void onAdLoaded(Ad ad) {
        // Ad loaded callback
    }

    public void onLoggingImpression(Ad ad) {
        // Ad impression callback
    }

}
