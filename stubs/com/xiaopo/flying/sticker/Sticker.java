// Stand-in for the sticker canvas library (com.xiaopo.flying.sticker): base of all stickers.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    /** Places the sticker in its StickerView: maps its own (0,0,width,height) box to view coordinates. */
    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in the sticker's own coordinates (the view applies the matrix). */
    public abstract void draw(Canvas canvas);

    /** Corners in view coordinates at icon codes 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom, then the centre. */
    public float[] getMappedPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight(), getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(points);
        return points;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        matrix.invert(inverse);
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
