package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.util.Arrays;

public class PhotoRepository {
    /** The file names in the folder, sorted; empty when the folder is missing. */
    public String[] listFileNames(String folder) {
        String[] names = new File(folder).list();
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    /** Returns a new bitmap with the photo mirrored left to right. */
    public Bitmap process(Bitmap photo) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, false);
    }
}
