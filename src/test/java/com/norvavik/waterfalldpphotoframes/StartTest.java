/*
 * Drives the splash screen through a permission refusal, a "never ask again" refusal and a grant.
 * It feeds onRequestPermissionsResult by hand while the shadow package manager decides what the
 * rationale check returns. After the grant it checks that 21 frame files are in the package's
 * frame folder with a file that already existed left untouched, that the photo folder exists, and
 * that the policy screen opens.
 */
package com.norvavik.waterfalldpphotoframes;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen asks for the permissions, copies the frames and opens the policy screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The order matters: the assertions compare whole arrays, and the result arrays below refer to
     * entries by index.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

    @Test
    public void grantedPermissionsCopyFramesAndOpenThePolicyScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File frames = new File(Environment.getExternalStorageDirectory(), "PhotoFrames/" + app.getPackageName());
        frames.mkdirs();
        // A one-byte frame is placed before the splash starts, and after copying it must still be
        // one byte long.
        File kept = new File(frames, "d3.webp");
        try (FileOutputStream out = new FileOutputStream(kept)) { out.write(7); }

        LoadSplashActivity splash = Robolectric.buildActivity(LoadSplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        // A refusal asks again; once the user picks "never ask again", asking stops.
        int[] refused = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0, 0};
        // Index 1, read storage, is refused and the rest are granted. With the rationale flag
        // true, the refusal counts as a plain one, so a new request follows.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        splash.onRequestPermissionsResult(1, PERMISSIONS, refused);
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertArrayEquals(PERMISSIONS, again.requestedPermissions);
        // With the flag false, the same refusal reads as never ask again, so no further request is
        // made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], false);
        splash.onRequestPermissionsResult(1, PERMISSIONS, refused);
        assertSame("never ask again is not asked again", again, shadowOf(splash).getLastRequestedPermission());
        AppStart.settle();
        // Nothing with a target class has been started, so the splash has not moved on.
        assertNull(nextAppActivity(splash));

        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[4] is all zeros, and PERMISSION_GRANTED is 0, so all four are reported granted.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[4]);
        AppStart.settle();
        for (int i = 0; i <= 20; i++) assertTrue(new File(frames, "d" + i + ".webp").length() > 0);
        assertEquals("an existing frame is not overwritten", 1, kept.length());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Frames").isDirectory());
        assertEquals(BeginWithPolicyActivity.class.getName(), nextAppActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    static Intent nextAppActivity(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }
}
