package com.norvavik.waterfalldpphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

// Custom view that lets the user move, scale and rotate a bitmap by touch
public class TransformImageView extends View implements View.OnTouchListener {
    /**
     * Static, so all instances draw the most recent bitmap, and setBitmap swaps it without
     * changing the width and height stored at construction.
     */
    public static Bitmap image;
    private final int width;
    private final int height;
    private Matrix matrix = new Matrix();
    private Vector2D translation = new Vector2D();
    private float scale = 1.0f;
    private float rotation = 0.0f;
    /**
     * Tracks up to two pointers: one finger moves the image, two fingers scale and rotate it.
     */
    private MultiTouchHandler gestureTracker = new MultiTouchHandler(2);
    private boolean centered = false;

    public TransformImageView(Context context, Bitmap bitmap) {
        super(context);
        // load some images
        image = bitmap;
        // set some properties
        width = image.getWidth();
        height = image.getHeight();
        // track multi-touch
        setOnTouchListener(this);
    }

    private static float toDegrees(float radians) {
        return (float) ((double) radians * 180 / Math.PI);
    }

    public static void setBitmap (Bitmap bitmap) {
        image = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Runs on the first draw, because the view size is not known until layout; later
            // gestures move the image from there.
            if (!centered) // only want to set this once
            {
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                translation.set(viewWidth / 2, viewHeight / 2);
                centered = true;
            }
            Paint paint = new Paint();
            // change the matrix
            matrix.reset();
            // step 1. move it to the center
            matrix.postTranslate(-width / 2f, -height / 2f);
            // step 2. rotate image about center point
            matrix.postRotate(toDegrees(rotation));
            // step 3. scale it
            matrix.postScale(scale, scale);
            // step 4. translate
            matrix.postTranslate(translation.getX(), translation.getY());
            // paint image to canvas
            canvas.drawBitmap(image, matrix, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // pass touch events to the gesture tracker
            gestureTracker.onTouchEvent(event);
            // handle translation
            if (gestureTracker.countPointers() == 1) {
                translation.add(gestureTracker.getDelta(0));
            } else if (gestureTracker.countPointers() == 2) { // handle scale and rotate
                Vector2D prevSpread = gestureTracker.getOriginalDelta(0, 1);
                Vector2D currSpread = gestureTracker.getCurrentDelta(0, 1);
                float prevSpreadLength = prevSpread.length();
                float currSpreadLength = currSpread.length();
                // The scale grows by the ratio of the current to the previous finger spread, so
                // spreading the fingers enlarges the image. A zero previous spread is skipped to
                // avoid an infinite scale.
                if (prevSpreadLength != 0)
                    scale *= (currSpreadLength / prevSpreadLength);
                rotation -= Vector2D.angleBetween(prevSpread, currSpread);
            }

            // Any error is swallowed and the event is still consumed, so the view keeps receiving
            // the touch stream.
            invalidate();
        } catch (Throwable t) {
        }
        return true;
    }
}
