package com.norvavik.waterfalldpphotoframes;

import android.graphics.Color;
import android.graphics.Shader;

// Class for config attributes of a paint
class PaintConfig {
    /**
     * Shared paint settings for the whole app, default opaque white; mode and shader are static,
     * so any screen changing them affects later drawing everywhere.
     */
    public static int color = Color.parseColor("#FFFFFF");
    public static int mode = 1;
    public static Shader shader;
}
