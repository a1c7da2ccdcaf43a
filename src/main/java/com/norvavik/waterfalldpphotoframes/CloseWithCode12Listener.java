/*
 * Closes CloseActivity with RESULT_OK and an Intent whose "code" extra is the string "12", then
 * fades out.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Finishes CloseActivity with the result code "12"
class CloseWithCode12Listener implements View.OnClickListener {

    final CloseActivity activity;

    CloseWithCode12Listener (CloseActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick (View v)
    {
        Intent i = new Intent();
        // Passed as the string "12", so the receiving side must read a string extra to tell it
        // from "11".
        i.putExtra("code", "12");
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
        try {
            // Runs after finish so it replaces the closing animation; errors are only logged.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
