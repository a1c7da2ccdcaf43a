/*
 * Checks under Robolectric the single-photo share screen and the pager opened from the main
 * screen's grid, using three solid-colour JPEGs written before each test. Each test builds an
 * activity and reads the colour drawn at the image's centre through shown(). It then clicks
 * buttons and reads the intents started for request 11 through shared(), which unwraps chooser
 * intents. Deleting goes through deleteAsked(). Global.adConfig, FileProvider's root cache and
 * MainScreenActivity.photoPaths are static state that the tests reset or edit.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import util.AdConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen of one saved photo, and the pager over the saved photos. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The text every share ends with when no share link is stored; the second test expects a
     * stored link in place of the store address.
     */
    static final String STORE = "Download now https://play.google.com/store/apps/details?id=com.norvavik.waterfalldpphotoframes";
    /**
     * SHARES and TARGETS pair by index: each button's send intent must name that package. The
     * general share button has null and so names none, and shared() unwraps its intent from the
     * chooser.
     */
    static final int[] SHARES = {R.id.imgWp, R.id.imgFb, R.id.imgIg, R.id.imgShare};
    static final String[] TARGETS = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
    File dir;

    /** Photo_0 red, Photo_1 green, Photo_2 blue in the app's photo folder; no ad config yet. */
    @Before
    public void photos() throws Exception {
        // Global.adConfig is static and outlives a test, so a fresh AdConfig puts every test back
        // to no stored config, whatever an earlier test set.
        Global.adConfig = new AdConfig();
        // The FileProvider keeps the roots it read in a static map; each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        dir = new File(Environment.getExternalStorageDirectory(), "Photo Frames");
        dir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // These are pure-colour 60 by 40 bitmaps. JPEG, even at quality 100, can shift the
            // decoded colours slightly, which is why near() compares with a tolerance.
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "Photo_" + i + ".jpg"))) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
    }

    @Test
    public void sharePhotoScreenShowsSharesSetsAsAndDeletes() throws Exception {
        ShareDPActivity a = Robolectric.buildActivity(ShareDPActivity.class,
                new Intent().putExtra("ImagePath", "Photo_0.jpg")).setup().get();
        View image = a.findViewById(R.id.imgImage);
        shown(a, image); // the image loader starts on the first draw
        AppStart.settle();
        assertTrue(near(Color.RED, shown(a, image)));
        sharesAndSetAs(a, "Photo_0");
        deleteAsked(a);
        assertFalse(new File(dir, "Photo_0.jpg").exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareTextTakesTheStoredLinkAndNoPathLeavesTheScreenBlank() {
        // Feeds a response carrying a shareLink, and the share text then ends with that link after
        // "Download now" instead of the store address.
        new AppListResponseListener().onResponse("{\"config\":{\"shareLink\":\"https://example.com/app\"}}");
        ShareDPActivity a = Robolectric.buildActivity(ShareDPActivity.class,
                new Intent().putExtra("ImagePath", "Photo_1.jpg")).setup().get();
        assertTrue(shared(a, R.id.imgWp).getStringExtra(Intent.EXTRA_TEXT).endsWith("Download now https://example.com/app"));

        // Without the ImagePath extra no image is set, and every button, delete included, does
        // nothing: no activity is started and no dialog appears.
        ShareDPActivity blank = Robolectric.buildActivity(ShareDPActivity.class).setup().get();
        assertNull(((ImageView) blank.findViewById(R.id.imgImage)).getDrawable());
        for (int id : new int[]{R.id.imgWp, R.id.imgFb, R.id.imgIg, R.id.imgShare, R.id.imgSetWall, R.id.imgDel}) {
            blank.findViewById(id).performClick();
        }
        assertNull(shadowOf(blank).getNextStartedActivityForResult());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void pagerOpensAtTheTappedPhotoAndActsOnTheCurrentPage() throws Exception {
        ShareDPfromPagerActivity p = pagerAt(1);
        assertTrue(near(Color.GREEN, shown(p, p.pager)));
        assertEquals(uri("Photo_1"), shared(p, R.id.imgWp).getParcelableExtra(Intent.EXTRA_STREAM));

        // Drags from x 250 to x 50 in ten 20-pixel steps. Each move waits 10 ms of idled clock so
        // the event times differ and give a velocity. Afterwards the pager shows Photo_0, and
        // every action applies to that page.
        long t = SystemClock.uptimeMillis();
        p.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        for (int k = 1; k <= 10; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            p.pager.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 250 - 20 * k, 200, 0));
        }
        p.pager.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 200, 0));
        assertTrue(near(Color.RED, shown(p, p.pager)));
        sharesAndSetAs(p, "Photo_0");
        deleteAsked(p);
        assertFalse(new File(dir, "Photo_0.jpg").exists());
        assertTrue(new File(dir, "Photo_1.jpg").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
    }

    @Test
    public void pagerPastTheListShowsTheErrorMessage() throws Exception {
        ShareDPfromPagerActivity p = pagerAt(2);
        // photoPaths is the static list the main screen filled; removing entry 2 leaves the
        // pager's current index past its end.
        MainScreenActivity.photoPaths.remove(2);
        for (int id : new int[]{R.id.imgWp, R.id.imgFb, R.id.imgIg, R.id.imgShare, R.id.imgSetWall}) {
            // Resetting before each click makes sure the toast checked is the one this click
            // raised.
            ShadowToast.reset();
            p.findViewById(id).performClick();
            assertEquals(p.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(p).getNextStartedActivityForResult());
    }

    /** Opens the main screen, which lists the photos, and taps the photo at pos. */
    static ShareDPfromPagerActivity pagerAt(int pos) throws Exception {
        // The grid lists the photos written in photos(), and it must be laid out after settling
        // for getChildAt(pos) to return a child.
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        AppStart.settle();
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The pager is built from the very intent the main screen started for request 3, so its
        // extras decide the first page.
        assertEquals(3, open.requestCode);
        return Robolectric.buildActivity(ShareDPfromPagerActivity.class, open.intent).setup().get();
    }

    /** Runs a second of frames; the colour at the middle of the view as drawn in the window. */
    static int shown(Activity a, View v) {
        View root = a.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Runs 60 frames of 16 ms each, about 960 ms of clock. The whole window is redrawn each
        // time so loaders and page animations finish before the pixel is read.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(screen));
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The window location is relative to the decor view drawn into screen, so adding half the
        // view's size gives its centre pixel.
        return screen.getPixel(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
    }

    static boolean near(int expected, int actual) {
        // The sum of the red, green and blue differences must stay under 40, and alpha is ignored.
        // For example, a decoded (250, 6, 4) against pure red gives 5 + 6 + 4 = 15 and passes.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /**
     * Clicks a share button; returns the intent started for request 11: one for a given app goes to
     * it straight (so a missing app is reported), any other is offered in the chooser.
     */
    static Intent shared(Activity a, int button) {
        a.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Every share and set-as action is started for result with request code 11.
        assertEquals(11, started.requestCode);
        if (started.intent.getPackage() != null) return started.intent;
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        return started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Each share button sends the photo with the share text to its app; set as attaches it. */
    static void sharesAndSetAs(Activity a, String photo) {
        for (int i = 0; i < 4; i++) {
            Intent send = shared(a, SHARES[i]);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(TARGETS[i], send.getPackage());
            assertEquals(uri(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        }
        // Set as also goes through shared(), so it too must use request 11. The photo travels as
        // the data uri, not as EXTRA_STREAM.
        Intent set = shared(a, R.id.imgSetWall);
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        assertEquals(uri(photo), set.getData());
    }

    static Uri uri(String photo) {
        // Builds the provider authority, the external root name, then the path below storage, with
        // the space in Photo Frames encoded as %20.
        return Uri.parse("content://com.norvavik.waterfalldpphotoframes.provider/external/Photo%20Frames/" + photo + ".jpg");
    }

    /** Delete asks first; nothing is gone until the confirming button (labelled OK) is pressed. */
    void deleteAsked(Activity a) {
        a.findViewById(R.id.imgDel).performClick();
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.msg_sure_delete), shadowOf(asked).getMessage());
        assertEquals(3, dir.list().length);
        // The negative button is the one that confirms the delete here, and the file checks after
        // deleteAsked() depend on it.
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click posted to the main looper before the caller checks the folder.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
