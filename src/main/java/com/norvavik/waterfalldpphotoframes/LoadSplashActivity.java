/*
 * Splash screen that makes sure the camera, storage and internet permissions are granted, then
 * runs a background task that refreshes ad settings when online and copies the bundled frame
 * images to external storage. onCreate builds the two storage paths and starts LoadTask if all
 * four permissions are already granted; otherwise it asks, and onRequestPermissionsResult builds
 * the same paths and starts the task once all four come back granted. The paths must be set before
 * LoadTask runs because copyAssets reads them. After the task the splash waits one second, records
 * whether the device is a tablet and hands over to BeginWithPolicyActivity.
 */
package com.norvavik.waterfalldpphotoframes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.ConnectionChecker;

public class LoadSplashActivity extends AppCompatActivity
{
    /**
     * Target of the frame copy: external storage root + folder_path resource + package name; set
     * before LoadTask starts.
     */
    public String photoDir;
    /**
     * Folder named after the app under the external storage root; copyAssets creates it when
     * absent.
     */
    public String appDir;

    /**
     * Created in onCreate, before any LoadTask can call isConnected on it.
     */
    ConnectionChecker connectionChecker = null;

    private class LoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override protected Void doInBackground(Void... params)
        {
            try
            {
                // Ad settings are refreshed only with a connection; if refreshAds throws, the
                // catch below also skips copyAssets for this start.
                if (connectionChecker.isConnected()) Global.refreshAds(getPackageName());
                copyAssets();
            }
            catch (Exception ex) { ex.printStackTrace(); }
            return null;
        }

        @Override protected void onPostExecute(Void param)
        {
            super.onPostExecute(param);
            try
            {
                // onPostExecute runs on the main thread, so this keeps the splash on screen one
                // more second before the next activity starts.
                Thread.sleep(1000);
                // The isTablet resource decides the banner height that loadFacebookBanner later
                // picks (90 against 50).
                Global.useLargeBanner = getResources().getBoolean(R.bool.isTablet);
                Intent beginIntent = new Intent(LoadSplashActivity.this, BeginWithPolicyActivity.class);
                startActivity(beginIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishing keeps the splash off the back stack, so Back from the next screen does
                // not return here.
                LoadSplashActivity.this.finish();
            }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        connectionChecker = new ConnectionChecker(this);

        try
        {
            // Paths are built only on this branch; when permissions must be requested,
            // onRequestPermissionsResult builds them instead.
            if (hasPermissions())
            {
                appDir = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);
                photoDir = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.folder_path) + getPackageName();
                new LoadTask().execute();
            }
            else requestPermissions();
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            // Code 1 is the request code requestPermissions passes.
            case 1:
            {
                // An empty result means the request was interrupted; then nothing is started and
                // the splash stays.
                if (grantResults.length > 0)
                {
                    // Indexes 0 to 3 follow the order of the array in requestPermissions: camera,
                    // read, write, internet.
                    boolean isGrantedCamera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean isGrantedRead = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean isGrantedWrite = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean isGrantedInternet = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    appDir = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);
                    photoDir = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.folder_path) + getPackageName();

                    if (isGrantedCamera && isGrantedRead && isGrantedWrite && isGrantedInternet)
                    {
                        new LoadTask().execute();
                    }
                    else
                    {
                        // A denial asks again straight away, unless a refused permission may no
                        // longer be asked for ("never ask again"): then the splash stays open.
                        boolean canAsk = true;
                        for (int i = 0; i < permissions.length; i++)
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) canAsk = false;
                        if (canAsk) requestPermissions();
                    }
                }
                break;
            }
        }
    }

    /**
     * True only when all four permissions are granted; one missing permission sends onCreate to
     * requestPermissions.
     */
    public boolean hasPermissions()
    {
        int granted = PackageManager.PERMISSION_GRANTED;
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == granted &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == granted &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == granted &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) == granted;
    }

    private void requestPermissions()
    {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, 1);
    }

    // Copies the bundled frames d0.webp .. d20.webp into photoDir and creates appDir
    private void copyAssets()
    {
        AssetManager assetManager = getAssets();

        try
        {
            File dPhotoFile = new File(photoDir);
            // mkdirs also creates any missing parent folders of the path.
            if (!dPhotoFile.isDirectory()) dPhotoFile.mkdirs();

            for (int i = 0; i <= 20; i++)
            {
                String dSource = "d" + i + ".webp";
                File outFile = new File(dPhotoFile, dSource);
                // Existing files are left untouched, so each start copies only the frames still
                // missing.
                if (!outFile.exists())
                {
                    // A failure on one file is printed, its partial copy deleted so a later start
                    // copies it again, and the loop moves on to the next index.
                    try (InputStream in = assetManager.open(dSource); OutputStream out = new FileOutputStream(outFile))
                    {
                        copyStream(in, out);
                        out.flush();
                    }
                    catch (IOException e) { e.printStackTrace(); outFile.delete(); }
                    catch (Exception e) { e.printStackTrace(); }
                }
            }

            File appFile = new File(appDir);
            // appDir is created even when some frames failed to copy.
            if (!appFile.isDirectory()) appFile.mkdirs();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException
    {
        // Copies in 1 KB chunks until read returns -1 at end of input; closing the streams is left
        // to the caller's try-with-resources.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
    }
}
