// Stand-in for the StartApp SDK: set-up. No ad service can be reached, so there is nothing to set up
// and no consent to pass on.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
