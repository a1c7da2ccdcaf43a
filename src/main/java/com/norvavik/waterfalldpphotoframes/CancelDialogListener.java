/*
 * Dialog button handler that cancels the dialog it is attached to, which also fires any cancel
 * listener set on it.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final FotoDPActivity activity;

    CancelDialogListener(FotoDPActivity act) {
        activity = act;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }

}
