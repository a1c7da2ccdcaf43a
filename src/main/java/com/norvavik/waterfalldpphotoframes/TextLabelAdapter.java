/*
 * Supplies one fixed-size text cell per label for a Gallery. The labels are held in a static array
 * that each constructor call replaces for all instances. A cell is built only when no recycled
 * view is offered: black text on white, centred, 20sp, on one line, 100 by 100 pixels.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

public class TextLabelAdapter extends BaseAdapter {
    /**
     * Static, so the count and texts follow the latest array passed to any constructor.
     */
    public static String[] labels;
    /**
     * Overwritten on every getView call, so it holds the most recently built cell.
     */
    public TextView textView;
    Context context;

    public TextLabelAdapter (Context context, String[] labels) {
        this.context = context;
        TextLabelAdapter.labels = labels;
    }

    @Override
    public final int getCount() {
        return labels.length;
    }

    @Override
    public final Object getItem(int arg0) {
        // Items carry no object, and every id is 0.
        return null;
    }

    @Override
    public final long getItemId(int arg0) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        textView = new TextView(context);
        if (convertView == null) {
            textView.setText(labels[position]);
            textView.setPadding(5, 5, 5, 5);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            // The size is in scaled pixels, so it follows the user's font-size setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setSingleLine();
            // The 100 by 100 size is in raw pixels, not dp.
            textView.setLayoutParams(new Gallery.LayoutParams(100, 100));
            return textView;
        }
        return null;
    }
}
