// Stand-in for the Google consent SDK: the consent form, a dialog with the ad options asked for. It
// reports the choice to its listener and stores nothing itself (the caller sets the status).
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        // Calls onConsentFormLoaded at once with no form fetched, unlike the Google consent SDK,
        // which loads the form first and can report onConsentFormError instead.
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context).setTitle("Ad consent");
        if (builder.personalized) dialog.setPositiveButton("Personalized ads",
                (d, which) -> builder.listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false));
        if (builder.nonPersonalized) dialog.setNegativeButton("Non-personalized ads",
                (d, which) -> builder.listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false));
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
