/*
 * Touch listener that turns off sticker edit mode on any touch and returns false, so the touched
 * view still handles the event itself.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final FotoDPActivity activity;

    PagerTouchListener(FotoDPActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.stickerView.setEditMode(false);
        return false;
    }
}
