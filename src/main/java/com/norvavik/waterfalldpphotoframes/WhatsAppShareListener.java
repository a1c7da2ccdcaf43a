/*
 * Sends the pager's current photo directly to WhatsApp as an image with the share caption, after
 * checking the index against MainScreenActivity.photoPaths and turning the file into a
 * FileProvider URI that WhatsApp is granted permission to read.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class WhatsAppShareListener implements View.OnClickListener {
    final ShareDPfromPagerActivity activity;

    WhatsAppShareListener(ShareDPfromPagerActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.currentPosition = activity.pager.getCurrentItem();
        // An index at or past the list size would make get() throw, so the user gets an error
        // toast instead.
        if (activity.currentPosition >= MainScreenActivity.photoPaths.size()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        } else {
            File mediaFile = new File(MainScreenActivity.photoPaths.get(activity.pager.getCurrentItem()));
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", mediaFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            // Bound to a single package, so no chooser appears; a missing app raises
            // ActivityNotFoundException, which is turned into a toast below.
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, activity.shareText);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivityForResult(share, 11);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
