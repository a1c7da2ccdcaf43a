/*
 * Runs when the user confirms a delete. It removes the photo file, rescans that path, shows a
 * toast, marks the activity result as OK, and then either calls launchWithAd or finishes the
 * activity.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteButtonListener owner;

    DeleteConfirmListener(DeleteButtonListener deleteButtonListener) {
        this.owner = deleteButtonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The path is taken from the shared list at the last scrolled position, not from the
            // pager's current item, so scrolledPosition must hold the shown item's index.
            this.owner.activity.deletedPath = MainScreenActivity.photoPaths.get(this.owner.activity.scrolledPosition);
            // The path is saved in deletedPath first, so the scan and ScanCompletedListener can
            // use it after the file is gone.
            new File(this.owner.activity.deletedPath).delete();
            dialog.dismiss();
            // The scan runs on a path that no longer exists, so the media index can drop its
            // entry; ScanCompletedListener gets the result.
            MediaScannerConnection.scanFile(this.owner.activity, new String[]{new File(this.owner.activity.deletedPath).toString()}, null, new ScanCompletedListener(this));
            Toast.makeText(this.owner.activity.getApplicationContext(), this.owner.activity.getResources().getString(R.string.msg_delete), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // RESULT_OK with an empty intent only tells the caller that a delete happened; the
            // intent carries no data.
            this.owner.activity.setResult(Activity.RESULT_OK, intent);
            // launchWithAd is used only with a connection and a loaded ad config; in every other
            // case the activity finishes at once.
            if (this.owner.activity.connectionChecker.isConnected() && Global.adConfig != null) {
                this.owner.activity.launchWithAd(null, 0, true);
            } else {
                this.owner.activity.finish();
            }
        } catch (Exception e) {
            // If any step throws, such as get with a position outside the list, the error is
            // printed and the steps after it are skipped, including dismiss.
            e.printStackTrace();
        }
    }
}
