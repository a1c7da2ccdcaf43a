/*
 * Finishes DiscardPhotoActivity with RESULT_OK and an Intent whose "code" extra is the string
 * "11", using a fade transition.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Finishes DiscardPhotoActivity with the result code "11"
class DiscardCode11Listener implements View.OnClickListener {

    final DiscardPhotoActivity activity;

    DiscardCode11Listener (DiscardPhotoActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent();
        // The value is a string, so the caller must compare it as "11" rather than as a number.
        i.putExtra("code", "11");
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
        try {
            // Called after finish so the fade applies to the closing screen; exceptions are
            // printed and ignored.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
