package com.norvavik.waterfalldpphotoframes;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Once the user dismisses the Facebook interstitial, the screen that showed it goes on to its
 * pending screen. Exactly one of the two screens is set.
 */
class FbInterstitialListener implements InterstitialAdListener {
    final FotoDPActivity fotoActivity;
    final ShareDPfromPagerActivity pagerActivity;

    FbInterstitialListener(FotoDPActivity activity) {
        this.fotoActivity = activity;
        this.pagerActivity = null;
    }

    FbInterstitialListener(ShareDPfromPagerActivity activity) {
        this.fotoActivity = null;
        this.pagerActivity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (fotoActivity != null) {
            fotoActivity.startPendingIntent();
        } else {
            pagerActivity.startPendingActivity();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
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
