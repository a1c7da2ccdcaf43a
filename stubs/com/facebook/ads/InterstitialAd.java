// Stand-in for the Facebook Audience Network SDK: an interstitial. No ad service can be reached,
// so a load never fills and calls nothing back; it is never loaded and never shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        // Never called back: no ad ever arrives.
    }

    public void loadAd() {
        // Nothing to reach: the ad stays unloaded.
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
