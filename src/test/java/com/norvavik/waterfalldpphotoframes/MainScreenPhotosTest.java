/*
 * Tests the main screen under Robolectric: the grid of saved photos in "Photo Frames", and the
 * camera and gallery requests whose results open the editor. Helpers write plain JPEGs on emulated
 * external storage, launch the screen, and pop the activity it started for a result, checking the
 * request code: 1 for the camera, 2 for the gallery and 3 for the pager. Results go back through
 * receiveResult, and editorOpened checks that the next started app activity is the editor, with
 * the photo's path in "pic".
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import host.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved photos grid, and the camera and gallery answers that open the editor. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPhotosTest {
    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static File jpeg(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // A small 40x30 image in one colour is enough for path and size checks.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        return file;
    }

    static MainScreenActivity main() {
        return Robolectric.buildActivity(MainScreenActivity.class).setup().get();
    }

    /** The next activity the screen asked a result of, checked for its request code. */
    static Intent asked(Activity activity, int requestCode) {
        // getNextStartedActivityForResult removes the entry it returns, so each call sees the next
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        return asked.intent;
    }

    static Intent editorOpened(Activity activity) {
        Intent editor = StartTest.nextAppActivity(activity);
        assertEquals(FotoDPActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    @Test
    public void savedPhotosListNewestNameFirstRefreshOnResumeAndOpenThePager() throws Exception {
        File folder = storage("Photo Frames");
        // Ads are configured with the AdMob banner on, so the ad container is filled when the
        // screen starts.
        AdsTest.configure(AdsTest.on("adMob", "adMobBanner"));
        ActivityController<MainScreenActivity> controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        MainScreenActivity main = controller.get();
        // A TextView anywhere in the ad container would mean an error message was shown instead of
        // the banner.
        assertNull("AdMob's banner shows no manifest error", EditorTest.find(AdsTest.ads(main), TextView.class));
        AppStart.settle();
        View noPhoto = main.findViewById(R.id.txtNoPhoto);
        // Before the folder exists, the no-photo text shows.
        assertEquals("no folder yet", View.VISIBLE, noPhoto.getVisibility());

        folder.mkdirs();
        // Pausing and resuming makes the screen scan the folder again; each check below follows a
        // resume.
        controller.pause().resume();
        AppStart.settle();
        assertEquals("empty folder", View.VISIBLE, noPhoto.getVisibility());

        // Files are written out of order, so the list order can only come from sorting.
        for (String name : new String[]{"Photo_01.jpg", "Photo_03.jpg", "Photo_02.jpg"}) jpeg(new File(folder, name), Color.RED);
        controller.pause().resume();
        AppStart.settle();
        assertEquals(View.GONE, noPhoto.getVisibility());
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(3, grid.getChildCount());
        // photoPaths is in descending name order: 03, 02, 01.
        assertEquals(Arrays.asList(new File(folder, "Photo_03.jpg").getPath(), new File(folder, "Photo_02.jpg").getPath(),
                new File(folder, "Photo_01.jpg").getPath()), MainScreenActivity.photoPaths);

        // Tapping the second cell starts the pager for result code 3, with its position 1 in
        // "pos".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent pager = asked(main, 3);
        assertEquals(ShareDPfromPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("pos", -1));

        // After 03 is deleted and the screen resumes, the adapter holds two paths with 02 first.
        new File(folder, "Photo_03.jpg").delete();
        controller.pause().resume();
        AppStart.settle();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(new File(folder, "Photo_02.jpg").getPath(), grid.getAdapter().getItem(0));
        controller.destroy(); // ends the banner's load, whose failure would otherwise reach a later test
    }

    @Test
    public void cameraWritesThePhotoToTheMediaStoreRowAndTheEditorOpensIt() throws Exception {
        HostStandIns.register();
        MainScreenActivity main = main();
        main.findViewById(R.id.btn_camera).performClick();
        Intent camera = asked(main, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes the full photo to the row's file.
        Cursor row = main.getContentResolver().query(output, new String[]{"_data"}, null, null, null);
        row.moveToFirst();
        File photo = jpeg(new File(row.getString(0)), Color.BLUE);
        row.close();

        // A null result intent is enough here, since the full photo is already in the row's file.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent editor = editorOpened(main);
        assertEquals(photo.getPath(), editor.getStringExtra("pic"));
        assertEquals(0, editor.getIntExtra("index_photo", -1));
    }

    /** A media store that gives the camera no row: the camera app then answers with a thumbnail only. */
    public static class NoRowMediaStore extends MediaStoreStandIn {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null for every insert leaves the screen no output URI, so it starts the
            // camera without EXTRA_OUTPUT.
            return null;
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void cameraThumbnailIsSavedToDcimEnlargedAndTheEditorOpensIt() throws Exception {
        Robolectric.setupContentProvider(NoRowMediaStore.class, "media");
        MainScreenActivity main = main();
        main.findViewById(R.id.btn_camera).performClick();
        Intent camera = asked(main, 1);
        assertFalse(camera.hasExtra(MediaStore.EXTRA_OUTPUT));

        Bitmap thumbnail = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.GREEN);
        // Without an output file, the camera app returns only a small bitmap in the "data" extra.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        File saved = new File(editorOpened(main).getStringExtra("pic"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saved.getParentFile());
        assertTrue(saved.getName().matches("Photo_\\d{8}_\\d{6}\\.jpg"));
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        // xhdpi gives a scaled density of 2: the 16x12 thumbnail is saved as 32x24.
        assertEquals("enlarged by the scaled density 2", 32, decoded.getWidth());
        assertEquals(24, decoded.getHeight());
    }

    @Test
    public void galleryPickGivesItsPathToTheEditor() throws Exception {
        HostStandIns.register();
        MainScreenActivity main = main();
        main.findViewById(R.id.btn_gallery).performClick();
        Intent pick = asked(main, 2);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File picture = jpeg(storage("Pictures/beach.jpg"), Color.YELLOW);
        ContentValues values = new ContentValues();
        values.put("_data", picture.getPath());
        // Inserting a row whose "_data" is the picture's path gives the URI that the gallery
        // answer carries.
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picture.getPath(), editorOpened(main).getStringExtra("pic"));
    }

    @Test
    public void cancelledOrUnknownAnswersOpenNothing() throws Exception {
        HostStandIns.register();
        MainScreenActivity main = main();
        main.findViewById(R.id.btn_camera).performClick();
        // Each cancelled answer must open nothing.
        shadowOf(main).receiveResult(asked(main, 1), Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.btn_gallery).performClick();
        Intent pick = asked(main, 2);
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.btn_gallery).performClick();
        // Row 99 was never inserted in this test, so the picked URI leads to no path and no editor
        // opens.
        shadowOf(main).receiveResult(asked(main, 2), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
        assertNull(StartTest.nextAppActivity(main));
    }
}
