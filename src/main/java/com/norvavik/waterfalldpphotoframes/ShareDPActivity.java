/*
 * Shows one saved photo full size, wires its share, set-as and delete buttons, and fills an ad
 * strip with a banner rotated across three networks. onCreate reads a file name from the launching
 * intent and builds the share text. It resolves the name under the app's folder in external
 * storage, loads the image, and then attaches listeners that each receive this activity. When
 * there is a connection and an ad config, loadBanner picks a network, reads that network's unit id
 * from the settings store, and calls the matching load method. That method replaces whatever is in
 * the strip and attaches a listener that is handed the layout. The lifecycle methods pass pause,
 * resume and destroy on to the ad views held in fields.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class ShareDPActivity extends Activity {

    Context context = null;
    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    private AdView adMobView = null;
    private com.facebook.ads.AdView facebookAdView = null;


    /**
     * The field is static, so it is shared by all instances, and each onCreate overwrites it.
     */
    static String imagePath = null;
    /**
     * Both ids are set in loadBanner just before the matching load method reads them.
     */
    String adMobAdUnit, facebookAdUnit;
    String shareText;
    util.ConnectionChecker connectionChecker = null;
    /**
     * The tag is appended to the banner resource strings to form the settings-store key, and it is
     * also set on the StartApp banner.
     */
    String adTag = "ShareDPActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_share_dp_pager);
            context = this;
            connectionChecker = new util.ConnectionChecker(this);

            LinearLayout lLayout = findViewById(R.id.llAds);

            // The layout is shared with the pager screen, so here the single image view is shown
            // and the pager is hidden.
            findViewById(R.id.imgImage).setVisibility(View.VISIBLE);
            findViewById(R.id.pager).setVisibility(View.GONE);

            if (getIntent().hasExtra("ImagePath")) {
                imagePath = getIntent().getStringExtra("ImagePath");
            } else {
                // Clearing the value keeps an earlier instance's path from being used. With no
                // extra, the screen gets no image, no listeners and no banner.
                imagePath = null;
            }
            if (imagePath != null) {
                if (Global.adConfig != null) {
                    String shareLink = Global.adConfig.getShareLink();
                    if (shareLink != null) {
                        shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n Download now " + shareLink;
                    } else {
                        // When no share link is configured, or there is no ad config at all, the
                        // link is the store page built from this package name.
                        shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n Download now "
                                + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    }
                } else {
                    shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n Download now " +
                            "https://play.google.com/store/apps/details?id=" + getPackageName();
                }
                // The extra holds a name relative to the app folder. For example, "a.jpg" becomes
                // external storage + "/" + app name + "/a.jpg".
                imagePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + imagePath;
                // loadImage reads imagePath, so it must run after the full path is built.
                loadImage();
                findViewById(R.id.imgWp).setOnClickListener(new WhatsAppClickListener(this));

                findViewById(R.id.imgFb).setOnClickListener(new FacebookClickListener(this));

                findViewById(R.id.imgIg).setOnClickListener(new InstagramClickListener(this));

                findViewById(R.id.imgShare).setOnClickListener(new PhotoShareClickListener(this));
                findViewById(R.id.imgSetWall).setOnClickListener(new SetAsListener(this));
                findViewById(R.id.imgDel).setOnClickListener(new ShareDeleteClickListener(this));
                // loadBanner reads Global.adConfig directly, so both the connection and the config
                // are checked before calling it.
                if (connectionChecker.isConnected()) {
                    if (Global.adConfig != null)
                        loadBanner(lLayout);
                }
            }
        } catch (Exception e) {
            // Any failure is printed, and the steps after it are skipped, which can leave the
            // screen partly set up.
            e.printStackTrace();
        }
    }


    /**
     * Loads one banner from the network chosen by bannerNetwork (1 AdMob, 2 Facebook, 3 StartApp),
     * then moves bannerNetwork on so the next call, such as a failure retry, tries another network.
     */
    public void loadBanner(LinearLayout layout) {
        try {
            if (connectionChecker.isConnected()) {
                // A type whose network is disabled matches no branch, so nothing loads and
                // bannerNetwork stays as it is.
                if (Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobBannerEnabled()) {
                    // The lookup key is the admob_banner resource string followed by adTag.
                    util.AdUnit adUnit = Global.settingsStore.getAdUnit(getResources().getString(R.string.admob_banner) + adTag);
                    // An empty or missing unit id skips the load but still moves bannerNetwork on.
                    if (adUnit != null && !adUnit.getId().equalsIgnoreCase("")) {
                        adMobAdUnit = adUnit.getId();
                        adMobAdUnit = adMobAdUnit.trim();
                        loadAdMobBanner(layout);
                    }

                    // SET AD TYPE TO LOAD
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookBannerEnabled() ? 2 : Global.getAdRotation().bannerNetwork;
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppBannerEnabled() ? 3 : Global.getAdRotation().bannerNetwork;
                } else if (Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookBannerEnabled()) {
                    util.AdUnit adUnit = Global.settingsStore.getAdUnit(getResources().getString(R.string.fb_banner) + adTag);
                    if (adUnit != null && !adUnit.getId().equalsIgnoreCase("")) {
                        facebookAdUnit = adUnit.getId();
                        facebookAdUnit = facebookAdUnit.trim();
                        loadFacebookBanner(layout);
                    }

                    // From 2, StartApp is preferred; if StartApp is disabled, AdMob is next; if
                    // both are disabled, it stays 2.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppBannerEnabled() ? 3 : Global.getAdRotation().bannerNetwork;
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobBannerEnabled() ? 1 : Global.getAdRotation().bannerNetwork;
                } else if (Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppBannerEnabled()) {
                    // StartApp takes no unit id from the settings store; the banner is tagged with
                    // adTag instead.
                    loadStartAppBanner(layout);

                    // From 3, AdMob is preferred and Facebook comes next; if both are disabled, it
                    // stays 3.
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobBannerEnabled() ? 1 : Global.getAdRotation().bannerNetwork;
                    Global.getAdRotation().bannerNetwork = Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookBannerEnabled() ? 2 : Global.getAdRotation().bannerNetwork;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The results of activities started from this screen are only passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadImage() {
        try {
            File imgFile = new File(imagePath);
            // If the file is missing, the image view is left unchanged. Otherwise Ion shows the
            // preview drawable while loading and the error drawable if the load fails.
            if (imgFile.exists()) {
                Ion.with((ImageView) findViewById(R.id.imgImage))
                        .placeholder(R.drawable.icon_preview)
                        .error(R.drawable.icon_error)
                        .load(imgFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAdMobBanner(LinearLayout layout) {
        // Clearing the strip first means each load replaces the previous banner instead of adding
        // a second one.
        layout.removeAllViews();
        adMobView = new AdView(this);
        adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adMobView.setAdUnitId(adMobAdUnit);
        layout.addView(adMobView);
        // In npaMode, the bundle from Global.createNpaBundle is attached as AdMob adapter extras;
        // both requests register the test device.
        AdRequest adRequest = Global.npaMode ?
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, Global.createNpaBundle())
                        .addTestDevice(getResources().getString(R.string.a_TestDeviceID))
                        .build()
                :
                new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.a_TestDeviceID))
                        .build();

        adMobView.loadAd(adRequest);
        // The listener is given this activity and the layout.
        adMobView.setAdListener(new AdMobFailedListener(this, layout));
    }

    public void loadStartAppBanner(LinearLayout layout) {
        try {
            // Unlike the AdMob and Facebook loaders, this one checks the connection itself before
            // touching the strip.
            if (connectionChecker.isConnected()) {
                layout.removeAllViews();
                startAppBanner = new Banner(this, new StartAppAdListener(this, layout));
                startAppBanner.setAdTag(adTag);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.addView(startAppBanner, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFacebookBanner(LinearLayout layout) {
        layout.removeAllViews();
        // Global.useLargeBanner chooses between the 90-high and the 50-high Facebook banner.
        if (Global.useLargeBanner)
            facebookAdView = new com.facebook.ads.AdView(this, facebookAdUnit, AdSize.BANNER_HEIGHT_90);
        else
            facebookAdView = new com.facebook.ads.AdView(this, facebookAdUnit, AdSize.BANNER_HEIGHT_50);
        layout.addView(facebookAdView);
        facebookAdView.loadAd();
        facebookAdView.setAdListener(new FacebookAdListener(this, layout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The fade animations replace the default transition for the finish started by
            // super.onBackPressed.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The ad views are released before super.onDestroy; only the Facebook reference is also
        // cleared to null.
        if (adMobView != null) {
            adMobView.destroy();

        }

        if (facebookAdView != null) {
            facebookAdView.destroy();
            facebookAdView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Each pause and resume is forwarded only to ad objects that were created.
        if (adMobView != null) {

            adMobView.pause();
        }
        if (startAppAd != null) {
            startAppAd.onPause();
        }
        super.onPause();
    }

    /**
     * Called when the activity returns to the foreground
     */
    @Override
    public void onResume() {
        if (adMobView != null) {

            adMobView.resume();
        }
        if (startAppAd != null) {
            startAppAd.onResume();
        }
        super.onResume();
    }
}
