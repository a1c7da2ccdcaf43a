/*
 * Media scan completion callback with an empty body: nothing happens when the scan finishes, and
 * its owner is only stored.
 */
package com.norvavik.waterfalldpphotoframes;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
   final DeleteConfirmListener owner;

   ScanCompletedListener(DeleteConfirmListener owner) {
      this.owner = owner;
   }

   @Override public void onScanCompleted(String path, Uri uri) { }
}
