/*
 * Shows one photo per page, decoding each file from the shared path list into a full-size, centred
 * ImageView as the pager asks for it. The pager removes the view when the page is destroyed. The
 * static decodeSampledBitmap first reads only the image dimensions, then picks a power-of-two
 * sample size and decodes a reduced bitmap. It returns null if either read throws an IOException.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

// Adapter class for photo view pager
public class BitmapPagerAdapter extends PagerAdapter {
    /**
     * Static, so every instance reads the list passed to the most recent constructor call.
     */
    public static ArrayList<String> photoPaths;
    Activity activity;

    public BitmapPagerAdapter (Activity act, ArrayList<String> paths) {
        photoPaths = paths;
        activity = act;
    }

    @Override
    public int getCount() {
        // The page count follows the shared list, so changing that list changes the pager's page
        // count.
        return photoPaths.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each page asks for at least 440 by 440 pixels. If decoding fails, the view gets a null
        // bitmap.
        imageView.setImageBitmap(decodeSampledBitmap(photoPaths.get(position), 440, 440));
        ((ViewPager) container).addView(imageView, 0);
        // The ImageView itself is the page key, matched by identity in isViewFromObject.
        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state.
        return null;
    }

    public static Bitmap decodeSampledBitmap (String imagePath, int reqWidth, int reqHeight) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds-only pass reads just the dimensions, so a second stream is opened for the
            // real decode; each is closed after its pass.
            try (FileInputStream in = new FileInputStream(imagePath)) {
                BitmapFactory.decodeStream(in, null, options);
            }

            // Example: a 2000x1500 image with a 440x440 target gives halves of 1000x750, so the
            // size doubles to 2. The next halves are 500x375, and 375 < 440 stops the loop, so the
            // image decodes at 1000x750.
            int inSampleSize = 1;
            while (options.outWidth / inSampleSize / 2 >= reqWidth &&
                    options.outHeight / inSampleSize / 2 >= reqHeight) {
                inSampleSize *= 2;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            try (FileInputStream in = new FileInputStream(imagePath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file throws FileNotFoundException, so it also ends here with null.
            return null;
        }

    }

}
