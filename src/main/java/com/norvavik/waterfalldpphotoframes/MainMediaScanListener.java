/*
 * Receives media scan completion for MainScreenActivity and ignores the result.
 */
package com.norvavik.waterfalldpphotoframes;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MainMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final MainScreenActivity activity;

    MainMediaScanListener (MainScreenActivity act)
    {
        activity = act;
    }

    /**
     * Both the scanned path and the resulting URI are ignored.
     */
    @Override
    public void onScanCompleted(String s, Uri uri) {}
}
