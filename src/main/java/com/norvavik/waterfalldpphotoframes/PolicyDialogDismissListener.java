package com.norvavik.waterfalldpphotoframes;

import android.content.DialogInterface;

/**
 * The privacy policy dialog's button: closes it.
 */
class PolicyDialogDismissListener implements DialogInterface.OnClickListener {
    final BeginWithPolicyActivity activity;

    PolicyDialogDismissListener(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
