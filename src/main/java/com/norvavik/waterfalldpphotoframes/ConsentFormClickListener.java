package com.norvavik.waterfalldpphotoframes;

import android.view.View;

/**
 * GDPR image: loads the consent form, which shows itself once loaded.
 */
class ConsentFormClickListener implements View.OnClickListener {
    final BeginWithPolicyActivity activity;

    ConsentFormClickListener(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadConsentForm();
    }
}
