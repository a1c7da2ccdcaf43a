package com.norvavik.waterfalldpphotoframes;

import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Applies the stored consent status once it is known: personalized or non-personalized ads.
 * UNKNOWN leaves the ad mode as it is.
 */
class ConsentUpdateListener implements ConsentInfoUpdateListener {
    final BeginWithPolicyActivity activity;

    ConsentUpdateListener(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            activity.allowPersonalizedAds();
        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            activity.setNonPersonalizedAds();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        Log.d(BeginWithPolicyActivity.logTag, "Consent info update failed: " + errorDescription);
    }
}
