/*
 * Drives the photo editor under Robolectric from start to end. open() stages three frame files and
 * a photo that is red on the left and blue on the right, with a chosen EXIF orientation, then
 * launches the editor and idles the main looper. Tests click views and send synthetic
 * multi-pointer touches through touch() and twoFingers(). They check pixels that drawn() renders
 * from the photo, the sticker view or the saved file, using near() to absorb JPEG error.
 * Background work such as font fetches and saving is awaited by polling a condition while idling,
 * and reset() restores shared statics after each test.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.flask.colorpicker.ColorPickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import util.AdConfig;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's frames, touch, effects, text and save. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Pointer-down of the second finger: the action carries pointer index 1 in the bits above
     * ACTION_POINTER_INDEX_SHIFT, matching the second x,y pair that touch() places at index 1.
     */
    static final int POINTER_DOWN = ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT);
    /**
     * Lifts the pointer at index 1 in the same way, so the first finger is still down afterwards.
     */
    static final int POINTER_UP = ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT);

    /** Frames d0..d2 in the frames folder and a 200x100 photo, red left half, blue right half. */
    static FotoDPActivity open() throws Exception {
        return open(ExifInterface.ORIENTATION_NORMAL);
    }

    static FotoDPActivity open(int orientation) throws Exception {
        // Installs the font and media providers before the activity is built, so anything it
        // queries while starting up finds them.
        Application app = RuntimeEnvironment.getApplication();
        HostStandIns.register();
        File frames = new File(Environment.getExternalStorageDirectory(), "PhotoFrames/" + app.getPackageName());
        frames.mkdirs();
        // REPLACE_EXISTING keeps Files.copy from failing when a frame is already there, for
        // example on a second open() in the same test.
        for (int i = 0; i < 3; i++) {
            try (InputStream in = app.getAssets().open("d" + i + ".webp")) {
                Files.copy(in, new File(frames, "d" + i + ".webp").toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The editor looks its frames up through this static, so it must be set before the
        // activity is created.
        MainScreenActivity.folderPath = frames.getPath();
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Columns 100..199 turn blue while 0..99 stay red, so tests can tell rotation and
        // mirroring apart by which side each colour lands on.
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) photo.setPixel(x, y, Color.BLUE);
        File pic = new File(app.getCacheDir(), "pic.jpg");
        // Quality 100 keeps the JPEG colour drift inside near()'s tolerance of 11 per channel.
        try (FileOutputStream out = new FileOutputStream(pic)) { photo.compress(Bitmap.CompressFormat.JPEG, 100, out); }
        // The orientation tag is written into the file after compressing, because Bitmap.compress
        // writes no EXIF; aPhotoTakenSidewaysShowsUpright checks that the editor honours it.
        ExifInterface exif = new ExifInterface(pic.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // The editor gets the file path in "pic" and index 0 in "index_photo", the same extras the
        // main screen tests expect the camera and gallery paths to send.
        Intent intent = new Intent(app, FotoDPActivity.class).putExtra("pic", pic.getPath()).putExtra("index_photo", 0);
        // setup() runs the lifecycle through resume and attaches the views; the idle() after it
        // runs work that loading posted to the looper.
        FotoDPActivity editor = Robolectric.buildActivity(FotoDPActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** The app's statics outlive a test: give the next one a fresh start. */
    @After
    public void reset() {
        // Restores the values the tests start from, so a test that changes these statics cannot
        // affect the next one.
        Global.adConfig = new AdConfig();
        PaintConfig.mode = 1;
        PaintConfig.color = Color.WHITE;
    }

    /**
     * Runs every task queued on the paused main looper up to now.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Runs the main looper until the condition holds (background tasks, font callbacks). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of about 20 ms, roughly ten seconds, without failing; the
        // caller's next assert then reports it. The last idle() runs whatever the finished task
        // posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) { idle(); Thread.sleep(20); }
        idle();
    }

    /** One touch event with a finger at each x,y pair (pointer i has id i). */
    static void touch(View v, int action, float... xy) {
        // Each finger takes two floats, so n is the number of pairs and an odd trailing value is
        // dropped.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            // Ids equal indexes, so the pointer that POINTER_DOWN names at index 1 also has id 1
            // throughout the gesture.
            props[i].id = i;
            props[i].toolType = TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, meta and button state 0, x and y precision 1, and device id,
        // edge flags and flags 0. Dispatching through the view lets its touch listeners and
        // children receive the event as they would on a device.
        v.dispatchTouchEvent(obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** A two-finger gesture from one pair of positions to another, in two steps. */
    static void twoFingers(View v, float[] from, float[] to) {
        float[] mid = new float[4];
        // The midpoint splits the move into two halves; for example, a finger going from x 110 to
        // 60 passes x 85 on the way.
        for (int i = 0; i < 4; i++) mid[i] = (from[i] + to[i]) / 2;
        // The first finger goes down alone, the second joins, both move twice, then the second
        // lifts before the first.
        touch(v, ACTION_DOWN, from[0], from[1]);
        touch(v, POINTER_DOWN, from);
        touch(v, ACTION_MOVE, mid);
        touch(v, ACTION_MOVE, to);
        touch(v, POINTER_UP, to);
        touch(v, ACTION_UP, to[0], to[1]);
    }

    static Bitmap drawn(View v) {
        // A fresh ARGB bitmap starts transparent, so any pixel the view does not paint reads 0,
        // which the tests use to find the photo's edges.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static boolean near(int expected, int actual) {
        // Alpha is ignored; each of red, green and blue may differ by at most 11.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    /**
     * Depth-first search that checks v itself first and returns the first view of the given type,
     * or null when the subtree has none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static int border(FotoDPActivity editor, int frame) {
        // Pixel (5,5) of the frame file at this index in the editor's list samples the frame's
        // border colour, to compare with what is shown or saved.
        return BitmapFactory.decodeFile(MainScreenActivity.folderPath + "/" + editor.frameNames[frame]).getPixel(5, 5);
    }

    @Test
    public void photoShowsUnderFrameOneAndTheFrameGalleryAndOneFingerChangeIt() throws Exception {
        FotoDPActivity editor = open();
        // As child 0, the photo is drawn first in cameraPreview, beneath any later children.
        assertSame(editor.photoView, editor.cameraPreview.getChildAt(0));
        Bitmap frame = ((BitmapDrawable) editor.frameImage.getBackground()).getBitmap();
        // The editor opens on frame index 1, not 0.
        assertEquals(border(editor, 1), frame.getPixel(5, 5));
        // Choosing gallery item 2 replaces the frame image's background with frame 2.
        editor.frameGallery.performItemClick(editor.frameGallery.getChildAt(2), 2, 2);
        assertEquals(border(editor, 2), ((BitmapDrawable) editor.frameImage.getBackground()).getBitmap().getPixel(5, 5));

        // The 200x100 photo is centred in the 320px square: x 60..260, y 110..210.
        Bitmap photo = drawn(editor.photoView);
        // (65,115) lies just inside the photo's top-left corner, in the red half; (65,105) is 5px
        // above the photo and stays empty.
        assertTrue(near(Color.RED, photo.getPixel(65, 115)));
        assertEquals(0, photo.getPixel(65, 105));
        // One-finger drag by +30 in x and -20 in y, in two moves.
        touch(editor.galleryLayout, ACTION_DOWN, 160, 160);
        touch(editor.galleryLayout, ACTION_MOVE, 170, 150);
        touch(editor.galleryLayout, ACTION_MOVE, 190, 140);
        touch(editor.galleryLayout, ACTION_UP, 190, 140);
        photo = drawn(editor.photoView);
        // Shifted by (30,-20), the photo spans x 90..290 and y 90..190, so (65,115) is now empty
        // and (95,95) is red.
        assertEquals("moved right", 0, photo.getPixel(65, 115));
        assertTrue("and up with the finger", near(Color.RED, photo.getPixel(95, 95)));
    }

    @Test
    public void aPhotoTakenSidewaysShowsUpright() throws Exception {
        // EXIF orientation 6: the stored pixels are turned 90 degrees clockwise for display, left half on top.
        Bitmap photo = drawn(open(ExifInterface.ORIENTATION_ROTATE_90).photoView);
        // Turned upright, the photo is 100 wide and 200 tall and centred at x 110..210, y 60..260:
        // (160,70) is near the top in red and (160,250) near the bottom in blue.
        assertTrue(near(Color.RED, photo.getPixel(160, 70)) && near(Color.BLUE, photo.getPixel(160, 250)));
        // x 70 lies left of the narrowed photo.
        assertEquals(0, photo.getPixel(70, 160));
    }

    @Test
    public void twoFingersSpreadingEnlargePinchingShrinkAndTurningRotate() throws Exception {
        FotoDPActivity editor = open();
        View area = editor.galleryLayout;
        // The gap between the fingers grows from 100 to 200, doubling the scale: the 400x200 photo
        // spans x -40..360, y 60..260, so x 20 is red and x 300 is blue.
        twoFingers(area, new float[]{110, 160, 210, 160}, new float[]{60, 160, 260, 160});
        Bitmap photo = drawn(editor.photoView);
        assertTrue("twice as large", near(Color.RED, photo.getPixel(20, 160)) && near(Color.BLUE, photo.getPixel(300, 160)));
        // The gap shrinks from 200 to 50, a factor of one quarter, taking the photo from twice to
        // half its size: 100x50 at x 110..210, y 135..185. So x 105 is empty and x 115 is red.
        twoFingers(area, new float[]{60, 160, 260, 160}, new float[]{135, 160, 185, 160});
        photo = drawn(editor.photoView);
        assertEquals("half as large", 0, photo.getPixel(105, 160));
        assertTrue(near(Color.RED, photo.getPixel(115, 160)));
        // Fingers turning clockwise (left one up, right one down) turn the photo clockwise: red on top.
        twoFingers(area, new float[]{110, 160, 210, 160}, new float[]{160, 110, 160, 210});
        photo = drawn(editor.photoView);
        assertTrue(near(Color.RED, photo.getPixel(160, 140)) && near(Color.BLUE, photo.getPixel(160, 180)));
        // (120,160) lies left of the turned photo.
        assertEquals(0, photo.getPixel(120, 160));
    }

    @Test
    public void flipShowsEffectsAThumbnailRecoloursAndMirrorFlipsThePhoto() throws Exception {
        FotoDPActivity editor = open();
        View flip = editor.findViewById(R.id.flip);
        // The effect strip is hidden until flip is tapped, and then it takes the frame strip's
        // place.
        assertEquals(View.GONE, editor.effectGallery.getVisibility());
        flip.performClick();
        assertEquals(View.VISIBLE, editor.effectGallery.getVisibility());
        assertEquals(View.GONE, editor.frameGallery.getVisibility());
        assertEquals(59, editor.effectGallery.getCount());
        // Runs work posted while the effect strip filled in, before a thumbnail is clicked.
        idle();
        editor.effectGallery.performItemClick(editor.effectGallery.getChildAt(2), 2, 2);
        // (100,160) lies in the red half. Effect 2 leaves equal channels there, and the value
        // above 40 shows it is grey rather than black.
        int grey = drawn(editor.photoView).getPixel(100, 160);
        assertTrue(Color.red(grey) > 40 && Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        editor.effectGallery.performItemClick(null, 17, 17);
        // Style 17 multiplies by rgb(127, 179, 213): red halves.
        int tinted = drawn(editor.photoView).getPixel(100, 160);
        // Red 255 times 127/255 gives 127, while pure red's green and blue stay near 0; the hex
        // string is the failure message.
        assertTrue(Integer.toHexString(tinted), near(Color.rgb(127, 0, 1), tinted));
        // Tapping flip a second time swaps back to the frame strip.
        flip.performClick();
        assertEquals(View.GONE, editor.effectGallery.getVisibility());
        assertEquals(View.VISIBLE, editor.frameGallery.getVisibility());

        // After the effect button, blue sits on the left at x 100 and red on the right at x 220,
        // so the halves have swapped sides.
        editor.findViewById(R.id.effect).performClick();
        Bitmap photo = drawn(editor.photoView);
        assertTrue(near(Color.BLUE, photo.getPixel(100, 160)) && near(Color.RED, photo.getPixel(220, 160)));
    }

    /**
     * Opens the add-text dialog, types the text, confirms, and returns the sticker that became
     * current. The sticker arrives asynchronously, so the helper waits for the current sticker to
     * change.
     */
    static TextSticker addText(FotoDPActivity editor, String text) throws Exception {
        editor.findViewById(R.id.btnTextAdd).performClick();
        // This dialog is the support-library AlertDialog, unlike the colour picker's platform one.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        // Kept so that await can tell when a different sticker has become current.
        Object before = editor.stickerView.getCurrentSticker();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> editor.stickerView.getCurrentSticker() != before);
        return (TextSticker) editor.stickerView.getCurrentSticker();
    }

    @Test
    public void textPanelAddsStickersInTheServedFontRecoloursAndRestylesThem() throws Exception {
        FotoDPActivity editor = open();
        editor.findViewById(R.id.text).performClick();
        // The text panel takes the bottom bar's place.
        assertEquals(View.GONE, editor.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, editor.textOptionsBar.getVisibility());
        TextSticker typed = addText(editor, "iiiiiiiii");
        assertEquals("iiiiiiiii", typed.getText());
        TextSticker blank = addText(editor, "  ");
        // Text of only spaces is replaced by the enter_text string.
        assertEquals(editor.getString(R.string.enter_text), blank.getText());
        // The served family (Cousine) is monospaced: nine narrow letters are as wide as "Your Text".
        assertEquals(typed.getWidth(), blank.getWidth());

        editor.findViewById(R.id.btnTextColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView swatches = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // Picks the fifth swatch and confirms; the current sticker, the blank one added last, must
        // take exactly that colour.
        swatches.getChildAt(4).performClick();
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(swatches.getAllColors()[4].intValue(), blank.getTextColor());

        // Snapshot taken before the family changes, to show that the redraw differs.
        Bitmap before = drawn(editor.stickerView);
        editor.findViewById(R.id.btnFontStyle).performClick();
        assertEquals(View.VISIBLE, editor.fontStyleBar.getVisibility());
        // selectedTypeface changes only once the requested family has been delivered, so the wait
        // watches it.
        Typeface served = editor.selectedTypeface;
        editor.fontGallery.setSelection(2);
        await(() -> editor.selectedTypeface != served);
        assertEquals("the text is drawn in the new family", false, before.sameAs(drawn(editor.stickerView)));
        // The sticker keeps its text; only its typeface changed.
        assertEquals(editor.getString(R.string.enter_text), ((TextSticker) editor.stickerView.getCurrentSticker()).getText());
        editor.findViewById(R.id.btnFontStyle).performClick();
        assertEquals(View.GONE, editor.fontStyleBar.getVisibility());

        // A touch beside the stickers selects none.
        touch(editor.stickerView, ACTION_DOWN, 5, 5);
        touch(editor.stickerView, ACTION_UP, 5, 5);
        editor.findViewById(R.id.btnTextColor).performClick();
        // With no sticker selected, the colour and font buttons only show a toast.
        assertEquals("Select Text", ShadowToast.getTextOfLatestToast());
        // Clears the toast history, so the next check cannot pass on the toast from the colour
        // button.
        ShadowToast.reset();
        editor.findViewById(R.id.btnFontStyle).performClick();
        assertEquals("Select Text", ShadowToast.getTextOfLatestToast());

        // Back swaps the text panel out for the bottom bar again.
        editor.findViewById(R.id.textBack).performClick();
        assertEquals(View.GONE, editor.textOptionsBar.getVisibility());
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
    }

    @Test
    public void offlineTheTextPanelStaysShutAndAnUnknownFamilyFails() throws Exception {
        FotoDPActivity editor = open();
        ConnectivityManager cm = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the connection can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        editor.findViewById(R.id.text).performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.textOptionsBar.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        editor.findViewById(R.id.text).performClick();
        addText(editor, "Hi");
        editor.fontFamilyNames[2] = "No Such Family";
        editor.findViewById(R.id.btnFontStyle).performClick();
        editor.fontGallery.setSelection(2);
        String failed = editor.getString(R.string.request_failed, 1);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    /** Taps Save and returns the share screen's intent once it is started. */
    static Intent save(FotoDPActivity editor) throws Exception {
        editor.findViewById(R.id.save).performClick();
        return shareOpened(editor);
    }

    static Intent shareOpened(FotoDPActivity editor) throws Exception {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] next = new Intent[1];
        // Polls until StartTest.nextAppActivity returns an intent, then checks the success toast
        // and that the target is the share screen.
        await(() -> (next[0] = StartTest.nextAppActivity(editor)) != null);
        assertEquals("Photo Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareDPActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void saveWritesTheSquareCanvasAndOpensTheShareScreen() throws Exception {
        FotoDPActivity editor = open();
        // The emoji button starts a picker for a result; answering it with the asset path 1/1.png
        // adds that image as a sticker.
        editor.findViewById(R.id.emoji_smily).performClick();
        Intent emoji = new Intent().putExtra("imgPath", "1/1.png");
        shadowOf(editor).receiveResult(StartTest.nextAppActivity(editor), Activity.RESULT_OK, emoji);
        // The share screen receives the file name: "Photo_", eight digits, an underscore, six
        // digits and ".jpg".
        String name = save(editor).getStringExtra("ImagePath");
        assertTrue(name, name.matches("Photo_\\d{8}_\\d{6}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo Frames/" + name);
        // The save is the 320x320 canvas, not the 200x100 photo.
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        assertTrue("frame border", near(border(editor, 1), saved.getPixel(3, 3)));
        // The centred photo covers x 60..260: (80,130) is in the red half and (240,190) in the
        // blue half.
        assertTrue("photo", near(Color.RED, saved.getPixel(80, 130)) && near(Color.BLUE, saved.getPixel(240, 190)));
        Bitmap sticker = BitmapFactory.decodeStream(editor.getAssets().open("1/1.png"));
        // The sticker's pixel (16,16) must land on the canvas centre (160,160).
        assertTrue("sticker", near(sticker.getPixel(16, 16), saved.getPixel(160, 160)));

        // A file where the folder should be: the save fails with an error and no share screen.
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frames");
        // Emptying and deleting the folder and then creating a plain file of that name makes
        // writing into the folder fail.
        for (File f : folder.listFiles()) f.delete();
        assertTrue(folder.delete() && folder.createNewFile());
        editor.findViewById(R.id.save).performClick();
        String error = editor.getString(R.string.msg_error);
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // A failed save starts no activity.
        assertNull(StartTest.nextAppActivity(editor));
    }

    @Test
    public void withAStoredAdConfigTheShareScreenOpensAfterTheAdWait() throws Exception {
        // Without an interstitial unit there is no ad to wait for: the share screen opens at once.
        new AppListResponseListener().onResponse("{\"config\":{\"adMob\":true,\"adMobInterstitial\":true}}");
        Global.getAdRotation().applyAdConfig(Global.adConfig);
        save(open());
        // No dialog at all means the save did not wait for an ad.
        assertNull(ShadowDialog.getLatestDialog());

        // A unit named for the editor activity gives the save an interstitial to wait for.
        new AppListResponseListener().onResponse("{\"config\":{\"adMob\":true,\"adMobInterstitial\":true},"
                + "\"adUnits\":[{\"name\":\"admob_inter_FotoDPActivity\",\"id\":\"unit-2\"}]}");
        Global.getAdRotation().applyAdConfig(Global.adConfig);
        FotoDPActivity editor = open();
        editor.findViewById(R.id.save).performClick();
        // While waiting, a progress dialog shows msg_ads and the share screen is not started yet;
        // shareOpened then waits for it to open, after which the dialog is gone.
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals(editor.getString(R.string.msg_ads), shadowOf(wait).getMessage());
        assertNull(StartTest.nextAppActivity(editor));
        shareOpened(editor);
        assertFalse(wait.isShowing());
    }
}
