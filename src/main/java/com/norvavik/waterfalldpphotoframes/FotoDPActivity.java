/*
 * Runs the photo-frame editor. It loads the chosen photo, turned upright by its EXIF orientation,
 * into a square container and sets a frame image from the frames folder. The user can add
 * draggable text and image stickers, pick fonts and colours, and choose a colour effect from
 * thumbnails that are computed in advance. Saving captures the container as a JPEG in a background
 * task and then opens the share screen. Leaving the screen goes through startWithAd, which stores
 * the target intent and may first show an interstitial from the network that the shared rotation
 * in Global points to. Banner loading and interstitial showing each move that rotation on to the
 * next enabled network, and font requests run on one lazily started handler thread that onDestroy
 * stops.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import util.AdUnit;
import util.ConnectionChecker;
import util.PhotoRepository;

/**
 * Registered in onCreate as the item-selected listener of the font gallery, so onItemSelected
 * receives font picks.
 */
public class FotoDPActivity extends Activity implements
        AdapterView.OnItemSelectedListener {
    /**
     * Thumbnails of the frame files in frameNames, in the same order; onCreate preselects position
     * 1.
     */
    Gallery frameGallery;
    /**
     * Shows the chosen frame bitmap as its background.
     */
    ImageView frameImage;
    /**
     * Effect thumbnails from FilterThumbAdapter; a thumbnail's position is its effect number for
     * applyColorFilter.
     */
    Gallery effectGallery;
    LinearLayout bottomBar;
    /**
     * File names listed from MainScreenActivity.folderPath; a frame gallery position indexes
     * straight into this array.
     */
    public String[] frameNames;
    /**
     * Screen size in pixels, read once in onCreate; the width becomes the side of the square photo
     * container.
     */
    int screenHeight;
    int screenWidth;
    PhotoRepository photoRepository = null;

    /**
     * Cleared by loadInterstitialAd when the chosen network has no unit id, which makes
     * startWithAd skip the ad wait. It starts true, so it stays true when no interstitial network
     * matches.
     */
    Boolean adReady = true;
    /**
     * Set by startWithAd; when the request code is zero, startPendingIntent closes this screen
     * after starting the intent.
     */
    Boolean pendingFinish = false;
    ViewGroup galleryLayout;
    /**
     * Prefills the add-text dialog.
     */
    String textContent;
    /**
     * Font families from the family_names array; the font gallery position indexes into it.
     */
    String[] fontFamilyNames;
    /**
     * Both values come from the launching intent's extras in onCreate.
     */
    int photoIndex = 0;
    View photoView;
    String photoPath;
    ConnectionChecker connectionChecker;
    Context appContext;
    Gallery fontGallery;
    /**
     * Target stored by startWithAd and cleared by startPendingIntent once launched.
     */
    Intent pendingIntent = null;
    /**
     * Created on first use by getFontHandler; stays null if no font was ever requested.
     */
    private Handler fontHandler = null;
    /**
     * A positive value makes startPendingIntent use startActivityForResult; zero means a plain
     * start.
     */
    int pendingRequestCode = 0;
    /**
     * Family text that loadFont turns into a provider query.
     */
    String fontQuery;
    /**
     * The sampled, EXIF-rotated photo shown for editing; recycled when the discard screen returns
     * code 12.
     */
    Bitmap originalBitmap;
    Bitmap currentBitmap;
    /**
     * Appended to string resources to form the settings keys for ad unit ids, and used as the
     * StartApp banner tag.
     */
    String adTag = "FotoDPActivity";
    TextSticker currentTextSticker;
    static TextSticker lastTextSticker;
    public Typeface selectedTypeface;
    StickerView stickerView;
    LinearLayout textOptionsBar;
    LinearLayout fontStyleBar;
    File tempFile;
    FrameLayout cameraPreview;
    /**
     * Reset to false in onCreate and when a save finishes.
     */
    boolean isSaving = false;
    /**
     * Written only by loadSampledBitmap, and only when it could read EXIF: the size of the rotated
     * thumbnail and the rotation matrix applied to it.
     */
    public static int imageWidth;
    public static int imageHeight;
    public static Matrix imageMatrix;

    /**
     * Ad objects for three networks; each stays null until its load method runs, and onPause,
     * onResume and onDestroy act only on the non-null ones.
     */
    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    private AdView adMobBanner = null;
    private InterstitialAd adMobInterstitial = null;
    private com.facebook.ads.AdView fbBanner = null;
    private com.facebook.ads.InterstitialAd fbInterstitial = null;
    /**
     * Unit ids copied and trimmed from Global.settingsStore; each must be set before the matching
     * load method runs.
     */
    String admobBannerId;
    String admobInterstitialId;
    String fbBannerId;
    String fbInterstitialId;




    /**
     * Builds a single-line text prompt prefilled with textContent. The OK listener receives the
     * EditText so it can read what was typed, and Cancel gets its own listener. Any exception
     * while building or showing the dialog is printed and no dialog appears.
     */
    final void showTextDialog() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this);
            alertDialog.setTitle(getResources().getString(
                    R.string.title_add_text));
            EditText editText = new EditText(this);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setText(textContent);
            alertDialog.setView(editText);
            alertDialog.setPositiveButton(
                    getResources().getString(R.string.action_ok),
                    new TextInputListener(this, editText));
            alertDialog.setNegativeButton(getResources().getString(
                    R.string.action_cancel),
                    new CancelDialogListener(this));
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Starts one HandlerThread named fonts on first use and caches a Handler on its looper. Later
     * calls reuse it, so every font request callback runs on that single background thread.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }

    /**
     * Turns the fontQuery field into a provider query through FontQuery and asks the Google Play
     * services fonts provider for it. The provider is checked against the certificate array, and
     * StickerTextListener receives the result on the fonts thread. loadFontFamily makes the same
     * request for a family passed as an argument and uses a different listener.
     */
    final void loadFont() {
        String query = new FontQuery(fontQuery).build();
        FontsContractCompat.requestFont(
                FotoDPActivity.this,
                new FontRequest("com.google.android.gms.fonts",
                        "com.google.android.gms", query,
                        R.array.com_google_android_gms_fonts_certs),
                new StickerTextListener(this), getFontHandler());
    }


    /**
     * Creates a new Facebook interstitial with fbInterstitialId, which loadInterstitialAd sets
     * just before calling this, and starts loading it at once.
     */
    public void loadFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, fbInterstitialId);
        fbInterstitial.setAdListener(new FbInterstitialListener(this));
        fbInterstitial.loadAd();
    }

    /**
     * Loads a StartApp ad in automatic mode; showInterstitial checks isReady before showing it.
     */
    public void loadStartAppInterstitial() {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new FotoStartAppLoadListener(this));
    }

    /**
     * The picker opens on the colour currently held in PaintConfig.color. Only the positive
     * button's listener applies a colour; selecting a colour on the wheel alone does nothing.
     */
    public void showColorPicker() {
        ColorPickerDialogBuilder colorPicker = com.flask.colorpicker.builder.ColorPickerDialogBuilder
                .with(FotoDPActivity.this).setTitle(getResources().getString(R.string.title_font_color))
                .initialColor(PaintConfig.color)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12)
                .setOnColorSelectedListener(new NoOpColorListener(this));
        colorPicker.setPositiveButton(getResources().getString(R.string.action_ok),
                new StickerColorListener(this));
        colorPicker.setNegativeButton(getResources().getString(R.string.action_cancel),
                new NoOpDialogListener(this)).build().show();
    }


    /**
     * Handles two request codes. Request 5 comes from the discard screen opened by onBackPressed.
     * Request 8 carries an asset path whose image becomes a new sticker. Other codes, and results
     * that are not RESULT_OK, only reach the superclass call at the end.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // An OK result from the discard screen must carry a code extra: 11 saves the edited
            // image and 12 leaves without saving.
            String resultStr = data.getStringExtra("code");
            if (resultStr.equals("11")) {
                try {
                    new SaveImageTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultStr.equals("12")) {
                // Frees the photo's pixels before the editor closes.
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                }
                System.gc();
                FotoDPActivity.this.finish();
            }
        }

        if (requestCode == 8 && resultCode == RESULT_OK) {
            try {
                String imagePath = data.getStringExtra("imgPath");
                // The path is read from the app's assets, not from the file system. A missing
                // asset throws into the catch and no sticker is added.
                Drawable drawable = Drawable.createFromStream(getAssets().open(imagePath), null);
                stickerView.addSticker(new DrawableSticker(drawable));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached for every request, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back does not close the editor directly. It opens the discard screen for request 5, and
     * onActivityResult then saves, leaves or does nothing.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, DiscardPhotoActivity.class);
        startActivityForResult(intent, 5);
        try {
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All setup runs inside one try block. An exception at any step is printed and leaves the
     * later views unwired, with no message to the user.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_foto_dp);
            isSaving = false;
            appContext = this;
            photoRepository = new PhotoRepository();
            connectionChecker = new ConnectionChecker(this);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            // Forces the photo container to a square whose side is the screen width, for example
            // 1080 by 1080 on a 1080-pixel-wide screen. The saved image is captured from this same
            // view, so it has this size too.
            RelativeLayout publicPhotoContainer = findViewById(R.id.galleryImageLayout);
            publicPhotoContainer.getLayoutParams().height = screenWidth;
            publicPhotoContainer.getLayoutParams().width = screenWidth;
            publicPhotoContainer.requestLayout();
            // Every later frame lookup indexes into this array, so it must be filled before either
            // gallery adapter is set.
            frameNames = photoRepository.listFileNames(MainScreenActivity.folderPath);
            LinearLayout bannerContainer = findViewById(R.id.llAds);
            // Ads are requested only when online and when Global.adConfig is non-null; the ad
            // loaders read that config without checking it again.
            if (connectionChecker.isConnected() && Global.adConfig != null) {
                loadBannerAd(bannerContainer);
                loadInterstitialAd();
            }
            stickerView = findViewById(R.id.sticker_view_new);
            // Delete, zoom and flip icons for the selected sticker, each given a different
            // position code and the library event that performs its action.
            BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                    ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                    0);
            deleteIcon.setIconEvent(new DeleteIconEvent());
            BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                    ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                    3);
            zoomIcon.setIconEvent(new ZoomIconEvent());
            BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                    R.drawable.sticker_ic_flip_white_18dp), 1);
            flipIcon.setIconEvent(new FlipHorizontallyEvent());
            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
            stickerView.setBackgroundColor(Color.TRANSPARENT);
            stickerView
                    .setLocked(false);
            stickerView.setConstrained(true);
            // PagerTouchListener receives touches on the sticker layer.
            stickerView.setOnTouchListener(new PagerTouchListener(this));
            findViewById(R.id.emoji_smily).setOnClickListener(new OpenEmojiListener(this));
            fontFamilyNames = getResources()
                    .getStringArray(R.array.family_names);
            fontGallery = findViewById(R.id.fontGalley);
            // Font names are shown as text items; picking one reaches onItemSelected.
            fontGallery.setAdapter(new TextLabelAdapter(this,
                    fontFamilyNames));
            fontGallery.setOnItemSelectedListener(this);
            galleryLayout = findViewById(R.id.galleryImageLayout);
            cameraPreview = findViewById(R.id.camera_preview1);
            frameImage = findViewById(R.id.imgFrames);
            bottomBar = findViewById(R.id.bottombar_Main);
            textOptionsBar = findViewById(R.id.llTextOptions);
            fontStyleBar = findViewById(R.id.llFontStyle);
            // The editor starts with only the main bottom bar visible; the text option and font
            // style panels stay hidden until their buttons show them.
            fontStyleBar.setVisibility(View.GONE);
            textOptionsBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            View flipHorizontal = findViewById(R.id.flip);
            flipHorizontal.setOnClickListener(new ToggleViewClickListener(this));
            Intent activityIntent = getIntent();
            // Both extras are required. Without any extras getExtras returns null, the call throws
            // and setup stops here.
            photoIndex = activityIntent.getExtras().getInt(
                    "index_photo");
            photoPath = activityIntent.getExtras().getString(
                    "pic");
            // The same file is decoded twice: once sampled and upright for editing and display,
            // and once near 30 pixels a side for the effect thumbnails further down.
            originalBitmap = loadRotatedBitmap(photoPath);
            currentBitmap = originalBitmap;
            // The editing photo is wrapped in a TransformImageView inside the camera_preview1
            // frame.
            photoView = new TransformImageView(this, originalBitmap);
            cameraPreview.addView(photoView);
            frameGallery = findViewById(R.id.myGallery);
            frameGallery.setAdapter(new FrameFileAdapter(this));
            frameGallery.setOnItemClickListener(new GalleryItemClickListener(this));
            // Selecting position 1 and loading frameNames[1] requires at least two frame files in
            // the folder. With fewer, the index is out of range and the rest of onCreate is
            // skipped by the catch.
            frameGallery.setSelection(1);
            // The preselected frame is decoded at full resolution, unlike the one-eighth gallery
            // thumbnails.
            BitmapDrawable selectedFrame = new BitmapDrawable(
                    getResources(),
                    BitmapFactory.decodeFile(MainScreenActivity.folderPath
                            + "/" + frameNames[1]));
            frameImage.setBackground(selectedFrame);
            // Every effect is computed in advance from this tiny bitmap by FilterThumbAdapter, so
            // all 59 thumbnails stay small.
            Bitmap thumbnail = loadSampledBitmap(photoPath);
            effectGallery = findViewById(R.id.myGallery1);
            effectGallery.setAdapter(new FilterThumbAdapter(
                    this, thumbnail));
            effectGallery.setOnItemClickListener(new GridItemClickListener(this));
            // Each remaining button gets its own listener object that holds this activity.
            findViewById(R.id.effect).setOnClickListener(new ApplyEffectClickListener(this));
            findViewById(R.id.text).setOnClickListener(new InternetCheckClickListener(this));
            findViewById(R.id.textBack).setOnClickListener(new LayoutToggleListener(this));
            findViewById(R.id.btnTextAdd).setOnClickListener(new ActionClickListener(this));
            findViewById(R.id.btnTextColor).setOnClickListener(new TextStickerClickListener(this));
            findViewById(R.id.btnFontStyle).setOnClickListener(new TextPanelToggleListener(this));
            findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Releases the banner and interstitial views that own native resources, and ends the fonts
     * thread. The Facebook fields are cleared so a late callback finds nothing to use.
     */
    public void onDestroy() {
        // Each ad object is released only if it was created, and ads are created only when the
        // device was online with an ad config.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }

        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }

        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }

        if (fontHandler != null) {
            // quitSafely lets font callbacks that are already due run, then ends the thread.
            fontHandler.getLooper().quitSafely();
        }

        super.onDestroy();
    }

    /**
     * A font chosen in the gallery is applied only while a text sticker is selected. Otherwise the
     * selection is ignored and PaintConfig.mode keeps its previous value.
     */
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {
        try {
            if (position >= 0) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    PaintConfig.mode = position;
                    // The position is stored first and then used as the index, so PaintConfig.mode
                    // always names the family last requested.
                    loadFontFamily(fontFamilyNames[PaintConfig.mode]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Passes the pause to the AdMob banner and the StartApp ad; the Facebook ads get no pause call
     * here.
     */
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }

        if (startAppAd != null) {
            startAppAd.onPause();
        }

        super.onPause();
    }

    /**
     * Mirrors onPause and resumes the same two ad objects.
     */
    public void onResume() {
        if (adMobBanner != null) {
            adMobBanner.resume();
        }

        if (startAppAd != null) {
            startAppAd.onResume();
        }

        super.onResume();
    }

    /**
     * Builds the query for one family from the font gallery and sends it to the same provider as
     * loadFont; StickerFontListener receives the result on the fonts thread.
     */
    private void loadFontFamily(String fontFamily) {
        String query = new FontQuery(fontFamily).build();
        FontsContractCompat.requestFont(
                FotoDPActivity.this,
                new FontRequest("com.google.android.gms.fonts",
                        "com.google.android.gms", query,
                        R.array.com_google_android_gms_fonts_certs),
                new StickerFontListener(this), getFontHandler());
    }


    /**
     * Needs admobInterstitialId, which loadInterstitialAd sets. With Global.npaMode the request
     * carries the bundle from Global.createNpaBundle as AdMob network extras. In both cases the
     * device id string resource is added as a test device, and the listener is attached after
     * loadAd.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(
                this);
        adMobInterstitial.setAdUnitId(admobInterstitialId);
        AdRequest adRequest = null;
        if (Global.npaMode) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, Global.createNpaBundle())
                    .addTestDevice(
                            getResources().getString(
                                    R.string.a_TestDeviceID)).build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(
                            getResources().getString(
                                    R.string.a_TestDeviceID)).build();
        }
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdMobInterstitialListener(this));
    }

    /**
     * Prepares only the interstitial of the network the shared rotation points to (1 AdMob, 2
     * Facebook, 3 StartApp). It does so only when both that network and its interstitial are
     * enabled in Global.adConfig. It does not move the rotation on; showInterstitial does.
     * Global.adConfig must be non-null, which onCreate checks before calling.
     */
    public void loadInterstitialAd() {
        if (Global.adConfig.isAdMobInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 1
                && Global.adConfig.isAdMobEnabled()) {
            // The settings key is the admob_inter string followed by adTag.
            AdUnit adUnit = Global.settingsStore
                    .getAdUnit(getResources()
                            .getString(R.string.admob_inter)
                            + adTag);
            if (adUnit == null
                    || adUnit.getId()
                    .equalsIgnoreCase("")) {
                // With no id there is no ad, and startWithAd then goes straight to the pending
                // intent.
                adReady = false;
            } else {
                admobInterstitialId = adUnit.getId();
                admobInterstitialId = admobInterstitialId.trim();
                loadAdMobInterstitial();
                adReady = true;
            }
        } else if (Global.adConfig.isFacebookInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 2
                && Global.adConfig.isFacebookEnabled()) {
            AdUnit adUnit = Global.settingsStore
                    .getAdUnit(getResources()
                            .getString(R.string.fb_inter)
                            + adTag);
            if (adUnit == null
                    || adUnit.getId()
                    .equalsIgnoreCase("")) {
                adReady = false;
            } else {
                fbInterstitialId = adUnit.getId();
                fbInterstitialId = fbInterstitialId.trim();
                loadFbInterstitial();
                adReady = true;
            }
        } else if (Global.adConfig.isStartAppInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 3
                && Global.adConfig.isStartAppEnabled()) {
            // StartApp needs no unit id here, so this branch always marks the ad ready.
            loadStartAppInterstitial();
            adReady = true;
        }
    }

    /**
     * Decodes the photo with a sample size chosen from its file size, then turns it upright by its
     * EXIF orientation. The size is counted in whole steps of 10,000 bytes. Up to 50 steps decodes
     * at full size, 51 to 250 at a half, 251 to 1499 at a quarter and 1500 to 2999 at an eighth.
     * From 3000 to 4500 it uses 12, which the decoder rounds down to 8, and above 4500 it uses 16.
     * For example, 3,000,000 bytes gives 300 steps and a quarter-size decode.
     */
    public Bitmap loadRotatedBitmap(String imagePath) {
        // A missing file counts as 0 bytes and gets a full-size decode.
        long size = getFileSize(new File(imagePath));
        long photoSize = size / 10000;
        int inSampleSize;
        if (photoSize > 50) {
            if (photoSize > 50 && photoSize <= 250) {
                inSampleSize = 2;
            } else {
                if (photoSize > 250 && photoSize < 1500) {
                    inSampleSize = 4;
                } else {
                    if (photoSize >= 1500 && photoSize < 3000) {
                        inSampleSize = 8;
                    } else {
                        if (photoSize >= 3000 && photoSize <= 4500) {
                            inSampleSize = 12;
                        } else {
                            if (photoSize >= 4500) {
                                inSampleSize = 16;
                            } else {
                                inSampleSize = 1;
                            }
                        }
                    }
                }
            }
        } else {
            inSampleSize = 1;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // An unreadable image gives null here, and the createBitmap call below then throws to the
        // caller.
        Bitmap loadedBitmap = BitmapFactory.decodeFile(imagePath, options);
        ExifInterface exif = null;

        try {
            // If EXIF cannot be read, the photo is treated as upright.
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The rotated EXIF orientations mean the stored pixels must be turned 180, 90 and 270
        // degrees clockwise. Every other code is drawn as stored.
        int exifOrientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        Matrix rotationMatrix = new Matrix();

        Bitmap rotatedBitmap;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotationMatrix.postRotate(180);
            rotatedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), rotationMatrix, true);
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotationMatrix.postRotate(90);
            rotatedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), rotationMatrix, true);
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotationMatrix.postRotate(270);
            rotatedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), rotationMatrix, true);
        } else {
            // Orientation codes other than the three rotations still pass through createBitmap
            // with a zero rotation, so every branch returns through the same call.
            rotationMatrix.postRotate(0.0F);
            rotatedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), rotationMatrix, true);
        }

        return rotatedBitmap;
    }

    /**
     * Reads the size from options, so the options must come from an inJustDecodeBounds pass. It
     * doubles the sample size while half the height and half the width, each divided by it, both
     * stay above the limits. The result is the largest power of two that keeps both sides at least
     * the limit. For 4000 by 3000 and a 30 by 30 limit it stops at 64, since 1500/64 = 23 is no
     * longer above 30, and the decode is about 62 by 46. If either side is already within twice
     * its limit, it returns 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > maxHeight || width > maxWidth) {
            int halfHeight = height / 2;
            // The loop body is empty: the test and the doubling in the header do all the work.
            for (int halfWidth = width / 2; halfHeight / sampleSize > maxHeight && halfWidth / sampleSize > maxWidth; sampleSize *= 2) {
            }
        }
        return sampleSize;
    }

    /**
     * Launches the intent stored by startWithAd and clears it, so a second call does nothing. A
     * positive request code uses startActivityForResult. Otherwise pendingFinish starts the intent
     * and closes this screen, and without it the intent is simply started. With no stored intent
     * nothing happens.
     */
    public void startPendingIntent() {
        if (pendingIntent != null) {
            if (pendingRequestCode > 0) {
                startActivityForResult(pendingIntent, pendingRequestCode);
                pendingIntent = null;
                pendingRequestCode = 0;
                try {
                    overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingFinish) {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                pendingFinish = false;
                try {
                    overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            } else {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                pendingFinish = false;
                try {
                    overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (pendingFinish) {
        }
    }

    /**
     * Returns a plain file's length, and 0 for null or a missing path. For a directory it walks
     * breadth-first through a queue, adding the length of every entry beneath it, subdirectory
     * entries included. loadRotatedBitmap passes only an image file, so there only the first two
     * returns apply.
     */
    public long getFileSize(File file) {
        if (file == null || !file.exists())
            return 0;
        if (!file.isDirectory())
            return file.length();
        List<File> dirs = new LinkedList<>();
        dirs.add(file);
        long result = 0;
        while (!dirs.isEmpty()) {
            File dir = dirs.remove(0);
            if (dir.exists()) {
                File[] listFiles = dir.listFiles();
                // listFiles gives null for an unreadable directory; such directories add nothing.
                if (listFiles != null && listFiles.length != 0) {
                    for (File child : listFiles) {
                        result += child.length();
                        if (child.isDirectory())
                            dirs.add(child);
                    }
                }
            }
        }
        return result;
    }
    /**
     * Replaces whatever is in the banner container with a full-width StartApp banner tagged with
     * adTag; FailoverBannerListener gets the same container. Nothing happens when offline.
     */
    public void loadStartAppBanner(LinearLayout bannerLayout) {
        try {
            if (connectionChecker.isConnected()) {
                bannerLayout.removeAllViews();
                startAppBanner = new Banner(this, new FailoverBannerListener(this,
                        bannerLayout));
                startAppBanner.setAdTag(adTag);
                LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerLayout.addView(startAppBanner, bannerParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds, computeSampleSize picks a power of
     * two that keeps both sides at least 30 pixels, and the second decodes at that size. The
     * result is turned upright by its EXIF orientation, and the rotated size and matrix are stored
     * in the static fields as a side effect. If reading EXIF throws, the unrotated bitmap is
     * returned and the statics keep their old values.
     */
    public Bitmap loadSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, 30, 30);
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        Bitmap loadedBitmap = BitmapFactory.decodeFile(path, options);
        try {
            ExifInterface ei = new ExifInterface(path);
            // An undefined orientation, or any code other than the three rotations, leaves the
            // matrix as the identity.
            int exifOrientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            Matrix transformationMatrix = new Matrix();
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                transformationMatrix.postRotate(90);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                transformationMatrix.postRotate(180);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                transformationMatrix.postRotate(270);
            }
            Bitmap rotatedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), transformationMatrix, true);
            imageWidth = rotatedBitmap.getWidth();
            imageHeight = rotatedBitmap.getHeight();
            imageMatrix = transformationMatrix;
            return rotatedBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return loadedBitmap;
        }
    }

    /**
     * Maps an effect number to a bitmap. Effect 0, and any number outside 1 to 58, returns the
     * source itself, and 2 turns it gray. Every other number multiplies each channel by one colour
     * through applyLightingFilter. For example, effect 6 uses rgb(217, 136, 128), so a pixel of
     * 200, 200, 200 becomes about 170 red, 107 green and 100 blue, plus 1 blue from the filter's
     * add value.
     */
    public Bitmap applyColorFilter(Bitmap sourceBitmap, int filterStyle) {
        Bitmap transformedBitmap = sourceBitmap;
        switch (filterStyle) {
            case 1:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(213, 216, 220));
                break;
            case 2:
                transformedBitmap = toGrayscale(sourceBitmap);
                break;
            case 3:
                // Color.LTGRAY has equal channels of 204, so this effect scales every channel by
                // 204/255, about 0.8, and only darkens.
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.LTGRAY);
                break;
            case 4:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(242, 215, 213));
                break;
            case 5:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(230, 176, 170));
                break;
            case 6:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(217, 136, 128));
                break;
            case 7:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(250, 219, 216));
                break;
            case 8:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(245, 183, 177));
                break;
            case 9:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(241, 148, 138));
                break;
            case 10:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(235, 222, 240));
                break;
            case 11:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(215, 189, 226));
                break;
            case 12:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(232, 218, 239));
                break;
            case 13:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(210, 180, 222));
                break;
            case 14:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(187, 143, 206));
                break;
            case 15:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(212, 230, 241));
                break;
            case 16:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(169, 204, 227));
                break;
            case 17:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(127, 179, 213));
                break;
            case 18:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(214, 234, 248));
                break;
            case 19:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(174, 214, 241));
                break;
            case 20:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(133, 193, 233));
                break;
            case 21:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(209, 242, 235));
                break;
            case 22:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(163, 228, 215));
                break;
            case 23:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(118, 215, 196));
                break;
            case 24:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(208, 236, 231));
                break;
            case 25:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(162, 217, 206));
                break;
            case 26:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(115, 198, 182));
                break;
            case 27:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(212, 239, 223));
                break;
            case 28:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(169, 223, 191));
                break;
            case 29:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(125, 206, 160));
                break;
            case 30:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(213, 245, 227));
                break;
            case 31:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(171, 235, 198));
                break;
            case 32:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(130, 224, 170));
                break;
            case 33:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(252, 243, 207));
                break;
            case 34:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(249, 231, 159));
                break;
            case 35:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(247, 220, 111));
                break;
            case 36:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(253, 235, 208));
                break;
            case 37:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(250, 215, 160));
                break;
            case 38:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(248, 196, 113));
                break;
            case 39:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(250, 229, 211));
                break;
            case 40:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(245, 203, 167));
                break;
            case 41:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(240, 178, 122));
                break;
            case 42:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(246, 221, 204));
                break;
            case 43:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(237, 187, 153));
                break;
            case 44:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(229, 152, 102));
                break;
            case 45:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(242, 243, 244));
                break;
            case 46:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(229, 231, 233));
                break;
            case 47:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(215, 219, 221));
                break;
            case 48:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(234, 237, 237));
                break;
            case 49:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(213, 219, 219));
                break;
            case 50:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(191, 201, 202));
                break;
            case 51:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(229, 232, 232));
                break;
            case 52:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(204, 209, 209));
                break;
            case 53:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(178, 186, 187));
                break;
            case 54:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(214, 219, 223));
                break;
            case 55:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(174, 182, 191));
                break;
            case 56:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(133, 146, 158));
                break;
            case 57:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(171, 178, 185));
                break;
            case 58:
                transformedBitmap = applyLightingFilter(sourceBitmap, Color.rgb(128, 139, 150));
                break;
        }

        return transformedBitmap;
    }

    /**
     * Shows a banner from the network the shared rotation points to (1 AdMob, 2 Facebook, 3
     * StartApp) when that network and its banner are enabled, then moves the rotation on. From 1
     * it moves to 2 if Facebook banners are enabled, else to 3 if StartApp's are, else it stays.
     * From 2 it prefers 3, then 1; from 3 it prefers 1, then 2. If the current network is
     * disabled, nothing loads and the rotation does not move.
     */
    public void loadBannerAd(LinearLayout bannerLayout) {
        try {
            if (connectionChecker.isConnected()) {
                int adNetwork = Global.getAdRotation().bannerNetwork;
                if (adNetwork == 1 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) {
                    AdUnit admobAdUnit = Global.settingsStore.getAdUnit(getResources().getString(R.string.admob_banner) + adTag);
                    // A missing or empty id skips the load, but the rotation below still moves on.
                    if (!(admobAdUnit == null || admobAdUnit.getId().equalsIgnoreCase(""))) {
                        admobBannerId = admobAdUnit.getId();
                        admobBannerId = admobBannerId.trim();
                        loadAdMobBanner(bannerLayout);
                    }
                    int adPriority = Global.getAdRotation().bannerNetwork;
                    if (adPriority == 1 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) {
                        adPriority = 2;
                    }
                    if (adPriority == 1 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled()) {
                        adPriority = 3;
                    }
                    Global.getAdRotation().bannerNetwork = adPriority;
                } else if (Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) {
                    AdUnit fbAdUnit = Global.settingsStore.getAdUnit(getResources().getString(R.string.fb_banner) + adTag);
                    if (!(fbAdUnit == null || fbAdUnit.getId().equalsIgnoreCase(""))) {
                        fbBannerId = fbAdUnit.getId();
                        fbBannerId = fbBannerId.trim();
                        loadFbBanner(bannerLayout);
                    }
                    int adPriority = Global.getAdRotation().bannerNetwork;
                    if (adPriority == 2 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled()) {
                        adPriority = 3;
                    }
                    if (adPriority == 2 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) {
                        adPriority = 1;
                    }
                    Global.getAdRotation().bannerNetwork = adPriority;
                } else if (Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled()) {
                    loadStartAppBanner(bannerLayout);
                    int adPriority = Global.getAdRotation().bannerNetwork;
                    if (adPriority == 3 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) {
                        adPriority = 1;
                    }
                    if (adPriority == 3 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) {
                        adPriority = 2;
                    }
                    Global.getAdRotation().bannerNetwork = adPriority;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the source into a mutable ARGB_8888 bitmap and redraws the copy onto itself through a
     * zero-saturation colour matrix, so each pixel becomes a gray; the source bitmap itself is not
     * drawn on.
     */
    private Bitmap toGrayscale(Bitmap bmpOriginal) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(matrix);
        Bitmap bmpGrayscale =
                bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(cmcf);
        Canvas c = new Canvas(bmpGrayscale);
        c.drawBitmap(bmpGrayscale, 0.0f, 0.0f, paint);
        return bmpGrayscale;
    }

    /**
     * Takes a sub-bitmap one pixel narrower and one pixel shorter than the source, for example 30
     * by 30 from 31 by 31. It then draws that bitmap onto itself through a LightingColorFilter.
     * Each channel is multiplied by the matching channel of colorMultiplier over 255, and the add
     * value of 1 raises blue by one.
     */
    public Bitmap applyLightingFilter(Bitmap sourceBitmap, int colorMultiplier) {
        Bitmap copyBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint paint = new Paint();
        LightingColorFilter colorFilter = new LightingColorFilter(colorMultiplier, 1);
        paint.setColorFilter(colorFilter);
        Canvas lightingCanvas = new Canvas(copyBitmap);
        lightingCanvas.drawBitmap(copyBitmap, 0.0F, 0.0F, paint);
        lightingCanvas.save();
        lightingCanvas.restore();
        return copyBitmap;
    }

    /**
     * Needs admobBannerId. It clears the container, adds a smart-size AdView and requests an ad
     * with the same npa and test-device setup as the interstitial; AdMobBannerListener is given
     * the container.
     */
    public void loadAdMobBanner(LinearLayout bannerLayout) {
        bannerLayout.removeAllViews();
        adMobBanner = new AdView(this);
        adMobBanner.setAdSize(AdSize.SMART_BANNER);
        adMobBanner.setAdUnitId(admobBannerId);
        bannerLayout.addView(adMobBanner);
        AdRequest bannerRequest = null;
        if (Global.npaMode) {
            bannerRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, Global.createNpaBundle())
                    .addTestDevice(getResources().getString(R.string.a_TestDeviceID)).build();
        } else {
            bannerRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.a_TestDeviceID)).build();
        }

        adMobBanner.loadAd(bannerRequest);
        adMobBanner.setAdListener(new AdMobBannerListener(this, bannerLayout));
    }

    /**
     * Shows the rotation's current interstitial if it has finished loading, and otherwise starts
     * the pending intent at once. The rotation then moves on in the same order as in loadBannerAd.
     * When the current network is disabled, the pending intent starts and the rotation stays. If
     * the config enables StartApp's automatic interstitials, they are switched off while this runs
     * and back on at the end.
     */
    public void showInterstitial() {
        if (Global.adConfig.isAutoInterstitialEnabled()) {
            StartAppAd.disableAutoInterstitial();
        }
        int adPriority = Global.getAdRotation().interstitialNetwork;
        if (adPriority == 1 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) {
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                // Once an ad is shown, the pending intent is not started here and stays stored.
                adMobInterstitial.show();
            } else {
                startPendingIntent();
            }
            adPriority = Global.getAdRotation().interstitialNetwork;
            if (adPriority == 1 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) {
                adPriority = 2;
            }
            if (adPriority == 1 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) {
                adPriority = 3;
            }
            Global.getAdRotation().interstitialNetwork = adPriority;
        } else if (Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) {
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            } else {
                startPendingIntent();
            }
            adPriority = Global.getAdRotation().interstitialNetwork;
            if (adPriority == 2 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) {
                adPriority = 3;
            }
            if (adPriority == 2 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) {
                adPriority = 1;
            }
            Global.getAdRotation().interstitialNetwork = adPriority;
        } else if (Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) {
            if (startAppAd != null && startAppAd.isReady()) {
                // InterstitialCloseListener is handed to StartApp's showAd.
                startAppAd.showAd(new InterstitialCloseListener(this));
            } else {
                startPendingIntent();
            }

            adPriority = Global.getAdRotation().interstitialNetwork;
            if (adPriority == 3 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) {
                adPriority = 1;
            }
            if (adPriority == 3 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) {
                adPriority = 2;
            }
            Global.getAdRotation().interstitialNetwork = adPriority;
        } else {
            startPendingIntent();
        }
        // Switched back on only under the same config check that switched it off above.
        if (Global.adConfig.isAutoInterstitialEnabled()) {
            StartAppAd.enableAutoInterstitial();
        }
    }

    /**
     * Needs fbBannerId. Global.useLargeBanner picks the size of height 90 over the size of height
     * 50, and the container is cleared first so only this banner remains.
     */
    public void loadFbBanner(LinearLayout bannerLayout) {
        bannerLayout.removeAllViews();
        if (Global.useLargeBanner) {
            fbBanner = new com.facebook.ads.AdView(this, fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        } else {
            fbBanner = new com.facebook.ads.AdView(this, fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }

        bannerLayout.addView(fbBanner);
        fbBanner.loadAd();
        fbBanner.setAdListener(new FbBannerAdListener(this, bannerLayout));
    }

    /**
     * Stores the intent, request code and finish flag for startPendingIntent. When online, with at
     * least one network's interstitials enabled and adReady set, AdDelayTask shows a one-second
     * wait dialog and then calls showInterstitial. In every other case the intent starts at once.
     * SaveImageTask calls this with request code 0 and no finish, so the share screen opens on top
     * of the editor.
     */
    public void startWithAd(Intent intent, int requestCode, boolean finish) {
        try {
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            pendingFinish = finish;
            if (connectionChecker.isConnected()) {
                if ((Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookInterstitialEnabled())
                        || (Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppInterstitialEnabled())
                        || (Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobInterstitialEnabled())) {
                    if (adReady) {
                        new AdDelayTask().execute();
                    } else {
                        startPendingIntent();
                    }
                } else {
                    startPendingIntent();
                }
            } else {
                startPendingIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the square photo container, stickers included, as a JPEG at quality 100 in a folder
     * named after the app on external storage. It then registers the file with the media scanner
     * and opens the share screen; a failed save shows an error instead.
     */
    class SaveImageTask extends AsyncTask<Void, Void, String> {
        /**
         * Captured on the UI thread in onPreExecute and only read in doInBackground. It stays null
         * if the capture threw, and the compress call then fails into the catch.
         */
        private Bitmap bm;

        protected String doInBackground(Void... arg0) {
            String fileName = "";
            try {
                // The folder is named by the app_name string under the external storage root and
                // is created with its parents if missing; if it cannot be created, opening the
                // stream throws.
                File saveDir = new File(Environment
                        .getExternalStorageDirectory()
                        + "/"
                        + getResources().getString(R.string.app_name));
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // The name is Photo_ followed by day, month, year, an underscore, then hours,
                // minutes and seconds, formatted in the device's default locale and time zone.
                SimpleDateFormat s = new SimpleDateFormat("ddMMyyyy_HHmmss");
                String format = s.format(new Date());
                fileName = "Photo_" + format + ".jpg";
                File file = new File(saveDir.getAbsolutePath() + "/" + fileName);
                // try-with-resources closes the stream even if compress throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                // The scan runs asynchronously, and MediaScanListener is given this task.
                MediaScannerConnection.scanFile(FotoDPActivity.this,
                        new String[]{file.toString()}, null,
                        new MediaScanListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                fileName = "";
            }

            // On failure an empty name is returned, and onPostExecute reports the error.
            return fileName;
        }

        /**
         * Runs on the UI thread before doInBackground. The font panel and both galleries stay
         * hidden and the stickers stay locked after the save; this task does not restore them.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (fontStyleBar != null) {
                    fontStyleBar.setVisibility(View.GONE);
                }

                if (frameGallery != null) {
                    frameGallery.setVisibility(View.GONE);
                }

                if (effectGallery != null) {
                    effectGallery.setVisibility(View.GONE);
                }

                if (stickerView != null) {
                    stickerView.setLocked(true);
                }

                if (galleryLayout == null) {
                    galleryLayout = findViewById(R.id.galleryImageLayout);
                }
                // The capture is drawn here, on the UI thread, after the side galleries are hidden
                // and the stickers locked, so it reflects that state.
                galleryLayout.setDrawingCacheEnabled(true);
                bm = Bitmap.createBitmap(galleryLayout.getDrawingCache());
                galleryLayout.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * fileName holds only the name, not the folder, and that is what ShareDPActivity receives
         * as ImagePath.
         */
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);

            try {
                isSaving = false;
                if (fileName.isEmpty()) {
                    Toast.makeText(FotoDPActivity.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(FotoDPActivity.this, "Photo Saved Successfully", Toast.LENGTH_SHORT).show();
                Intent shareIntent = new Intent(FotoDPActivity.this, ShareDPActivity.class);
                shareIntent.putExtra("ImagePath", fileName);
                // Goes through startWithAd when online with a loaded ad config; otherwise the
                // share screen opens directly with a fade.
                if (connectionChecker.isConnected() && Global.adConfig != null) {
                    startWithAd(shareIntent, 0, false);
                } else {
                    startActivity(shareIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists frameNames. Each getView decodes a frame file at one eighth of its size into a new 100
     * by 100 pixel ImageView without reusing convertView, so a frame is decoded again each time it
     * is shown. An item and its id are both its position.
     */
    public class FrameFileAdapter extends BaseAdapter {
        private Context context;

        public FrameFileAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return frameNames.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            imageView.setImageBitmap(BitmapFactory.decodeFile(
                    MainScreenActivity.folderPath + "/"
                            + frameNames[position], options));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.galleryselector));
            return imageView;
        }
    }

    /**
     * Holds 59 thumbnails, effects 0 through 58 of applyColorFilter on the source, built once in
     * the constructor. getView wraps one in a new 100 by 100 ImageView stretched with FIT_XY.
     */
    public class FilterThumbAdapter extends BaseAdapter {
        ArrayList<Bitmap> filteredBitmaps;
        Bitmap sourceBitmap = null;
        private Context context;

        public FilterThumbAdapter(Context c, Bitmap source) {
            context = c;
            sourceBitmap = source;
            buildFilters(sourceBitmap);
        }

        public void buildFilters(Bitmap sourceBitmap) {
            filteredBitmaps = new ArrayList<Bitmap>();
            // The loop runs to 58 inclusive, matching the last case in applyColorFilter; entry 0
            // is the unchanged source.
            for (int i = 0; i <= 58; i++) {
                Bitmap filteredBitmap = applyColorFilter(sourceBitmap, i);
                filteredBitmaps.add(filteredBitmap);
            }
        }

        public int getCount() {
            return filteredBitmaps.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(filteredBitmaps.get(position));
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.galleryselector));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
            return imageView;
        }
    }

    /**
     * Shows a non-cancelable progress dialog with the ads message and waits one second on a
     * background thread. It then dismisses the dialog and calls showInterstitial on the UI thread.
     * The dialog is built when the task is constructed, using appContext, which onCreate sets to
     * this activity.
     */
    private class AdDelayTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(appContext);

        protected Void doInBackground(Void... arg0) {
            try {
                // An interrupted sleep just ends the wait early, and onPostExecute still runs.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.msg_ads));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
