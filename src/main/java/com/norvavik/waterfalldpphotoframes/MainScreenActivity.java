/*
 * Main screen that shows a grid of the photos in the app's folder, offers camera and gallery
 * buttons, and shows a rotating banner ad. onCreate sets up StartApp when enabled, builds
 * folderPath and appDirectory, loads one banner and wires the views; every onResume runs ScanTask
 * to refill the grid from appDirectory in reverse name order. A result for request code 1 (a
 * bitmap in the extras or photoUri) or 2 (a picked image Uri) is resolved to a file path and sent
 * as the pic extra to FotoDPActivity. Which banner loads depends on
 * Global.getAdRotation().bannerNetwork, which loadBanner reads and advances on each call.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import util.AdConfig;
import util.AdUnit;
import util.ConnectionChecker;

/**
 * Show list of photos folder to pick one
 */
public class MainScreenActivity extends Activity
{
    /**
     * Uri returned for request code 2; replaced on each such result.
     */
    private Uri galleryUri;
    /**
     * When null on a request-1 result, the bitmap from the result extras is saved and the saved
     * file path becomes this Uri.
     */
    Uri photoUri;

    private Context context;

    /**
     * Shown when appDirectory is missing or empty; ScanTask sets its visibility before scanning.
     */
    TextView emptyView;
    GridImageAdapter photoAdapter;
    ConnectionChecker connectionChecker = null;

    /**
     * folderPath and photoPaths are static and shared with other screens. PagerSetAsListener
     * indexes photoPaths by pager position.
     */
    public static String folderPath;
    public File appDirectory;
    public static ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * Appended to the banner resource strings to form the settings key, e.g. the admob_banner
     * string + "MainScreenActivity", and set as the StartApp banner tag.
     */
    String adTag = "MainScreenActivity";
    LinearLayout adContainer;
    /**
     * Unit and placement ids are set, trimmed, by loadBanner; loadAdMobBanner and
     * loadFacebookBanner read them, so they rely on loadBanner having run first.
     */
    String adMobUnitId;
    String fbPlacementId;

