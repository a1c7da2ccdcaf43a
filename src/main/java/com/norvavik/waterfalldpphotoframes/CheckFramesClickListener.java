package com.norvavik.waterfalldpphotoframes;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * Get-frames button: online, shows the progress dialog that the download task goes on using and
 * asks for the frames list; offline, only a toast.
 */
class CheckFramesClickListener implements View.OnClickListener {
    final BeginWithPolicyActivity activity;

    CheckFramesClickListener(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.connectionChecker.isConnected()) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Please wait...connecting..");
            activity.progressDialog.show();
            activity.requestFrameList();
        } else {
            Toast.makeText(activity, "No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
