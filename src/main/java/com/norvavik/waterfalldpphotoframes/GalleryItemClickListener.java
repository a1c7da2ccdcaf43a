/*
 * When a frame in the gallery list is tapped, loads that frame's image file from
 * MainScreenActivity.folderPath, chosen by position in activity.frameNames, and sets it as the
 * background of frameImage.
 */
package com.norvavik.waterfalldpphotoframes;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final FotoDPActivity activity;

    GalleryItemClickListener(FotoDPActivity act) {

        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Decodes the full frame file from folderPath on the UI thread.
        BitmapDrawable bd = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeFile(MainScreenActivity.folderPath + "/" + activity.frameNames[position]));

        // The tapped position indexes frameNames directly, so the list's adapter must show frames
        // in that same order; decodeFile returns null for an unreadable file, giving a drawable
        // with no bitmap.
        activity.frameImage.setBackground(bd);
        activity.tempFile = null;
    }
}
