/*
 * Offers the saved image to other apps through an ACTION_ATTACH_DATA chooser. The file at
 * ShareDPActivity.imagePath is wrapped in a FileProvider content URI, and read and write access is
 * granted on the Intent. A missing handler shows a toast; any other exception is only logged.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

// Opens a chooser to set the saved image as a photo in another app (e.g. as profile photo)
class SetAsListener implements View.OnClickListener {

    final ShareDPActivity activity;

    SetAsListener (ShareDPActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick (View v)
    {
        try{
            File f = new File(ShareDPActivity.imagePath);
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths, or getUriForFile throws an IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, (activity.getApplicationContext().getPackageName() + ".provider"), f);
            // Create the intent needed to start the action

            Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            shareIntent.setType("image/*");
            // setDataAndType sets the data and the type together, so the type from the previous
            // line still holds.
            shareIntent.setDataAndType(uri, "image/*");

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra("mimeType", "image/*");
            // Without these grants the receiving app could not open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                // Request code 11 identifies this chooser's result to the activity.
                activity.startActivityForResult(Intent.createChooser(shareIntent, "Set As"), 11);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity, "Failed to set profile photo.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
