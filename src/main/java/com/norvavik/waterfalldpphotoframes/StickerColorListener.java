/*
 * Confirm handler for the sticker color picker. It stores the chosen color in PaintConfig for
 * later text stickers and, if a text sticker is selected, recolors it and redraws the sticker
 * view. With no text sticker selected, only PaintConfig.color changes.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.xiaopo.flying.sticker.TextSticker;

class StickerColorListener implements ColorPickerClickListener {

    final FotoDPActivity activity;

    StickerColorListener(FotoDPActivity activity) {
        this.activity = activity;    }

    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        try{
            PaintConfig.color = selectedColor;
            if (activity.stickerView.getCurrentSticker() instanceof TextSticker) {
                FotoDPActivity.lastTextSticker = (TextSticker) activity.stickerView.getCurrentSticker();
                FotoDPActivity.lastTextSticker.setTextColor(selectedColor);
                // The shader is cleared globally and on the sticker so the solid color shows.
                // StickerTextListener also applies PaintConfig.color only while no shader is set.
                PaintConfig.shader = null;
                FotoDPActivity.lastTextSticker.setShader(PaintConfig.shader);
                activity.stickerView.replace(FotoDPActivity.lastTextSticker);
                activity.stickerView.invalidate();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
