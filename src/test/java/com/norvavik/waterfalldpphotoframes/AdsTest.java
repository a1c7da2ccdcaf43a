/*
 * Drives the five screens under Robolectric against ad configs that go through the server-answer
 * path, and checks how banners and interstitials share one rotating turn. Each screen's banner
 * takes the network the turn points at and moves the turn on; a banner failure loads the next
 * network into the same container. An interstitial holds the screen behind a msg_ads progress
 * dialog before the queued screen opens or the pager closes. Non-personalized mode is checked on
 * every AdMob request the shadows record and on the consent handed to StartApp, and refresh timing
 * is checked by whether a fetch is reached.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import util.AdConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banners and interstitials over the three ad networks, from the stored ad config. AdMob
 * banners record their requests: a real one fails some seconds later and moves the turn at random.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.LoadedBanner.class)
public class AdsTest {
    /**
     * The first three are the networks' master flags and the last three their banner flags, each
     * group in network order 1, 2, 3, so flag index i belongs to network i % 3 + 1.
     */
    static final String[] FLAGS = {"adMob", "facebook", "startApp", "adMobBanner", "facebookBanner", "startAppBanner"};
    /**
     * Static, so it collects requests across tests; only the non-personalized test clears it
     * before counting.
     */
    static final List<AdRequest> REQUESTS = new ArrayList<>();
    File photo;

    @Before
    public void start() throws Exception {
        // Global keeps its state in static fields, so each test starts with an empty config,
        // personalized mode and no refresh stamp, and with no photo paths left on the main screen.
        Global.adConfig = new AdConfig();
        Global.npaMode = false;
        Global.lastRefreshStamp = "";
        MainScreenActivity.photoPaths.clear();
        // The share screen gets this file's name and the pager opens position 0, so both screens
        // rely on this photo.
        photo = new File(Environment.getExternalStorageDirectory(), "Photo Frames/Photo_1.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 60 by 40 JPEG, so the screens that open it can decode it.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void eachScreenTakesTheNextNetworksBannerAndAFailureLoadsTheNext() throws Exception {
        store(on(FLAGS));
        Robolectric.buildActivity(ProcessingActivity.class).setup(); // reads the stored config into the turns
        AppStart.settle();
        Activity[] s = screens();
        // Five screens over three networks: the turn goes 1, 2, 3, 1, 2 and is left at 3.
        assertArrayEquals(new int[]{1, 2, 3, 1, 2}, networks(s));
        ((AdView) ads(s[0]).getChildAt(0)).getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        // The failed AdMob banner is replaced by the network the turn was left on, StartApp.
        assertEquals(3, network(s[0]));
    }

    @Test
    public void everyBannerListenersFailureLoadsTheNextNetworkInPlace() throws Exception {
        configure(on(FLAGS));
        Activity[] s = screens();
        MainScreenActivity m = (MainScreenActivity) s[0];
        FotoDPActivity f = (FotoDPActivity) s[1];
        EmojiActivity e = (EmojiActivity) s[2];
        ShareDPActivity sh = (ShareDPActivity) s[3];
        ShareDPfromPagerActivity p = (ShareDPfromPagerActivity) s[4];
        LinearLayout[] l = Arrays.stream(s).map(AdsTest::ads).toArray(LinearLayout[]::new);
        // Three failures for each screen, in network order, so failure i belongs to screen i / 3.
        Runnable[] failures = {
                () -> new MainAdMobListener(m, l[0]).onAdFailedToLoad(0),
                () -> new MainFacebookAdListener(m, l[0]).onError(null, null),
                () -> new MainStartAppBannerListener(m, l[0]).onFailedToReceiveAd(null),
                () -> new AdMobBannerListener(f, l[1]).onAdFailedToLoad(0),
                () -> new FbBannerAdListener(f, l[1]).onError(null, null),
                () -> new FailoverBannerListener(f, l[1]).onFailedToReceiveAd(null),
                () -> new EmojiAdMobListener(e, l[2]).onAdFailedToLoad(0),
                () -> new EmojiFacebookAdListener(e, l[2]).onError(null, null),
                () -> new EmojiStartAppBannerListener(e, l[2]).onFailedToReceiveAd(null),
                () -> new AdMobFailedListener(sh, l[3]).onAdFailedToLoad(0),
                () -> new FacebookAdListener(sh, l[3]).onError(null, null),
                () -> new StartAppAdListener(sh, l[3]).onFailedToReceiveAd(null),
                () -> new BannerAdListener(p, l[4]).onAdFailedToLoad(0),
                () -> new FacebookBannerListener(p, l[4]).onError(null, null),
                () -> new StartAppBannerListener(p, l[4]).onFailedToReceiveAd(null)};
        // With the turn at 1, each failure loads the network the turn holds and moves it on, so
        // the failures load 1, 2, 3, 1, 2, 3 and so on; failure 4, the editor's Facebook listener,
        // must leave network 2 in the editor.
        Global.getAdRotation().bannerNetwork = 1;
        for (int i = 0; i < failures.length; i++) {
            failures[i].run();
            assertEquals("failure " + i, i % 3 + 1, network(s[i / 3]));
        }
    }

    @Test
    public void theTurnGoesOverTheNetworksWhoseBannersAreOn() throws Exception {
        for (int off = -1; off < FLAGS.length; off++) { // all on, then each flag off in turn
            List<String> kept = new ArrayList<>(Arrays.asList(FLAGS));
            List<Integer> turn = new ArrayList<>(Arrays.asList(1, 2, 3));
            if (off >= 0) {
                kept.remove(off);
                // Turning off either flag of a network removes that network from the turn: index
                // 4, facebookBanner, drops network 2 and leaves the turn 1, 3.
                turn.remove(off % 3);
            }
            configure(on(kept.toArray(new String[0])));
            // The turn is not reset between passes, so each pass continues it; with turn 1, 3 the
            // second pass, at 5, expects 3, 1, 3, 1, 3.
            for (int pass = 0; pass < 15; pass += 5) { // each screen takes each network's turn
                int[] expected = new int[5];
                for (int k = 0; k < 5; k++) expected[k] = turn.get((pass + k) % turn.size());
                Activity[] s = screens();
                assertArrayEquals(off + " off", expected, networks(s));
                // No banner here ever loads, so the editor's photo area must stay square whatever
                // network it holds.
                View photoArea = s[1].findViewById(R.id.galleryImageLayout);
                assertEquals("an empty banner takes no room", photoArea.getWidth(), photoArea.getHeight());
            }
        }
    }

    @Test
    public void interstitialWaitsASecondBehindTheMessageThenTheQueuedScreenOpens() throws Exception {
        // Only AdMob and Facebook interstitials are on, so the interstitial turn alternates
        // between 1 and 2.
        configure(on("adMob", "facebook", "adMobInterstitial", "facebookInterstitial"));
        FotoDPActivity editor = (FotoDPActivity) screens()[1];
        editor.findViewById(R.id.save).performClick();
        ProgressDialog wait = waiting();
        // The share screen is only queued after the wait, so nothing has started while the dialog
        // shows.
        assertNull(StartTest.nextAppActivity(editor));
        AppStart.settle();
        assertFalse(wait.isShowing());
        assertEquals(ShareDPActivity.class.getName(), StartTest.nextAppActivity(editor).getComponent().getClassName());
        // One interstitial has been shown, moving the turn from 1 to 2.
        assertEquals(2, Global.getAdRotation().interstitialNetwork);

        ShareDPfromPagerActivity pager = Robolectric.buildActivity(ShareDPfromPagerActivity.class,
                new Intent().putExtra("pos", 0)).setup().get();
        pager.findViewById(R.id.imgDel).performClick();
        // After the negative button the pager shows the same wait, and only finishes once it is
        // over.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waiting();
        assertFalse(pager.isFinishing());
        AppStart.settle();
        assertTrue(pager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // The second interstitial wraps the two-network turn back to 1.
        assertEquals(1, Global.getAdRotation().interstitialNetwork);
    }

    @Test
    @Config(shadows = {LoadedInterstitial.class, StartAppConsent.class})
    public void nonPersonalizedModeAddsTheNpaExtrasAndWithholdsStartAppConsent() throws Exception {
        configure(on("adMob", "startApp", "adMobBanner", "adMobInterstitial"));
        for (boolean npa : new boolean[]{true, false}) {
            Global.npaMode = npa;
            REQUESTS.clear();
            screens();
            // Counts only hold when both shadows record, which is why this test adds
            // LoadedInterstitial.
            assertEquals(7, REQUESTS.size()); // five banners, the editor's and the pager's interstitials
            for (AdRequest request : REQUESTS) {
                Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
                // In non-personalized mode every AdMob request carries the AdMob adapter extras
                // with npa set to "1"; otherwise none has it.
                assertEquals(npa, extras != null && "1".equals(extras.getString("npa")));
            }
            // StartApp gets consent only in personalized mode.
            assertEquals(!npa, StartAppConsent.given);
        }
    }

    @Test
    public void refreshFetchesWithoutAStampOrWhenItIsOld() throws Exception {
        // With no stamp stored, a refresh always fetches.
        assertTrue(fetches());
        store("\"refreshMinutes\":30");
        // Storing a server answer records a fresh stamp, so a refresh right after does not fetch.
        assertFalse(fetches());
        assertEquals(30, Global.adConfig.getRefreshMinutes());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A refresh is due once the stamp is at least refreshMinutes old: 29 minutes skips the
        // fetch and 30 fetches.
        for (int age : new int[]{29, 30}) {
            String stamp = format.format(new Date(System.currentTimeMillis() - age * 60000L));
            // Written straight to the store so the stamp can be backdated.
            Global.settingsStore.save(new JSONObject().put("refreshMinutes", 30).put("lastRefresh", stamp).toString(), "[]", "[]");
            assertEquals(age == 30, fetches());
        }
    }

    /** A fetch stops at the hidden address, leaving the cipher's refusal printed. */
    static boolean fetches() {
        // The fetch is detected by the text Global.fetchAds in what reaches System.err, so
        // System.err is captured for the call and always put back.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            Global.refreshAds("source");
        } finally {
            System.setErr(err);
        }
        return printed.toString().contains("Global.fetchAds");
    }

    static String on(String... flags) {
        // Builds the body of a JSON object without braces: on("a", "b") gives "a":true,"b":true,
        // each name in quotes.
        return "\"" + String.join("\":true,\"", flags) + "\":true";
    }

    /** Stores a config as the server's answer does, with every ad unit of every screen. */
    static void store(String config) {
        StringBuilder units = new StringBuilder();
        // Four units for each of the five screens, named kind prefix plus screen class name, all
        // with the same id.
        for (String screen : new String[]{"MainScreenActivity", "FotoDPActivity", "EmojiActivity", "ShareDPActivity", "ShareDPfromPagerActivity"}) {
            for (String kind : new String[]{"admob_banner_", "fb_banner_", "admob_inter_", "fb_inter_"}) {
                units.append(",{\"name\":\"").append(kind).append(screen).append("\",\"id\":\" unit \"}");
            }
        }
        // substring(1) drops the leading comma; the answer carries no apps.
        new AppListResponseListener().onResponse("{\"config\":{" + config + "},\"adUnits\":[" + units.substring(1) + "]}");
    }

    /** Stores the config and starts the turns from it, as the processing screen does. */
    static void configure(String config) {
        store(config);
        // Storing alone leaves the turns as they were; this starts them from the new config.
        Global.getAdRotation().applyAdConfig(Global.adConfig);
    }

    /** Opens the main screen, the editor (with two frames), the emoji, share and pager screens. */
    Activity[] screens() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // Read only after the main screen is set up, and filled with two frames so the editor has
        // some to show.
        File frames = new File(MainScreenActivity.folderPath);
        frames.mkdirs();
        for (int i = 0; i < 2; i++) {
            try (InputStream in = main.getAssets().open("d" + i + ".webp")) {
                Files.copy(in, new File(frames, "d" + i + ".webp").toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The order matters: the tests index screens as main, editor, emoji, share and pager.
        return new Activity[]{main,
                Robolectric.buildActivity(FotoDPActivity.class, new Intent().putExtra("pic", photo.getPath())).setup().get(),
                Robolectric.buildActivity(EmojiActivity.class).setup().get(),
                Robolectric.buildActivity(ShareDPActivity.class, new Intent().putExtra("ImagePath", photo.getName())).setup().get(),
                Robolectric.buildActivity(ShareDPfromPagerActivity.class, new Intent().putExtra("pos", 0)).setup().get()};
    }

    static LinearLayout ads(Activity a) {
        return a.findViewById(R.id.llAds);
    }

    /** The network whose banner the screen holds: 1 AdMob, 2 Facebook, 3 StartApp, 0 none. */
    static int network(Activity a) {
        // A screen holding more than one banner fails here, so a failure must replace the banner
        // rather than add one.
        assertTrue(ads(a).getChildCount() <= 1);
        View banner = ads(a).getChildAt(0);
        // Checked against the three networks' view classes; an empty container gives 0.
        return banner instanceof AdView ? 1 : banner instanceof com.facebook.ads.AdView ? 2 : banner instanceof Banner ? 3 : 0;
    }

    static int[] networks(Activity[] screens) {
        return Arrays.stream(screens).mapToInt(AdsTest::network).toArray();
    }

    /** The dialog that holds the screen while the interstitial is due: msg_ads. */
    static ProgressDialog waiting() throws InterruptedException {
        // Polls for about a second, idling the main looper each time so the dialog can appear.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof ProgressDialog && d.isShowing()) {
                assertEquals(d.getContext().getString(R.string.msg_ads), shadowOf((ProgressDialog) d).getMessage());
                return (ProgressDialog) d;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no msg_ads dialog");
    }

    /** Records the AdMob requests instead of sending them (none could be answered here). */
    @Implements(className = "com.google.android.gms.ads.BaseAdView")
    public static class LoadedBanner extends ShadowViewGroup {
        /**
         * Records instead of loading, so no AdMob banner fails on its own and moves the turn.
         */
        @Implementation
        protected void loadAd(AdRequest request) {
            REQUESTS.add(request);
        }
    }

    /**
     * Only active in the non-personalized test, where interstitial requests must be counted too.
     */
    @Implements(InterstitialAd.class)
    public static class LoadedInterstitial {
        @Implementation
        protected void loadAd(AdRequest request) {
            REQUESTS.add(request);
        }
    }

    /** Records the consent the main screen hands to StartApp. */
    @Implements(StartAppSDK.class)
    public static class StartAppConsent {
        /**
         * Null until the main screen calls setUserConsent.
         */
        static Boolean given;

        @Implementation
        protected static void setUserConsent(Context context, String type, long time, boolean enabled) {
            given = enabled;
        }
    }
}
