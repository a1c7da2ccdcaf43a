/*
 * Image view that ignores the size offered by its parent and measures itself as a square one third
 * of the screen width, reading that width from the hosting activity's display on each measure
 * pass.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class SquareDPView extends ImageView {

    public SquareDPView(Context context) {
        super(context);
    }

    public SquareDPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareDPView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    int screenWidth = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cast requires the view's context to be an Activity; otherwise the exception is
        // logged and screenWidth keeps its last value, which is 0 on the first pass.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // square cell of a third of the screen width
        if (screenWidth > 0) {
            // Integer division, so a 1080-pixel-wide screen gives a 360 by 360 cell and a
            // 1081-pixel one also gives 360.
            setMeasuredDimension(screenWidth/3, screenWidth/3);
        } else {
            // Fallback keeps the measured width and uses a third of the measured height.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()/3);
        }


    }
}
