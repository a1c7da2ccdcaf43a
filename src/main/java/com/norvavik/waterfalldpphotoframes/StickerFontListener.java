package com.norvavik.waterfalldpphotoframes;

import android.graphics.Typeface;
import android.widget.Toast;

/**
 * Font loading callback that changes the typeface of the selected text sticker.
 */
class StickerFontListener extends b.b.h.d.p.c_2 {

    final FotoDPActivity activity;

    StickerFontListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Typeface typeface) {
        activity.selectedTypeface = typeface;
        // Only text stickers take a typeface; if no text sticker is selected, the font is only
        // stored for later.
        if (activity.stickerView.getCurrentSticker() instanceof com.xiaopo.flying.sticker.j) {
            FotoDPActivity.lastTextSticker = (com.xiaopo.flying.sticker.j) activity.stickerView.getCurrentSticker();
            FotoDPActivity.lastTextSticker.a(activity.selectedTypeface);
            activity.stickerView.d(FotoDPActivity.lastTextSticker);
            activity.stickerView.invalidate();
        }
    }

    @Override
    public void a(int code) {
        // Called when the font request fails; shows the error code to the user.
        Toast.makeText(activity, activity.getString(R.string.request_failed, code), Toast.LENGTH_LONG).show();
    }
}
