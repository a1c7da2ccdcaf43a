package com.norvavik.waterfalldpphotoframes;

/**
 * A point or a direction in view pixels.
 */
class Vector2D {
    private float x;
    private float y;

    Vector2D() {
    }

    Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void add(Vector2D other) {
        x += other.x;
        y += other.y;
    }

    public float length() {
        return (float) Math.hypot(x, y);
    }

    /** The vector from b to a: a - b. */
    public static Vector2D subtract(Vector2D a, Vector2D b) {
        return new Vector2D(a.x - b.x, a.y - b.y);
    }

    /**
     * The angle in radians that turns direction b back onto direction a: the angle of a minus the
     * angle of b (screen axes, so clockwise on screen counts positive).
     */
    public static float angleBetween(Vector2D a, Vector2D b) {
        return (float) (Math.atan2(a.y, a.x) - Math.atan2(b.y, b.x));
    }
}
