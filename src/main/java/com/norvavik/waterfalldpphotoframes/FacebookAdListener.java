/*
 * Facebook banner listener that reacts only to errors, by handing the same LinearLayout back to
 * ShareDPActivity.loadBanner; the other callbacks do nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListener implements AdListener {
    final ShareDPActivity activity;
    final LinearLayout layout;

    FacebookAdListener(ShareDPActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The AdError details are ignored, so every error takes this path.
        this.activity.loadBanner(this.layout);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
