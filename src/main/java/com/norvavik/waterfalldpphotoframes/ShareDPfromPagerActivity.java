/*
 * Full-screen pager over the shared list MainScreenActivity.photoPaths, opened at the position
 * given in the "pos" extra, with action buttons whose listeners read this activity's fields. It
 * also runs a banner and an interstitial ad that rotate across networks numbered 1 (AdMob), 2
 * (Facebook) and 3 (StartApp) through the shared Global.getAdRotation() counters; each banner load
 * and each interstitial attempt moves the counter to another enabled network. Navigation that
 * should show an ad goes through launchWithAd, which stores the target, waits one second behind a
 * progress dialog, then lets showInterstitial either show a loaded ad or fall through to
 * startPendingActivity. Ad objects are created from onCreate and follow the activity's pause,
 * resume and destroy.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class ShareDPfromPagerActivity extends Activity {
    ViewPager pager;
    /**
     * Caption attached by the share listeners; built once in onCreate.
     */
    String shareText;
    /**
     * Boxed index that the share listeners set from the pager's current item just before each
     * share.
     */
    Integer currentPosition;
    int screenWidth, screenHeight;

    Context context;

    Bundle intentExtras;
    /**
     * Read from the launching intent's "pos" extra; Bundle.getInt gives 0 when the key is absent.
     */
    int startPosition = 0;
    int scrolledPosition = 0;
    /**
     * Created in onCreate, so the ad-loading methods that consult it must run after that.
     */
    util.ConnectionChecker connectionChecker = null;

    /**
     * Suffix added to each ad-unit resource key when looking up ids in Global.settingsStore,
     * giving this screen its own ad units; it also tags the StartApp banner.
     */
    String adTag = "ShareDPfromPagerActivity";

    String deletedPath;

    /**
     * The unit id fields hold trimmed copies of the stored ids, filled just before the matching
     * load call.
     */
    String admobBannerId;

    String admobInterstitialId;

    String fbBannerId;
    String fbInterstitialId;


    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    private com.google.android.gms.ads.AdView admobBanner = null;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial = null;
    private com.facebook.ads.AdView fbBanner = null;
    private com.facebook.ads.InterstitialAd fbInterstitial = null;

    /**
     * pendingIntent, pendingRequestCode and finishAfterAd hold the navigation that launchWithAd
     * defers past the interstitial; startPendingActivity consumes and clears them.
     */
    Intent pendingIntent = null;
    int pendingRequestCode = 0;

    Boolean finishAfterAd = false;

    /**
     * Starts true; prepareInterstitial clears it when the chosen network has no usable unit id,
     * and launchWithAd then skips the ad delay.
     */
    Boolean adsEnabled = true;

    // Shows a progress dialog for a second, then shows the interstitial
    private class InterstitialDelayTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        public InterstitialDelayTask() {
            // The dialog is built in the constructor, so the task must be created on the UI thread
            // after onCreate has set context.
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected Void doInBackground(final Void... arg0) {
            try {
                // Runs on a worker thread, so the UI thread stays free to draw the dialog during
                // the one-second wait.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                if (progressDialog != null) {

                    String message = getResources().getString(R.string.msg_ads);
                    progressDialog.setMessage(message);
                    // Not cancelable, so the user cannot dismiss it before the ad step runs.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            try {

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // onPostExecute runs on the UI thread, where showing the ad and the pending
                // navigation must happen.
                showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the network named by bannerNetwork, requiring both its banner flag and its global
     * flag, loads a banner into layout, then advances the counter. Offline, or when the current
     * number's network is disabled, nothing loads and the counter stays put.
     */
    public void loadBannerAds(LinearLayout layout) {
        try {
            if (connectionChecker.isConnected()) {
                if (Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) {
                    // AdMob and Facebook need a non-empty stored unit id; without one no banner
                    // loads, but the counter below still advances.
                    util.AdUnit admobUnit = Global.settingsStore.getAdUnit(this.getResources().getString(R.string.admob_banner) + adTag);
                    if (admobUnit != null && !admobUnit.getId().equalsIgnoreCase("")) {
                        admobBannerId = admobUnit.getId();
                        admobBannerId = admobBannerId.trim();
                        loadAdmobBanner(layout);
                    }

                    // rotate to the next enabled network for the next banner

                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getAdRotation().bannerNetwork;

                    // Each pair of assignments moves to the first enabled network in cyclic order;
                    // from 1 it tries 2, then 3. Example: Facebook off and StartApp on, so the
                    // first line keeps 1 and the second sets 3; had the first line set 2, the
                    // second sees 2 and keeps it.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getAdRotation().bannerNetwork;
                } else if (Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) {
                    util.AdUnit facebookADUnit = Global.settingsStore.getAdUnit(this.getResources().getString(R.string.fb_banner) + adTag);
                    if (facebookADUnit != null && !facebookADUnit.getId().equalsIgnoreCase("")) {
                        fbBannerId = facebookADUnit.getId();
                        fbBannerId = fbBannerId.trim();
                        loadFbBanner(layout);
                    }

                    // From 2 the order is 3, then 1; the branch below goes from 3 to 1, then 2.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getAdRotation().bannerNetwork;

                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getAdRotation().bannerNetwork;

                } else if (Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled()) {
                    // StartApp needs no stored unit id; its banner is tagged with adTag instead.
                    loadStartAppBanner(layout);

                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getAdRotation().bannerNetwork;

                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getAdRotation().bannerNetwork;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads, but does not show, an interstitial for the network the rotation currently names, so
     * it can be ready when showInterstitial runs. When no branch matches, adsEnabled keeps its
     * previous value.
     */
    public void prepareInterstitial() {
        if (Global.adConfig.isAdMobInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isAdMobEnabled()) {
            util.AdUnit admobAdUnit = Global.settingsStore.getAdUnit(this.getResources().getString(R.string.admob_inter) + adTag);
            if (admobAdUnit != null && !admobAdUnit.getId().equalsIgnoreCase("")) {
                admobInterstitialId = admobAdUnit.getId();
                admobInterstitialId = admobInterstitialId.trim();
                loadAdmobInterstitial();
                adsEnabled = true;
            } else {
                adsEnabled = false;
            }
        } else if (Global.adConfig.isFacebookInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isFacebookEnabled()) {
            util.AdUnit facebookAdUnit = Global.settingsStore.getAdUnit(this.getResources().getString(R.string.fb_inter) + adTag);
            if (facebookAdUnit != null && !facebookAdUnit.getId().equalsIgnoreCase("")) {
                fbInterstitialId = facebookAdUnit.getId();
                fbInterstitialId = fbInterstitialId.trim();
                loadFbInterstitial();
                adsEnabled = true;
            } else {
                adsEnabled = false;
            }
        } else if (Global.adConfig.isStartAppInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isStartAppEnabled()) {
            loadStartAppInterstitial();
            adsEnabled = true;
        }
    }

    /**
     * Three cases: an intent with a positive request code is started for a result; an intent with
     * a code of 0 or less is started plainly, and the activity finishes if finishAfterAd was set;
     * with no intent, a set finishAfterAd just finishes. The stored intent is cleared after
     * launching, so a second call never starts the same screen twice.
     */
    public void startPendingActivity() {
        if (pendingIntent != null && pendingRequestCode > 0) {
            startActivityForResult(pendingIntent, pendingRequestCode);
            pendingIntent = null;
            pendingRequestCode = 0;
            try {
                this.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (pendingIntent != null) {

            if (finishAfterAd) {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterAd = false;

                try {
                    this.overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
            } else {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterAd = false;

                try {
                    this.overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (finishAfterAd) {
            finish();
        }
    }

    /**
     * Shows the interstitial for the current rotation number when its network is enabled and the
     * ad has finished loading, otherwise goes straight to the pending navigation. When a network
     * branch is taken, the counter then advances in the same cyclic order as banners. When the
     * auto option is on, StartApp's automatic interstitials are disabled while this runs and
     * re-enabled after.
     */
    public void showInterstitial() {
        if (Global.adConfig.isAutoInterstitialEnabled()) {
            StartAppAd.disableAutoInterstitial();
        }
        if (Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            } else {
                startPendingActivity();
            }

            // rotate to the next enabled network for the next interstitial

            Global.getAdRotation().interstitialNetwork = Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getAdRotation().interstitialNetwork;

            Global.getAdRotation().interstitialNetwork = Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getAdRotation().interstitialNetwork;
        } else if (Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) {
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            } else {
                startPendingActivity();
            }

            Global.getAdRotation().interstitialNetwork = Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getAdRotation().interstitialNetwork;

            Global.getAdRotation().interstitialNetwork = Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getAdRotation().interstitialNetwork;

        } else if (Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) {
            if (startAppAd != null && startAppAd.isReady()) {
                // StartApp gets a display listener bound to this activity here; the AdMob and
                // Facebook ads carry listeners attached when they were loaded.
                startAppAd.showAd(new StartAppDisplayListener(this));
            } else {
                startPendingActivity();
            }

            Global.getAdRotation().interstitialNetwork = Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getAdRotation().interstitialNetwork;

            Global.getAdRotation().interstitialNetwork = Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getAdRotation().interstitialNetwork;

        } else {
            startPendingActivity();
        }
        if (Global.adConfig.isAutoInterstitialEnabled()) {
            StartAppAd.enableAutoInterstitial();
        }
    }

    /**
     * Stores the target, then starts the one-second delay task when online, at least one network
     * has interstitials enabled and adsEnabled holds; in every other case it navigates at once.
     * Example: offline, requestCode 0 and finishCurrent true start the intent plainly and finish
     * this activity right away.
     */
    public void launchWithAd(Intent intent, int requestCode, boolean finishCurrent) {
        try {

            pendingIntent = intent;
            pendingRequestCode = requestCode;
            finishAfterAd = finishCurrent;

            if (connectionChecker.isConnected() && (Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookInterstitialEnabled()
                    || Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppInterstitialEnabled()
                    || Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobInterstitialEnabled()
            )) {
                if (adsEnabled) {
                    new InterstitialDelayTask().execute();
                } else {
                    startPendingActivity();
                }

            } else {
                startPendingActivity();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadAdmobInterstitial() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(admobInterstitialId);
        AdRequest adRequest;

        // In non-personalised mode the request carries the extras bundle from
        // Global.createNpaBundle; both branches register the test device id from resources.
        if (Global.npaMode) {
            Bundle npaExtras = Global.createNpaBundle();
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, npaExtras)
                    .addTestDevice(this.getResources().getString(R.string.a_TestDeviceID)).build();
        } else {
            adRequest = new AdRequest.Builder().addTestDevice(this.getResources().getString(R.string.a_TestDeviceID)).build();
        }

        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdMobInterstitialListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_share_dp_pager);

            context = this;

            connectionChecker = new util.ConnectionChecker(this);

            LinearLayout adLayout = findViewById(R.id.llAds);

            // The caption uses the configured share link when present, else a Play Store URL built
            // from the package name, for example ending in
            // details?id=com.norvavik.waterfalldpphotoframes.
            if (Global.adConfig != null) {
                String storeUrl = Global.adConfig.getShareLink();
                if (storeUrl != null) {
                    shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app." + " \n Download now " + storeUrl;
                } else {
                    shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app." + " \n Download now " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                }
            } else {
                shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app." + " \n Download now " + "https://play.google.com/store/apps/details?id=" + getPackageName();
            }

            // This screen must be started with an extras bundle; without one, the outer catch logs
            // the failure and the pager and buttons are never set up.
            intentExtras = getIntent().getExtras();
            startPosition = intentExtras.getInt("pos");

            pager = findViewById(R.id.pager);
            findViewById(R.id.imgImage).setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            // The adapter and the share listeners use the same static list, so a pager position is
            // directly an index into it.
            BitmapPagerAdapter adapter = new BitmapPagerAdapter(this, MainScreenActivity.photoPaths);
            pager.setAdapter(adapter);
            pager.setCurrentItem(startPosition);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;

            pager.setOnTouchListener(new NoOpTouchListener(this));

            pager.setOnPageChangeListener(new PagerPageListener(this));

            findViewById(R.id.imgSetWall).setOnClickListener(new PagerSetAsListener(this));

            findViewById(R.id.imgDel).setOnClickListener(new DeleteButtonListener(this));

            findViewById(R.id.imgFb).setOnClickListener(new FacebookShareClickListener(this));
            findViewById(R.id.imgIg).setOnClickListener(new InstagramShareListener(this));
            findViewById(R.id.imgWp).setOnClickListener(new WhatsAppShareListener(this));
            findViewById(R.id.imgShare).setOnClickListener(new GenericShareListener(this));


            // Ads load only when the device is online at creation and Global.adConfig is present;
            // if loading was skipped because the device was offline, showInterstitial later finds
            // no loaded ad and goes straight to the pending navigation.
            if (connectionChecker.isConnected()) {
                if (Global.adConfig != null) {



                    loadBannerAds(adLayout);
                    prepareInterstitial();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Uses the same fade transition as forward navigation.
            this.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    @Override
    public void onDestroy() {


        // The Facebook objects are destroyed and their fields set to null; the AdMob banner is
        // destroyed but its field keeps the reference.
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Ad objects are paused before the activity's own pause, and in onResume they are resumed
        // before super.onResume.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        if (startAppAd != null) {
            startAppAd.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        if (admobBanner != null) {
            admobBanner.resume();
        }
        if (startAppAd != null) {
            startAppAd.onResume();
        }

        super.onResume();
    }

    /**
     * Replaces whatever adLayout holds with a new smart-size AdMob banner and requests an ad with
     * the same non-personalised and test-device options as the interstitial; a failed load reaches
     * BannerAdListener, which calls loadBannerAds again.
     */
    public void loadAdmobBanner(LinearLayout adLayout) {

        adLayout.removeAllViews();
        admobBanner = new com.google.android.gms.ads.AdView(this);
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobBanner.setAdUnitId(admobBannerId);
        adLayout.addView(admobBanner);
        AdRequest adRequest;

        if (Global.npaMode) {
            Bundle npaExtras = Global.createNpaBundle();
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, npaExtras)
                    .addTestDevice(this.getResources().getString(R.string.a_TestDeviceID)).build();
        } else {
            adRequest = new AdRequest.Builder().addTestDevice(this.getResources().getString(R.string.a_TestDeviceID)).build();
        }
        admobBanner.loadAd(adRequest);
        admobBanner.setAdListener(new BannerAdListener(this, adLayout));
    }

    public void loadFbBanner(LinearLayout adLayout) {

        adLayout.removeAllViews();

        // Global.useLargeBanner selects the 90-high Facebook size over the 50-high one.
        if (Global.useLargeBanner) {
            fbBanner = new com.facebook.ads.AdView(this, fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        } else {
            fbBanner = new com.facebook.ads.AdView(this, fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }

        adLayout.addView(fbBanner);

        fbBanner.loadAd();

        fbBanner.setAdListener(new FacebookBannerListener(this, adLayout));
    }

    /**
     * Skipped when offline; unlike the other banners it needs no unit id, and its events go to the
     * listener passed to the constructor.
     */
    public void loadStartAppBanner(LinearLayout adLayout) {
        try {
            if (connectionChecker.isConnected()) {

                adLayout.removeAllViews();
                startAppBanner = new Banner(this, new StartAppBannerListener(this, adLayout));
                startAppBanner.setAdTag(adTag);
                LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                adLayout.addView(startAppBanner, bannerParameters);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The listener is set before loadAd, so the load result is delivered to it.
     */
    public void loadFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, fbInterstitialId);
        fbInterstitial.setAdListener(new FbInterstitialListener(this));
        fbInterstitial.loadAd();
    }

    /**
     * AUTOMATIC mode leaves the ad format to StartApp; load results go to
     * PagerStartAppLoadListener.
     */
    public void loadStartAppInterstitial() {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new PagerStartAppLoadListener(this));

    }
}
