/*
 * Confirm handler for the delete dialog built by ShareDeleteClickListener: it deletes the file at
 * ShareDPActivity.imagePath, asks the media scanner to rescan that path, shows msg_delete and
 * finishes the share screen.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import java.io.File;

class DeleteFileListener implements DialogInterface.OnClickListener {
    final ShareDeleteClickListener owner;

    DeleteFileListener(ShareDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            new File(ShareDPActivity.imagePath).delete();
            dialog.dismiss();
            // Scanning after the delete lets the media store drop its entry for the removed file.
            MediaScannerConnection.scanFile(
                    owner.activity,
                    new String[]{new File(ShareDPActivity.imagePath).toString()},
                    null,
                    new ShareMediaScanListener(this));
            Toast.makeText(
                    owner.activity.getApplicationContext(),
                    owner.activity.getResources().getString(R.string.msg_delete),
                    Toast.LENGTH_SHORT).show();
            owner.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
