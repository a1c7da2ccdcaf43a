package com.norvavik.waterfalldpphotoframes;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The frames list request failed: closes the progress dialog and tells the user.
 */
class BeginErrorListener implements Response.ErrorListener {
    final BeginWithPolicyActivity activity;

    BeginErrorListener(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, "Failed to get frames information, please try again later.", Toast.LENGTH_SHORT).show();
    }
}
