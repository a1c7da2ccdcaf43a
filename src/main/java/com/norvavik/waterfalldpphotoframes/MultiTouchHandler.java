package com.norvavik.waterfalldpphotoframes;

import android.view.MotionEvent;

/**
 * Keeps the positions of up to maxPointers fingers at the current and the previous touch event.
 * Only a move with the same fingers down has movement; any other event starts afresh (zero
 * deltas), and once a finger lifts no pointer counts until the next event.
 */
class MultiTouchHandler {
    private final Vector2D[] points;
    private final Vector2D[] previousPoints;
    private int pointerCount = 0;

    MultiTouchHandler(int maxPointers) {
        points = new Vector2D[maxPointers];
        previousPoints = new Vector2D[maxPointers];
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int count = Math.min(event.getPointerCount(), points.length);
        boolean moved = action == MotionEvent.ACTION_MOVE && count == pointerCount;
        for (int i = 0; i < count; i++) {
            Vector2D point = new Vector2D(event.getX(i), event.getY(i));
            previousPoints[i] = moved ? points[i] : point;
            points[i] = point;
        }
        // An event that lifts a finger still lists it, so the pointer indexes change after it.
        pointerCount = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_CANCEL ? 0 : count;
    }

    public int countPointers() {
        return pointerCount;
    }

    /** Movement of pointer i since the previous event. */
    public Vector2D getDelta(int i) {
        return Vector2D.subtract(points[i], previousPoints[i]);
    }

    /** From pointer i to pointer j at the previous event. */
    public Vector2D getOriginalDelta(int i, int j) {
        return Vector2D.subtract(previousPoints[j], previousPoints[i]);
    }

    /** From pointer i to pointer j at the current event. */
    public Vector2D getCurrentDelta(int i, int j) {
        return Vector2D.subtract(points[j], points[i]);
    }
}
