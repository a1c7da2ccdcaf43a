/*
 * Opens a cancelable confirmation dialog before the shared image is deleted.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.AlertDialog;
import android.view.View;

class ShareDeleteClickListener implements View.OnClickListener {
    final ShareDPActivity activity;

    ShareDeleteClickListener(ShareDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.title_confirm));
        builder.setMessage(activity.getResources().getString(R.string.msg_sure_delete));
        // The button roles are swapped: the positive button carries the Cancel label and only
        // dismisses, while the negative button carries OK and runs DeleteFileListener.
        builder.setPositiveButton(
                activity.getResources().getString(R.string.action_cancel),
                new DismissDialogListener(this));
        builder.setNegativeButton(
                activity.getResources().getString(R.string.action_ok),
                new DeleteFileListener(this));
        builder.setCancelable(true);
        builder.show();
    }
}
