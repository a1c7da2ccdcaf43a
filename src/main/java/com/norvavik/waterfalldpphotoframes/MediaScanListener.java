package com.norvavik.waterfalldpphotoframes;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan-completion callback for a saved photo; it takes no action once the scan finishes.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final FotoDPActivity.SaveImageTask task;

    MediaScanListener (FotoDPActivity.SaveImageTask task)
    {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {}
}
