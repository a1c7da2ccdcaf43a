package com.norvavik.waterfalldpphotoframes;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * A display listener, which will ensure the pending activity is started whenever the
 * user closes the ad window
 */
class StartAppDisplayListener implements AdDisplayListener {

    final ShareDPfromPagerActivity activity;

    StartAppDisplayListener(ShareDPfromPagerActivity activity) {this.activity = activity;}

    @Override
    public void adHidden(Ad ad) {
        activity.startPendingActivity();
    }

    @Override
    public void adDisplayed(Ad ad) {
        // do nothing;
    }

    @Override
    public void adClicked(Ad ad) {
        // do nothing;
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // do nothing;
    }

}
