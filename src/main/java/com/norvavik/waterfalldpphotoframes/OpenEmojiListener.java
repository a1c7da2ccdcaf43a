/*
 * Opens EmojiActivity for a result with request code 8, passing a pos of 1 and a file extension of
 * ".png" as extras, with a fade between screens.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.view.View;

class OpenEmojiListener implements View.OnClickListener {
    final FotoDPActivity activity;

    OpenEmojiListener(FotoDPActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(activity.getApplicationContext(), EmojiActivity.class);
            i.putExtra("pos", 1);
            i.putExtra("ext", ".png");
            // The chosen result comes back to the activity's onActivityResult under request code
            // 8; any exception while launching is only logged.
            activity.startActivityForResult(i, 8);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
