/*
 * Asks the user to confirm a photo deletion in a cancellable dialog. The Cancel label sits on the
 * positive button, which gets DismissClickListener, and the OK label sits on the negative button,
 * so a confirmed delete arrives through DeleteConfirmListener.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.AlertDialog;
import android.view.View;

class DeleteButtonListener implements View.OnClickListener {
    final ShareDPfromPagerActivity activity;

    DeleteButtonListener(ShareDPfromPagerActivity shareDPfromPagerActivity) {
        this.activity = shareDPfromPagerActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getResources().getString(R.string.title_confirm));
        builder.setMessage(this.activity.getResources().getString(R.string.msg_sure_delete));
        builder.setPositiveButton(this.activity.getResources().getString(R.string.action_cancel), new DismissClickListener(this));
        builder.setNegativeButton(this.activity.getResources().getString(R.string.action_ok), new DeleteConfirmListener(this));
        builder.setCancelable(true);
        builder.show();
    }
}
