package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.view.View;

/**
 * Start button: opens ProcessingActivity.
 */
class OpenProcessingClickListener implements View.OnClickListener {
    final BeginWithPolicyActivity activity;

    OpenProcessingClickListener(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ProcessingActivity.class));
    }
}
