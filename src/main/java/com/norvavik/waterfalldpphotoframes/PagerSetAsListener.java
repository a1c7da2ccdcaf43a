/*
 * Click handler that offers the photo on the pager's current page to other apps through an
 * attach-data chooser. It stores the page index on the activity, looks up the path in
 * MainScreenActivity.photoPaths, wraps the file in a FileProvider content Uri under the package
 * name + ".provider", and grants read and write access to that Uri.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class PagerSetAsListener implements View.OnClickListener {
   final ShareDPfromPagerActivity activity;

   PagerSetAsListener(ShareDPfromPagerActivity psdpfpActivity) {
      this.activity = psdpfpActivity;
   }

   @Override public void onClick(View v) {
      try {
         activity.currentPosition = activity.pager.getCurrentItem();
         // A page outside the shared list, such as page 5 when photoPaths holds 5 entries, shows
         // the error toast instead.
         if (activity.currentPosition >= MainScreenActivity.photoPaths.size())
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
         else {
            File photoFile = new File(MainScreenActivity.photoPaths.get(activity.currentPosition));
            Uri uri = FileProvider.getUriForFile(activity,
                  activity.getApplicationContext().getPackageName() + ".provider", photoFile);

            Intent photoIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            photoIntent.setType("image/*");
            photoIntent.addCategory(Intent.CATEGORY_DEFAULT);
            photoIntent.setDataAndType(uri, "image/*");
            photoIntent.putExtra(Intent.EXTRA_STREAM, uri);
            photoIntent.putExtra("mimeType", "image/*");
            photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
               // Request code 11 lets the activity tell this chooser's result apart; when no app
               // can handle it, a short toast is shown.
               activity.startActivityForResult(Intent.createChooser(photoIntent, "Share to"), 11);
            }
            catch (ActivityNotFoundException e) {
               Toast.makeText(activity, "Failed to take action.", Toast.LENGTH_SHORT).show();
            }
         }
      }
      catch (Exception ex) {
         ex.printStackTrace();
         Toast.makeText(activity.getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
      }
   }
}
