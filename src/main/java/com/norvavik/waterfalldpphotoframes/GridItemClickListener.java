package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.AdapterView;

/**
 * Effect thumbnail i: the photo shown becomes the original photo in colour style i.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final FotoDPActivity activity;

    GridItemClickListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currentBitmap = activity.applyColorFilter(activity.originalBitmap, position);
        TransformImageView.setBitmap(activity.currentBitmap);
        activity.photoView.invalidate();
    }
}
