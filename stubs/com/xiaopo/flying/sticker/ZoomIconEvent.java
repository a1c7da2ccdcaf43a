// Stand-in for the sticker canvas library (com.xiaopo.flying.sticker): the icon that scales the selected sticker by drag.
package com.xiaopo.flying.sticker;

import android.graphics.Matrix;
import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    private final Matrix startMatrix = new Matrix();
    private float centerX;
    private float centerY;
    private float startDistance;

    /** Scales about the sticker's centre by how far the finger is from it, relative to where the drag began. */
    public void onEvent(StickerView view, MotionEvent event) {
        Matrix matrix = view.getCurrentSticker().getMatrix();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float[] points = view.getCurrentSticker().getMappedPoints();
            centerX = points[8];
            centerY = points[9];
            startMatrix.set(matrix);
            startDistance = (float) Math.hypot(event.getX() - centerX, event.getY() - centerY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float scale = (float) Math.hypot(event.getX() - centerX, event.getY() - centerY) / startDistance;
            matrix.set(startMatrix);
            matrix.postScale(scale, scale, centerX, centerY);
        }
    }
}
