/*
 * Tests the start-up policy screen under Robolectric: the privacy-policy dialog, stored ad consent
 * and its form, the new-frames download, the exit prompt and the Start button's route to the main
 * screen. reset() clears the Global statics before each test, so no items, ad config or consent
 * mode carry over. Network features are tested by taking the single request off the activity's
 * Volley queue with queued(). The test then lets that request fail, or in respond() cancels it and
 * passes a JSON body straight to its listener. The exit prompt's answer returns through answer(),
 * which delivers CloseActivity's result to the policy screen.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import util.AdConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The policy screen's privacy policy, ad consent, new frames, exit prompt and start button. */
@RunWith(RobolectricTestRunner.class)
public class PolicyScreenTest {
    /**
     * Ad settings in which only the Facebook banner is on, while AdMob interstitials are on; the
     * start test reads which network the rotation picks from these.
     */
    static final String CONFIG = "{\"adMob\":true,\"facebook\":true,\"adMobBanner\":false,\"facebookBanner\":true,"
            + "\"adMobInterstitial\":true,\"refreshMinutes\":30}";
    static final String NOT_FOUND = "New frames not found , Stay tuned with us to get new frames in future";
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Global.items = new ArrayList<>();
        Global.adConfig = new AdConfig();
        Global.npaMode = false;
    }

    static BeginWithPolicyActivity open() throws Exception {
        BeginWithPolicyActivity activity = Robolectric.buildActivity(BeginWithPolicyActivity.class).setup().get();
        // Runs work posted during startup before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles so that handlers posted by the click, such as dismissing the dialog, have run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void offline() {
        // A null active network counts as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void privacyPolicyShowsTheHtmlAndOkClosesIt() throws Exception {
        BeginWithPolicyActivity activity = open();
        activity.findViewById(R.id.imgPrivacyPolicy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the licesense_privacy string parsed as HTML, compared as plain text.
        assertEquals(Html.fromHtml(app.getString(R.string.licesense_privacy)).toString(),
                ((TextView) dialog.findViewById(R.id.txtHTML)).getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storedConsentSetsTheAdModeAndTheFormChoiceChangesIt() throws Exception {
        ConsentInformation consent = ConsentInformation.getInstance(app);
        // Consent stored before the screen opens is read at startup: NON_PERSONALIZED turns
        // npaMode on.
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        BeginWithPolicyActivity activity = open();
        assertTrue(Global.npaMode);
        View gdpr = activity.findViewById(R.id.imgGDPRPolicy);
        assertEquals(View.VISIBLE, gdpr.getVisibility());
        gdpr.performClick();
        // Positive answer: PERSONALIZED, npaMode off. Negative answer: NON_PERSONALIZED, npaMode
        // on.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        assertFalse(Global.npaMode);
        gdpr.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertTrue(Global.npaMode);
    }

    @Test
    public void storedPersonalizedTurnsNpaOffAndUnknownLeavesIt() throws Exception {
        // Set to true beforehand, so that a reset to false by UNKNOWN consent would show.
        Global.npaMode = true;
        open();
        assertTrue("UNKNOWN changes nothing", Global.npaMode);
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        open();
        assertFalse(Global.npaMode);
    }

    @Test
    public void getNewFramesOfflineToastsOnlineRequestsAndAnErrorDismissesTheDialog() throws Exception {
        BeginWithPolicyActivity activity = open();
        View button = activity.findViewById(R.id.btn_get_frames);
        offline();
        // Offline, the button shows only a toast and creates no progress dialog.
        button.performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);
        // Restores the default connectivity, which is online.
        ShadowConnectivityManager.reset();
        button.performClick();
        assertTrue(activity.progressDialog.isShowing());
        assertSame(activity.progressDialog, ShadowDialog.getLatestDialog());
        Request<?> request = queued(activity);
        assertEquals(Global.filesPath, request.getUrl());
        assertEquals(Request.Method.POST, request.getMethod());
        // The request is a form-encoded POST to Global.filesPath carrying the package name.
        assertEquals("package=" + app.getPackageName() + "&", new String(request.getBody()));
        AppStart.settle(); // the hidden address ends the live request in the error path
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Failed to get frames information, please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void framesResponseCountsNewFramesOrSaysNotFoundAndHidesTheButton() throws Exception {
        File frames = new File(Environment.getExternalStorageDirectory(), "PhotoFrames/" + app.getPackageName());
        frames.mkdirs();
        // An empty d0.webp on disk makes a listed d0 count as already present.
        new File(frames, "d0.webp").createNewFile();
        BeginWithPolicyActivity activity = open();
        View button = activity.findViewById(R.id.btn_get_frames);
        // The paths are handed over as plain text under a local folder standing for the server
        // (Global's start sets the folder only after the hidden host is decoded).
        Global.folderName = app.getString(R.string.folder);
        // decrypt returns its input bytes, so each path in the JSON is used as written.
        Global.crypto = new util.AesCipher(null, null) {
            @Override public byte[] decrypt(String data) { return data.getBytes(); }
        };
        File server = new File(app.getCacheDir(), "server");
        new File(server, Global.folderName).mkdirs();
        Files.write(new File(server, Global.folderName + "p1").toPath(), new byte[]{1, 2, 3});
        Global.serverHost = server.toURI().toString();
        // A failed download (no p0 on the server) leaves no file and is not counted; the next one still comes.
        respond(activity, "[{\"name\":\"new1.webp\",\"path\":\"p0\"},{\"name\":\"new2.webp\",\"path\":\"p1\"}]");
        Global.serverHost = null;
        // frameList holds both listed entries, but only one file was downloaded.
        assertEquals(2, activity.frameList.size());
        assertEquals("1 New Frames Downloaded.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(frames, "new1.webp").exists());
        // All three bytes of p1 were copied into the frames folder.
        assertEquals(3, new File(frames, "new2.webp").length());
        assertFalse(activity.progressDialog.isShowing());
        // The button stays visible while the list still brought something new.
        assertEquals(View.VISIBLE, button.getVisibility());
        // On disk, or outside the folder: nothing new.
        respond(activity, "[{\"name\":\"d0.webp\",\"path\":\"p2\"},{\"name\":\"../x.webp\",\"path\":\"p3\"}]");
        // "../x.webp" would resolve outside the frames folder, so nothing is written beside it.
        assertFalse(new File(frames.getParentFile(), "x.webp").exists());
        assertEquals(NOT_FOUND, ShadowToast.getTextOfLatestToast());
        // With nothing new, the button is hidden.
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    /** Clicks Get New Frames, cancels the live request and hands its listener the server's answer. */
    @SuppressWarnings("unchecked")
    static void respond(BeginWithPolicyActivity activity, String json) throws Exception {
        activity.findViewById(R.id.btn_get_frames).performClick();
        Request<?> request = queued(activity);
        // mListener is StringRequest's private response listener, read by reflection so the answer
        // can be delivered by hand.
        Field listener = StringRequest.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        Response.Listener<String> answer = (Response.Listener<String>) listener.get(request);
        // Cancelling first means the live request delivers nothing of its own, neither an answer
        // nor an error.
        request.cancel();
        answer.onResponse(json);
        AppStart.settle();
    }

    static Request<?> queued(BeginWithPolicyActivity activity) {
        List<Request<?>> seen = new ArrayList<>();
        // The filter records each queued request and returns false, since add returns true, so
        // nothing is cancelled; exactly one request must be pending.
        activity.requestQueue.cancelAll(r -> !seen.add(r));
        assertEquals(1, seen.size());
        return seen.get(0);
    }

    @Test
    public void backOpensTheExitPromptAndASecondBackClosesThePolicyScreen() throws Exception {
        BeginWithPolicyActivity policy = open();
        CloseActivity prompt = prompt(policy);
        // The first back shows msg_exit and the prompt stays open; the second back closes it with
        // code "11".
        prompt.onBackPressed();
        assertEquals(app.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isFinishing());
        prompt.onBackPressed();
        answer(policy, prompt, "11");
        assertTrue(policy.isFinishing());
    }

    @Test
    public void exitPromptOkClosesAndCancelStays() throws Exception {
        BeginWithPolicyActivity policy = open();
        CloseActivity prompt = prompt(policy);
        // Cancel closes the prompt with code "12" and the policy screen stays; Ok sends "11" and
        // the policy screen finishes.
        prompt.findViewById(R.id.txtCancel).performClick();
        answer(policy, prompt, "12");
        assertFalse(policy.isFinishing());
        prompt = prompt(policy);
        prompt.findViewById(R.id.txtOk).performClick();
        answer(policy, prompt, "11");
        assertTrue(policy.isFinishing());
    }

    @Test
    public void storedAppListShowsOnlineAndATapOpensTheLink() throws Exception {
        // Stores the ad config, an empty second list and one app entry, which the exit prompt
        // shows.
        Global.settingsStore.save(CONFIG, "[]", "[{\"name\":\"Some App\",\"icon\":\"\",\"url\":\"https://example.com/app\"}]");
        BeginWithPolicyActivity policy = open();
        CloseActivity prompt = prompt(policy);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.llAppList).getVisibility());
        GridView grid = prompt.findViewById(R.id.gridview_apps);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        // getView builds a cell for the click, since the grid has not laid out any children here.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent view = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/app", view.getDataString());
        // A prompt opened while offline hides the app list.
        offline();
        assertEquals(View.GONE, prompt(policy).findViewById(R.id.llAppList).getVisibility());
    }

    static CloseActivity prompt(BeginWithPolicyActivity policy) {
        // Back on the policy screen starts CloseActivity for a result; the prompt is built from
        // that same intent.
        policy.onBackPressed();
        Intent asked = shadowOf(policy).getNextStartedActivityForResult().intent;
        assertEquals(CloseActivity.class.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(CloseActivity.class, asked).setup().get();
    }

    static void answer(BeginWithPolicyActivity policy, CloseActivity prompt, String code) {
        assertTrue(prompt.isFinishing());
        Intent result = shadowOf(prompt).getResultIntent();
        assertEquals(code, result.getStringExtra("code"));
        // A new intent for CloseActivity identifies the request that was started, so the prompt's
        // result code and its "code" extra reach the policy screen.
        shadowOf(policy).receiveResult(new Intent(policy, CloseActivity.class), shadowOf(prompt).getResultCode(), result);
    }

    @Test
    public void startButtonAppliesTheStoredAdConfigAndOpensTheMainScreen() throws Exception {
        Global.settingsStore.save(CONFIG, "[]", "[]");
        // Start applies the stored CONFIG before the main screen opens; the asserts read the
        // rotation's picks.
        start();
        assertTrue(Global.adConfig.isFacebookBannerEnabled());
        assertEquals("first network with banners on", 2, Global.getAdRotation().bannerNetwork);
        assertEquals("first network with interstitials on", 1, Global.getAdRotation().interstitialNetwork);
    }

    @Test
    public void withNoStoredConfigTheMainScreenOpensWithAdsOff() throws Exception {
        Intent next = start();
        // With nothing stored, adConfig stays null and the main screen's ad container gets no
        // children.
        assertNull(Global.adConfig);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, next).setup().get();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.llAds)).getChildCount());
    }

    /** Taps Start, lets ProcessingActivity do its work and returns the main screen it asks for. */
    static Intent start() throws Exception {
        BeginWithPolicyActivity policy = open();
        // Start opens ProcessingActivity, which asks for the main screen once its background work
        // settles and then finishes itself.
        policy.findViewById(R.id.txt_start).performClick();
        Intent processing = StartTest.nextAppActivity(policy);
        assertEquals(ProcessingActivity.class.getName(), processing.getComponent().getClassName());
        ProcessingActivity activity = Robolectric.buildActivity(ProcessingActivity.class, processing).setup().get();
        AppStart.settle();
        Intent next = StartTest.nextAppActivity(activity);
        assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }
}
