package util;

import org.json.JSONObject;

/**
 * Ad settings from the server's "config" object; every flag is off and every text empty (the
 * share link null) until a config is given.
 */
public class AdConfig {
    private final JSONObject json;

    public AdConfig() {
        this(new JSONObject());
    }

    public AdConfig(JSONObject json) {
        this.json = json;
    }

    public boolean isAdMobEnabled() { return json.optBoolean("adMob"); }
    public boolean isFacebookEnabled() { return json.optBoolean("facebook"); }
    public boolean isStartAppEnabled() { return json.optBoolean("startApp"); }
    public boolean isAdMobBannerEnabled() { return json.optBoolean("adMobBanner"); }
    public boolean isFacebookBannerEnabled() { return json.optBoolean("facebookBanner"); }
    public boolean isStartAppBannerEnabled() { return json.optBoolean("startAppBanner"); }
    public boolean isAdMobInterstitialEnabled() { return json.optBoolean("adMobInterstitial"); }
    public boolean isFacebookInterstitialEnabled() { return json.optBoolean("facebookInterstitial"); }
    public boolean isStartAppInterstitialEnabled() { return json.optBoolean("startAppInterstitial"); }
    public boolean isAutoInterstitialEnabled() { return json.optBoolean("autoInterstitial"); }
    public boolean isSplashEnabled() { return json.optBoolean("splash"); }
    public boolean isReturnAdsEnabled() { return json.optBoolean("returnAds"); }
    public String getStartAppId() { return json.optString("startAppId"); }
    /** Null when the config names none: the share screens then offer the store page. */
    public String getShareLink() { return json.optString("shareLink", null); }
    /** When the config was stored, "yyyy-MM-dd HH:mm:ss"; empty if never. */
    public String getLastRefreshStamp() { return json.optString("lastRefresh"); }
    public int getRefreshMinutes() { return json.optInt("refreshMinutes"); }
}
