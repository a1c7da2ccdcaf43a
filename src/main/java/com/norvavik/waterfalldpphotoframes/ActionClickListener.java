/*
 * Click handler that only asks its FotoDPActivity to show the text dialog and keeps no state of
 * its own.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final FotoDPActivity activity;

    ActionClickListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTextDialog();
    }
}
