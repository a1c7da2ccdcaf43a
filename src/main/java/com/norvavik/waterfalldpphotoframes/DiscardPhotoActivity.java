package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Screen that asks whether to discard the photo. Pressing back returns code "14" with RESULT_OK,
 * which is separate from the two button codes.
 */
public class DiscardPhotoActivity extends Activity {
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("code", "14");
        setResult(RESULT_OK, returnIntent);
        finish();
        try {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_discard_photo);
            findViewById(R.id.txtOk).setOnClickListener(new DiscardCode11Listener(this));
            findViewById(R.id.txtCancel).setOnClickListener(new DiscardCode12Listener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
