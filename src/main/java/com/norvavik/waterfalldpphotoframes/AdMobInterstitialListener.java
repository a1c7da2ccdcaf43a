package com.norvavik.waterfalldpphotoframes;

import com.google.android.gms.ads.AdListener;

/**
 * Once the user closes the AdMob interstitial, the screen that showed it goes on to its pending
 * screen. Exactly one of the two screens is set.
 */
class AdMobInterstitialListener extends AdListener {
    final FotoDPActivity fotoActivity;
    final ShareDPfromPagerActivity pagerActivity;

    AdMobInterstitialListener(FotoDPActivity activity) {
        this.fotoActivity = activity;
        this.pagerActivity = null;
    }

    AdMobInterstitialListener(ShareDPfromPagerActivity activity) {
        this.fotoActivity = null;
        this.pagerActivity = activity;
    }

    @Override
    public void onAdClosed() {
        if (fotoActivity != null) {
            fotoActivity.startPendingIntent();
        } else {
            pagerActivity.startPendingActivity();
        }
    }
}
