/*
 * Touch listener that returns false for every event, so the touch is not consumed and the view
 * carries on with its own handling, such as clicks.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {

    final ShareDPfromPagerActivity activity;

    NoOpTouchListener(ShareDPfromPagerActivity activity) {this.activity = activity; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
