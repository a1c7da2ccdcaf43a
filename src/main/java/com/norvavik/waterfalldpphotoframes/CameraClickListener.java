/*
 * Starts the camera so it writes its picture into a new, empty MediaStore image entry. The entry's
 * URI is kept in the activity's photoUri field, and the capture is launched with request code 1
 * and a fade transition. Any failure only logs the error and shows an error toast.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

// Class to add action when camera is clicked
class CameraClickListener implements View.OnClickListener {

    final MainScreenActivity activity;

    CameraClickListener (MainScreenActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick (View v)
    {
        try {
            ContentValues values = new ContentValues();
            // Stored on the activity rather than locally, so the URI outlives this click handler.
            activity.photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If the insert returned null, the camera is launched without an output URI.
            if (activity.photoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
            }
            activity.startActivityForResult(intent , 1);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
