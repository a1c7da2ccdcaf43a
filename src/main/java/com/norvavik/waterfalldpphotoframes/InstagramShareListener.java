/*
 * Sends the photo currently shown in the pager straight to Instagram: the index is checked against
 * MainScreenActivity.photoPaths, the file is exposed through FileProvider, and an ACTION_SEND
 * image intent is bound to the Instagram package with the share caption attached.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class InstagramShareListener implements View.OnClickListener {
    final ShareDPfromPagerActivity activity;

    InstagramShareListener(ShareDPfromPagerActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.currentPosition = activity.pager.getCurrentItem();
        if (activity.currentPosition >= MainScreenActivity.photoPaths.size()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        } else {
            File mediaFile = new File(MainScreenActivity.photoPaths.get(activity.currentPosition));
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", mediaFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            // setPackage skips the chooser and targets only that app; when it is not installed,
            // startActivityForResult throws ActivityNotFoundException, which is caught below to
            // show a toast.
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, activity.shareText);
            // Lets Instagram read the content URI, which it could not open otherwise.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivityForResult(share, 11);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(activity, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
