/*
 * Tests the editor's emoji picker and its discard prompt by opening the screens under Robolectric
 * and passing results back by hand. The editor opens on a blue camera photo with two frames copied
 * from the assets. The picker test taps a category, checks the grid's count and drawn colour
 * against the asset, and checks that the picked emoji becomes a sticker of the asset's width. The
 * prompt tests answer with save, discard or Back and check the result code, the saved file and
 * whether the editor stays open.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.xiaopo.flying.sticker.DrawableSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's emoji picker and its discard prompt. */
@RunWith(RobolectricTestRunner.class)
public class EditorEmojiDiscardTest {
    /** Opens the editor on a camera photo, with two frames in the frames folder. */
    static FotoDPActivity editor() throws Exception {
        HostStandIns.register();
        File frames = MainScreenPhotosTest.storage("PhotoFrames/frames");
        frames.mkdirs();
        for (String name : new String[]{"d0.webp", "d1.webp"}) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
                 FileOutputStream out = new FileOutputStream(new File(frames, name))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }
        // The editor looks for frames through the main screen's static folder path, so it must
        // point at the copied frames.
        MainScreenActivity.folderPath = frames.getPath();
        File photo = MainScreenPhotosTest.jpeg(MainScreenPhotosTest.storage("DCIM/photo.jpg"), Color.BLUE);
        // The extras the editor reads: the photo's path and a photo index of 0.
        Intent intent = new Intent().putExtra("pic", photo.getPath()).putExtra("index_photo", 0);
        return Robolectric.buildActivity(FotoDPActivity.class, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The centre colour of grid cell i: its image loads when first drawn and fades in when drawn again. */
    static int shownColor(EmojiActivity emoji, int i) throws Exception {
        // The image is loaded by the first draw; settling lets the load finish, the second draw
        // starts the fade, and after a second of idling the third draw shows the image fully.
        View cell = ((GridView) emoji.findViewById(R.id.gridView)).getChildAt(i);
        Bitmap shown = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(shown));
        AppStart.settle();
        cell.draw(new Canvas(shown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.draw(new Canvas(shown));
        // The centre pixel is compared, so the cell's edges do not matter.
        return shown.getPixel(cell.getWidth() / 2, cell.getHeight() / 2);
    }

    static int assetColor(String path) throws Exception {
        Bitmap asset = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path));
        return asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2);
    }

    @Test
    public void emojiCategoryTapSwitchesTheGridAndThePickedEmojiBecomesASticker() throws Exception {
        FotoDPActivity editor = editor();
        editor.findViewById(R.id.emoji_smily).performClick();
        // The picker's intent, which the editor started for a result; it is later handed back
        // through receiveResult.
        Intent picker = MainScreenPhotosTest.asked(editor, 8);
        EmojiActivity emoji = open(EmojiActivity.class, picker);
        RecyclerView strip = emoji.findViewById(R.id.recycler_view);
        GridView grid = emoji.findViewById(R.id.gridView);
        // Ten categories in the strip, and the first one fills the grid with 93 emojis drawn from
        // the assets folder 1.
        assertEquals(10, strip.getAdapter().getItemCount());
        assertEquals(93, grid.getAdapter().getCount());
        assertEquals(assetColor("1/3.png"), shownColor(emoji, 3));

        // Tapping the second category switches the grid to folder 2, which holds 30.
        strip.getChildAt(1).findViewById(R.id.picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, grid.getAdapter().getCount());
        assertEquals(assetColor("2/3.png"), shownColor(emoji, 3));

        grid.getChildAt(5).performClick();
        assertTrue(emoji.isFinishing());
        // The result names the picked asset by its folder and the index of the cell, cell 5 in
        // folder 2.
        assertEquals("2/5.png", shadowOf(emoji).getResultIntent().getStringExtra("imgPath"));
        shadowOf(editor).receiveResult(picker, shadowOf(emoji).getResultCode(), shadowOf(emoji).getResultIntent());
        DrawableSticker sticker = (DrawableSticker) editor.stickerView.getCurrentSticker();
        // The sticker is made from the picked asset, so its width matches the decoded asset.
        assertEquals(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("2/5.png")).getWidth(),
                sticker.getWidth());
    }

    /** Back in the editor opens the prompt; the prompt is answered by the view with id button (or Back, when 0). */
    static FotoDPActivity answerPrompt(int button, String code) throws Exception {
        FotoDPActivity editor = editor();
        editor.onBackPressed();
        Intent prompt = MainScreenPhotosTest.asked(editor, 5);
        // Takes the prompt's start off the queue, so a later nextAppActivity sees only what
        // follows the answer.
        shadowOf(editor).getNextStartedActivity();
        DiscardPhotoActivity discard = open(DiscardPhotoActivity.class, prompt);
        // Button 0 answers by Back; save answers "11", discard "12" and Back "14".
        if (button == 0) discard.onBackPressed();
        else discard.findViewById(button).performClick();
        assertTrue(discard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(discard).getResultCode());
        assertEquals(code, shadowOf(discard).getResultIntent().getStringExtra("code"));
        shadowOf(editor).receiveResult(prompt, Activity.RESULT_OK, shadowOf(discard).getResultIntent());
        // Lets a save finish before the caller checks the file and the next screen.
        AppStart.settle();
        return editor;
    }

    @Test
    public void backThenSaveWritesThePhotoAndOpensTheShareScreen() throws Exception {
        FotoDPActivity editor = answerPrompt(R.id.txtOk, "11");
        File photos = MainScreenPhotosTest.storage("Photo Frames");
        String[] saved = photos.list();
        assertEquals(1, saved.length);
        // Saved as Photo_ followed by eight digits, an underscore and six digits, with a .jpg
        // ending.
        assertTrue(saved[0].matches("Photo_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(new File(photos, saved[0]).length() > 0);
        Intent share = StartTest.nextAppActivity(editor);
        assertEquals(ShareDPActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0], share.getStringExtra("ImagePath"));
        // Saving opens the share screen but leaves the editor open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void discardClosesTheEditorAndBackKeepsItOpen() throws Exception {
        assertTrue(answerPrompt(R.id.txtCancel, "12").isFinishing());
        FotoDPActivity kept = answerPrompt(0, "14");
        assertFalse(kept.isFinishing());
        assertNull(StartTest.nextAppActivity(kept));
        // Neither discarding nor Back creates the photos folder.
        assertFalse(MainScreenPhotosTest.storage("Photo Frames").exists());
    }
}
