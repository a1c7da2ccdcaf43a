package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.Toast;

/**
 * Text button: fonts come from the online provider, so only when online does the text options bar
 * take the bottom bar's place; offline it shows a toast.
 */
class InternetCheckClickListener implements View.OnClickListener {
    final FotoDPActivity activity;

    InternetCheckClickListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.connectionChecker.isConnected()) {
            activity.bottomBar.setVisibility(View.GONE);
            activity.textOptionsBar.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(activity, "No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
