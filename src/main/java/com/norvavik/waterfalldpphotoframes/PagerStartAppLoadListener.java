/*
 * StartApp load callback for ShareDPfromPagerActivity. If no ad is received, it starts the pending
 * activity at once; a received ad needs no action here.
 */
package com.norvavik.waterfalldpphotoframes;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class PagerStartAppLoadListener implements AdEventListener {
    final ShareDPfromPagerActivity activity;

    PagerStartAppLoadListener(ShareDPfromPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // do nothing
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        activity.startPendingActivity();
    }
}
