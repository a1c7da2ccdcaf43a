// Stand-in for the sticker canvas library (com.xiaopo.flying.sticker): a sticker showing text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int maxWidth;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private int width;
    private int height;

    public TextSticker(Context context) {
        paint.setTextSize(32 * context.getResources().getDisplayMetrics().scaledDensity);
        maxWidth = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    /** Background drawn over the whole sticker box, under the text. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** A shader, while set, paints the text in place of the colour; null clears it. */
    public void setShader(Shader shader) {
        paint.setShader(shader);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public int getTextColor() {
        return paint.getColor();
    }

    /** Fits the sticker box to the text: its widest line, wrapped at four fifths of the screen width. */
    public void resizeText() {
        width = (int) Math.min(Math.ceil(Layout.getDesiredWidth(text, paint)), maxWidth);
        height = layout().getHeight();
    }

    private StaticLayout layout() {
        return new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        layout().draw(canvas);
    }
}
