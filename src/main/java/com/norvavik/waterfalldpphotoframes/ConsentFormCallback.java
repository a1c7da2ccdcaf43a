package com.norvavik.waterfalldpphotoframes;

import android.util.Log;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Shows the consent form once loaded; the choice made in it sets personalized or non-personalized
 * ads.
 */
class ConsentFormCallback extends ConsentFormListener {
    final BeginWithPolicyActivity activity;

    ConsentFormCallback(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoaded() {
        activity.showConsentForm();
    }

    @Override
    public void onConsentFormOpened() {
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            activity.allowPersonalizedAds();
        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            activity.setNonPersonalizedAds();
        }
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        Log.d(BeginWithPolicyActivity.logTag, "Consent form error: " + errorDescription);
    }
}
