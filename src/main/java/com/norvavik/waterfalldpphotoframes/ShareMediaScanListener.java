/*
 * Receives media scan completion for DeleteFileListener and ignores the result.
 */
package com.norvavik.waterfalldpphotoframes;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShareMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final DeleteFileListener owner;

    ShareMediaScanListener (DeleteFileListener o)
    {
        owner = o;
    }

    /**
     * The scanned path and URI are not used.
     */
    @Override
    public void onScanCompleted(String s, Uri uri) {}
}
