/*
 * Interim screen that reloads the ad configuration in the background when online and then opens
 * MainScreenActivity. ProcessTask reads Global.adConfig from settingsStore and then pushes it into
 * the ad rotation, so loadBanner on the main screen starts from the new settings; offline, or
 * after any exception, the previous values stay and the main screen still opens.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import util.ConnectionChecker;

public class ProcessingActivity extends AppCompatActivity
{
    ConnectionChecker connectionChecker = null;

    private class ProcessTask extends AsyncTask<Void, Void, Void>
    {
        @Override protected Void doInBackground(Void... params)
        {
            try
            {
                if (connectionChecker.isConnected())
                {
                    if (Global.settingsStore != null) Global.adConfig = Global.settingsStore.getAdConfig();

                    // The config is pushed into the ad rotation only after it is read, so
                    // bannerNetwork reflects the new settings.
                    if (Global.adConfig != null) Global.getAdRotation().applyAdConfig(Global.adConfig);
                }
            }
            catch (Exception ex) { ex.printStackTrace(); }
            return null;
        }

        @Override protected void onPostExecute(Void param)
        {
            super.onPostExecute(param);
            try { openMainScreen(); }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    private void openMainScreen()
    {
        // Records whether the device is a tablet before the main screen loads banners, which use
        // it to pick the banner height.
        Global.useLargeBanner = getResources().getBoolean(R.bool.isTablet);
        Intent mainIntent = new Intent(this, MainScreenActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing keeps this screen off the back stack.
        ProcessingActivity.this.finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            connectionChecker = new ConnectionChecker(this);
            setContentView(R.layout.activity_proccessing);
            new ProcessTask().execute();
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }
}
