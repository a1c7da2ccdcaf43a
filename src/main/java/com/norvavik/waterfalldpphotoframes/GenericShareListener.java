/*
 * Share button handler for the pager screen. It takes the photo currently shown in the pager,
 * wraps its file in a FileProvider content URI and offers it through the system chooser to any app
 * that accepts images, with the app name as subject and activity.shareText as caption. The pager
 * index is checked against MainScreenActivity.photoPaths before use, and failures end in a toast
 * or a logged exception.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class GenericShareListener implements View.OnClickListener {
    final ShareDPfromPagerActivity activity;

    GenericShareListener(ShareDPfromPagerActivity act) {
        activity = act;
    }

    public void onClick(View arg0) {
        try {
            activity.currentPosition = activity.pager.getCurrentItem();
            // An index at or beyond the list size is rejected with an error toast before get()
            // could throw.
            if (activity.currentPosition >= MainScreenActivity.photoPaths.size()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                File mediaFile = new File(MainScreenActivity.photoPaths.get(activity.pager.getCurrentItem()));
                // The authority is the package name plus ".provider", which must equal the
                // provider authority declared for the app, or getUriForFile throws and the outer
                // catch only logs it.
                Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", mediaFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT,
                        activity.getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_STREAM, uri);

                share.putExtra(Intent.EXTRA_TEXT, activity.shareText);
                // Without this read grant the receiving app could not open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivityForResult(Intent.createChooser(share, "Share Via"), 11);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Failed to Share", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
