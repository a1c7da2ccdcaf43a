package com.norvavik.waterfalldpphotoframes;

import android.content.Context;

import util.AdConfig;

/**
 * The shared ad rotation: the network that shows the next banner and the next interstitial
 * (1 AdMob, 2 Facebook, 3 StartApp; 0 while none is chosen).
 */
public class AdRotation {
    public int bannerNetwork;
    public int interstitialNetwork;

    public AdRotation(Context context) {
    }

    /** Starts each rotation at the first network enabled for that format. */
    public void applyAdConfig(AdConfig config) {
        bannerNetwork = firstEnabled(config.isAdMobEnabled() && config.isAdMobBannerEnabled(),
                config.isFacebookEnabled() && config.isFacebookBannerEnabled(),
                config.isStartAppEnabled() && config.isStartAppBannerEnabled());
        interstitialNetwork = firstEnabled(config.isAdMobEnabled() && config.isAdMobInterstitialEnabled(),
                config.isFacebookEnabled() && config.isFacebookInterstitialEnabled(),
                config.isStartAppEnabled() && config.isStartAppInterstitialEnabled());
    }

    private static int firstEnabled(boolean adMob, boolean facebook, boolean startApp) {
        return adMob ? 1 : facebook ? 2 : startApp ? 3 : 0;
    }
}
