package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

// Class to add action when gallery is clicked: asks for an image, answered with request code 2
class GalleryClickListener implements View.OnClickListener {

    final MainScreenActivity activity;

    GalleryClickListener (MainScreenActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick (View v)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
