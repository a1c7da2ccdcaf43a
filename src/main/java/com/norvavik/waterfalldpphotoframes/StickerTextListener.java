/*
 * Font-provider callback that, once the typeface arrives, builds a new centered text sticker from
 * activity.textContent on a transparent background and adds it to the sticker view. It sets
 * activity.selectedTypeface and activity.currentTextSticker along the way, and a failed request
 * adds nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.FontsContractCompat;
import android.text.Layout;

import com.xiaopo.flying.sticker.TextSticker;

class StickerTextListener extends FontsContractCompat.FontRequestCallback {

    final FotoDPActivity activity;

    StickerTextListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        activity.selectedTypeface = typeface;
        activity.currentTextSticker = new TextSticker(activity);
        activity.currentTextSticker.setDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.sticker_transparent_background));
        activity.currentTextSticker.setText(activity.textContent);
        activity.currentTextSticker.setTypeface(activity.selectedTypeface);
        activity.currentTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);

        // A set shader takes precedence, so the text is filled by the shader and PaintConfig.color
        // is not applied.
        if(PaintConfig.shader != null)
        {
            activity.currentTextSticker.setShader(PaintConfig.shader);
        }
        else
        {
            activity.currentTextSticker.setTextColor(PaintConfig.color);
        }

        // resizeText runs after text, typeface and alignment are set, so the sizing fits the final
        // content before the sticker is added.
        activity.currentTextSticker.resizeText();
        activity.stickerView.addSticker(activity.currentTextSticker);
    }

    @Override
    public void onTypefaceRequestFailed(int code) {

    }
}
