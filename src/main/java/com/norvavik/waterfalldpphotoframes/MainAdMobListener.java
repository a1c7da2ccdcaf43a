package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

// Class for AdMob ads listener
class MainAdMobListener extends AdListener {

    /**
     * Waterfall fallback for the main screen: a failed AdMob load asks the activity to load the
     * next banner into the same layout.
     */
    final MainScreenActivity activity;
    final LinearLayout layout;

    MainAdMobListener (MainScreenActivity act, LinearLayout lay)
    {
        activity = act;
        layout = lay;
    }

    @Override
    public void onAdClosed()
    {
            /* Code to be executed when the user has dismissed the ad. */
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
            /* Code to be executed when an ad request fails. */
        activity.loadBanner(layout);
    }

    @Override
    public void onAdLeftApplication()
    {
            /* Code to be executed when the user has left the application. */
    }

    @Override
    public void onAdOpened()
    {
            /* Code to be executed when the user opens an ad. */
    }

    @Override
    public void onAdLoaded()
    {
            /* Code to be executed when an ad finishes loading. */
    }

}
