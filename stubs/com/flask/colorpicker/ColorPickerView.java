// Stand-in for the colour picker library (com.flask.colorpicker): the picker, a grid of colour swatches.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Offers density swatches: the initial colour first, then full colours going round the hue circle
 * from its hue. A tap selects the swatch's colour, outlines it and tells the listener.
 */
public class ColorPickerView extends GridLayout implements View.OnClickListener {
    /** How the swatches are shaped; CIRCLE draws round ones. */
    public enum WHEEL_TYPE { CIRCLE }

    private final Integer[] colors;
    private final OnColorSelectedListener listener;
    private final int stroke;
    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density, WHEEL_TYPE wheelType,
                           OnColorSelectedListener listener) {
        super(context);
        setColumnCount(6);
        this.listener = listener;
        selectedColor = initialColor;
        colors = new Integer[density];
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        stroke = size / 10;
        for (int i = 0; i < density; i++) {
            colors[i] = i == 0 ? initialColor : Color.HSVToColor(new float[]{(hsv[0] + 360f * i / density) % 360f, 1f, 1f});
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(wheelType == WHEEL_TYPE.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(colors[i]);
            shape.setStroke(i == 0 ? stroke : 0, Color.BLACK);
            View swatch = new View(context);
            swatch.setBackground(shape);
            swatch.setTag(colors[i]);
            swatch.setOnClickListener(this);
            addView(swatch, size, size);
        }
    }

    public void onClick(View swatch) {
        selectedColor = (Integer) swatch.getTag();
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setStroke(getChildAt(i) == swatch ? stroke : 0, Color.BLACK);
        }
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors;
    }
}
