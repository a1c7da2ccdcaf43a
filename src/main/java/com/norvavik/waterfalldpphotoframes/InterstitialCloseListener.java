/*
 * Ad display listener whose only job is to call startPendingIntent on the activity after an
 * interstitial is closed. The other display events are ignored.
 */
package com.norvavik.waterfalldpphotoframes;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class InterstitialCloseListener implements AdDisplayListener {
    final FotoDPActivity activity;

    InterstitialCloseListener(FotoDPActivity fotoDPActivity) {
        this.activity = fotoDPActivity;
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adHidden(Ad ad) {
        // Only hiding the ad continues the flow. If the ad is never shown (adNotDisplayed),
        // nothing is called here.
        this.activity.startPendingIntent();
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adNotDisplayed(Ad ad) {
    }
}