    /**
     * Must run after setContentView because every view is looked up by id; onCreate's catch calls
     * it as well, so the buttons and grid are still set up when ad setup throws.
     */
    private void initViews()
    {
        emptyView = findViewById(R.id.txtNoPhoto);
        findViewById(R.id.btn_camera).setOnClickListener(new CameraClickListener(this));
        findViewById(R.id.btn_gallery).setOnClickListener(new GalleryClickListener(this));
        AutoHeightGridView gridView = findViewById(R.id.gridview);
        gridView.setExpanded(true);
        photoAdapter = new GridImageAdapter(this);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    // Loads the banner of the current network (1 AdMob, 2 Facebook, 3 StartApp) and moves on to the next one
    public void loadBanner(LinearLayout adLayout)
    {
        try
        {
            if (connectionChecker.isConnected())
            {
                // If the current network's flags are off, none of the three branches runs, so no
                // banner loads and bannerNetwork does not move until the config changes.
                if (Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled())
                {
                    AdUnit unit = Global.settingsStore.getAdUnit(this.getResources().getString(R.string.admob_banner) + adTag);
                    if (unit != null)
                    {
                        // An empty id skips the load, but the rotation below still advances.
                        if (!unit.getId().equalsIgnoreCase(""))
                        {
                            adMobUnitId = unit.getId();
                            adMobUnitId = adMobUnitId.trim();
                            loadAdMobBanner(adLayout);
                        }
                    }
                    // Example: at 1 with Facebook and StartApp both on, this moves 1 to 2 and the
                    // next line sees 2, not 1, and leaves it, so Facebook is next; with Facebook
                    // off this leaves 1 and the next line moves to 3; with neither on it stays 1.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getAdRotation().bannerNetwork;

                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getAdRotation().bannerNetwork;
                }
                else if (Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled())
                {
                    AdUnit unit = Global.settingsStore.getAdUnit(this.getResources().getString(R.string.fb_banner) + adTag);
                    if (unit != null)
                    {
                        if (!unit.getId().equalsIgnoreCase(""))
                        {
                            fbPlacementId = unit.getId();
                            fbPlacementId = fbPlacementId.trim();
                            loadFacebookBanner(adLayout);
                        }
                    }
                    // From 2 StartApp is tried before AdMob, while branch 1 tries Facebook before
                    // StartApp.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getAdRotation().bannerNetwork;

                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getAdRotation().bannerNetwork;
                }
                else if (Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled())
                {
                    // StartApp needs no unit id, so it loads without a settings lookup.
                    loadStartAppBanner(adLayout);
                    // From 3 AdMob is preferred over Facebook; with both off the value stays 3.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getAdRotation().bannerNetwork;

                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getAdRotation().bannerNetwork;
                }
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    public void loadStartAppBanner(LinearLayout adLayout)
    {
        try
        {
            if (connectionChecker.isConnected())
            {
                // Clearing first keeps the container to one banner, whichever network filled it
                // before.
                adLayout.removeAllViews();
                startAppBanner = new Banner(this, new MainStartAppBannerListener(this, adLayout));
                startAppBanner.setAdTag(adTag);
                LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                adLayout.addView(startAppBanner, bannerParameters);
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Scales the bitmap by the display's scaledDensity, writes it as a quality-100 JPEG named
     * Photo_ + ddMMyyyy_HHmmss + .jpg in the public DCIM folder and asks the media scanner to
     * index it; returns the file path, or null when any step throws. Two saves within the same
     * second get the same name, and the later one overwrites the earlier.
     */
    public String saveBitmap(Context context, Bitmap bitmap)
    {
        try
        {
            bitmap = scaleBitmap(bitmap);

            File photoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!photoDirectory.exists()) photoDirectory.mkdirs();
            String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
            String photoFileName = "Photo_" + timeStamp+".jpg";
            File photoFile = new File(photoDirectory.getAbsolutePath() + "/" + photoFileName);

            FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();

            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{photoFile.toString()}, null, new MainMediaScanListener(this));
            return photoFile.toString();
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return null;
    }

    /**
     * Both axes use scaledDensity, so a 100×100 bitmap with scaledDensity 2.0 becomes 200×200,
     * filtered; null is returned when creation throws, and saveBitmap's compress then throws into
     * its catch and returns null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap)
    {
        Bitmap bitmapScaled = null;
        try
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float scaleWidth = displayMetrics.scaledDensity;
            float scaleHeight = displayMetrics.scaledDensity;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmapScaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return bitmapScaled;
    }

    private com.facebook.ads.AdView fbAdView = null;
    /**
     * Uses fbPlacementId as loadBanner left it; Global.useLargeBanner, set from the isTablet
     * resource, picks the 90-high banner over the 50-high one.
     */
    public void loadFacebookBanner(LinearLayout adLayout)
    {
        adLayout.removeAllViews();
        if (Global.useLargeBanner) fbAdView = new com.facebook.ads.AdView(this, fbPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        else fbAdView = new com.facebook.ads.AdView(this, fbPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adLayout.addView(fbAdView);
        fbAdView.loadAd();
        fbAdView.setAdListener(new MainFacebookAdListener(this, adLayout));
    }

    private AdView adMobView = null;
    /**
     * SMART_BANNER sizes the banner to the screen width; in npaMode the request carries
     * Global.createNpaBundle as AdMob network extras, otherwise it is a plain request, and both
     * mark the test device from resources.
     */
    public void loadAdMobBanner(LinearLayout adLayout)
    {
        adLayout.removeAllViews();
        adMobView = new AdView(this);
        adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adMobView.setAdUnitId(adMobUnitId);
        adLayout.addView(adMobView);

        AdRequest adRequest;
        if (Global.npaMode)
        {
            adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, Global.createNpaBundle())
                .addTestDevice(this.getResources().getString(R.string.a_TestDeviceID))
                .build();
        }
        else
        {
            adRequest = new AdRequest.Builder()
                .addTestDevice(this.getResources().getString(R.string.a_TestDeviceID))
                .build();
        }
        adMobView.loadAd(adRequest);
        adMobView.setAdListener(new MainAdMobListener(this, adLayout));
    }

    AdapterView.OnItemClickListener itemClickListener = new MainScreenItemClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A request-1 result may carry its image as a bitmap under the data extra; it is saved
        // first when photoUri is null.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            try
            {
                if (null == photoUri)
                {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    photoUri = Uri.parse(saveBitmap(getApplicationContext(), bitmap));
                }

                String[] from = {BaseColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA};
                // The path comes from the MediaStore DATA column; with no cursor a second query
                // for that column alone is tried, and failing that the Uri string itself is used.
                Cursor cursor = getApplicationContext().getContentResolver().query(photoUri, from, null, null, null);
                String imagePath;

                if (cursor != null)
                {
                    cursor.moveToFirst();
                    imagePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
                else
                {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    cursor = getApplicationContext().getContentResolver().query(photoUri, projection, null, null, null);
                    if (cursor != null)
                    {
                        cursor.moveToFirst();
                        imagePath = cursor.getString(0);
                    }
                    else imagePath = photoUri.toString();
                }
                if (cursor != null) cursor.close();

                Intent galleryIntent = new Intent(getApplicationContext(), FotoDPActivity.class);
                galleryIntent.putExtra("pic", imagePath);
                // This branch sends index_photo 0, while the request-2 branch sends a different
                // key, index 1.
                galleryIntent.putExtra("index_photo", 0);
                startActivity(galleryIntent);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }

        try
        {
            // The Uri is resolved through the DATA column; finally closes the cursor even when
            // reading throws, and a null cursor throws into the outer catch, so no activity opens.
            if (requestCode == 2 && resultCode == RESULT_OK)
            {
                galleryUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getApplicationContext().getContentResolver().query(galleryUri, filePathColumn, null, null, null);
                String picturePath;
                try
                {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                finally { cursor.close(); }
                Intent galleryIntent = new Intent(getApplicationContext(), FotoDPActivity.class);
                galleryIntent.putExtra("pic", picturePath);
                galleryIntent.putExtra("index", 1);
                startActivity(galleryIntent);
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            connectionChecker = new ConnectionChecker(this);
            if (Global.adConfig != null)
            {
                if (Global.adConfig.isStartAppEnabled()) initStartApp(Global.adConfig);
            }
            setContentView(R.layout.activity_main_screen);
            context = MainScreenActivity.this;
            // Same formula as LoadSplashActivity.photoDir, so it points at the copied frames;
            // appDirectory matches LoadSplashActivity.appDir, the folder ScanTask lists.
            folderPath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.folder_path) + getPackageName();

            appDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));

            adContainer = findViewById(R.id.llAds);
            // loadBanner also checks the connection; the null check keeps it from reading a config
            // that was never loaded.
            if (connectionChecker.isConnected() && Global.adConfig != null)
            {
                loadBanner(adContainer);
            }
            initViews();
        }
        catch (Exception ex) { ex.printStackTrace(); initViews(); }
    }

    /**
     * Releases the AdMob and Facebook banner views the load methods created before the activity
     * goes away.
     */
    @Override public void onDestroy()
    {
        if (adMobView != null) adMobView.destroy();
        if (fbAdView != null)
        {
            fbAdView.destroy();
            fbAdView = null;
        }
        super.onDestroy();
    }

    @Override public void onPause()
    {
        if (adMobView != null) adMobView.pause();
        if (startAppAd != null) startAppAd.onPause();
        super.onPause();
    }

    @Override public void onResume()
    {
        if (adMobView != null) adMobView.resume();
        if (startAppAd != null) startAppAd.onResume();
        // The grid is rebuilt on every resume, so photos saved while away show up on return.
        refreshPhotos();
        super.onResume();
    }

    ScanTask scanTask;
    private void refreshPhotos()
    {
        scanTask = new ScanTask(photoAdapter);
        scanTask.execute();
    }

    /**
     * Lists appDirectory on the main thread in onPreExecute, sends each path back through
     * publishProgress so addPhoto runs on the main thread, and notifies the adapter once at the
     * end.
     */
    public class ScanTask extends AsyncTask<Void, String, Void> {

        File[] files;
        File directory;
        GridImageAdapter adapter;

        public ScanTask(GridImageAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            directory = appDirectory;
            // Clearing before listing leaves the grid empty while the scan runs.
            adapter.clearPhotos();
            files = directory.listFiles();
            // listFiles returns null when the folder does not exist or cannot be read; null and an
            // empty array both show the empty text.
            if (null == files) {
                emptyView.setVisibility(View.VISIBLE);

            } else if (files.length == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... files) {
            if (null != this.files) {
                // File's natural order compares path names, so reverse order puts photo_b.jpg
                // before photo_a.jpg.
                Arrays.sort(this.files, Collections.reverseOrder());
                for (int i = 0, l = this.files.length - 1; i <= l; ++i) {
                    do {

                        this.publishProgress(this.files[i].getAbsolutePath());
                    } while (isCancelled());
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Each publishProgress call sends one path, so only values[0] is used.
            adapter.addPhoto(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Starts StartApp with the configured app id and return-ads flag, turns its splash off unless
     * enabled, switches auto interstitials on or off per config, and records user consent as false
     * in npaMode and true otherwise, stamped with the current time.
     */
    private void initStartApp(AdConfig config)
    {
        StartAppSDK.init(this, config.getStartAppId(), config.isReturnAdsEnabled());
        if (!config.isSplashEnabled()) StartAppAd.disableSplash();
        if (config.isAutoInterstitialEnabled()) StartAppAd.enableAutoInterstitial();
        else StartAppAd.disableAutoInterstitial();
        if (Global.npaMode)	StartAppSDK.setUserConsent (this, "pas", System.currentTimeMillis(), false);
        else StartAppSDK.setUserConsent (this, "pas", System.currentTimeMillis(), true);
    }
}
