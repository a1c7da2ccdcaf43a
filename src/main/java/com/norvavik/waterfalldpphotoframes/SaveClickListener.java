/*
 * Starts FotoDPActivity's SaveImageTask on click, but only while the activity's isSaving flag is
 * false, so a tap while that flag is set starts nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final FotoDPActivity activity;

    SaveClickListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!activity.isSaving) {
                activity.new SaveImageTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
