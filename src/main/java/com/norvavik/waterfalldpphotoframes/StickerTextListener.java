package com.norvavik.waterfalldpphotoframes;

import android.graphics.Typeface;
import android.text.Layout;

/**
 * Once the font is loaded, creates a new text sticker from the entered text and adds it to the
 * canvas.
 */
class StickerTextListener extends b.b.h.d.p.c_2 {

    final FotoDPActivity activity;

    StickerTextListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Typeface typeface) {
        activity.selectedTypeface = typeface;
        activity.currentTextSticker = new com.xiaopo.flying.sticker.j(activity);
        activity.currentTextSticker.a(android.support.v4.content.a_2.b(activity.getApplicationContext(), R.drawable.sticker_transparent_background));
        activity.currentTextSticker.a(activity.textContent);
        activity.currentTextSticker.a(activity.selectedTypeface);
        activity.currentTextSticker.a(Layout.Alignment.ALIGN_CENTER);

        // The shader wins over the plain color when both are set.
        if(PaintConfig.shader != null)
        {
            activity.currentTextSticker.a(PaintConfig.shader);
        }
        else
        {
            activity.currentTextSticker.a(PaintConfig.color);
        }

        activity.currentTextSticker.i();
        activity.stickerView.a(activity.currentTextSticker);
    }

    @Override
    public void a(int code) {

    }
}
