package com.norvavik.waterfalldpphotoframes;

import android.view.View;

/**
 * Opens the privacy policy dialog.
 */
class PrivacyPolicyClickListener implements View.OnClickListener {
    final BeginWithPolicyActivity activity;

    PrivacyPolicyClickListener(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPrivacyPolicy();
    }
}
