// Stand-in for the device's Google Play services fonts provider (authority
// com.google.android.gms.fonts, package com.google.android.gms), registered by the start runner and
// by tests, never by the app. It answers a "name=<family>" query with the font file it holds as a
// class path resource "<family>.ttf" (copies of machine fonts), and with no row ("not found") for
// any other family.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FontsProviderStandIn extends ContentProvider {
    // A file id is the index of its family here.
    private final List<String> families = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "file_id", "font_ttc_index",
                "font_variation_settings", "font_weight", "font_italic", "result_code"});
        for (String part : selectionArgs[0].split("&")) {
            String family = part.trim();
            if (!family.startsWith("name=")) continue;
            family = family.substring(5);
            if (getClass().getClassLoader().getResource(family + ".ttf") == null) continue;
            if (!families.contains(family)) families.add(family);
            int fileId = families.indexOf(family);
            cursor.addRow(new Object[]{fileId, fileId, 0, null, 400, 0, 0});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String family = families.get((int) ContentUris.parseId(uri));
        File file = new File(getContext().getCacheDir(), family + ".ttf");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(family + ".ttf")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception ex) {
            throw new FileNotFoundException(ex.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
