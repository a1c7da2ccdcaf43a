/*
 * Font-provider callback that applies a downloaded typeface to the text sticker selected in
 * FotoDPActivity. It stores the typeface as selectedTypeface even when no text sticker is
 * selected. A failed request shows a long toast that includes the error code.
 */
package com.norvavik.waterfalldpphotoframes;

import android.graphics.Typeface;
import android.support.v4.provider.FontsContractCompat;
import android.widget.Toast;

import com.xiaopo.flying.sticker.TextSticker;

class StickerFontListener extends FontsContractCompat.FontRequestCallback {

    final FotoDPActivity activity;

    StickerFontListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        activity.selectedTypeface = typeface;
        if (activity.stickerView.getCurrentSticker() instanceof TextSticker) {
            FotoDPActivity.lastTextSticker = (TextSticker) activity.stickerView.getCurrentSticker();
            FotoDPActivity.lastTextSticker.setTypeface(activity.selectedTypeface);
            // replace puts the edited sticker back in the view, and invalidate forces a redraw so
            // the new font appears.
            activity.stickerView.replace(FotoDPActivity.lastTextSticker);
            activity.stickerView.invalidate();
        }
    }

    @Override
    public void onTypefaceRequestFailed(int code) {
        Toast.makeText(activity, activity.getString(R.string.request_failed, code), Toast.LENGTH_LONG).show();
    }
}
