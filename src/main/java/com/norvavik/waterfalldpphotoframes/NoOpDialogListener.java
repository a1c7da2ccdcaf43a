/*
 * Dialog button handler for FotoDPActivity whose click runs no code of its own; any effect of
 * pressing the button comes from the dialog itself.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final FotoDPActivity activity;

    NoOpDialogListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // remark - do nothing function...
    }
}
