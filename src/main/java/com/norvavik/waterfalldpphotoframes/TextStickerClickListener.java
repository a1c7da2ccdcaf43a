/*
 * Opens FotoDPActivity's color picker only when the selected sticker is a TextSticker, storing it
 * in the static lastTextSticker first; any other selection, or none, gets a "Select Text" toast.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.Toast;

import com.xiaopo.flying.sticker.TextSticker;

class TextStickerClickListener implements View.OnClickListener {
    final FotoDPActivity activity;

    TextStickerClickListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.stickerView.getCurrentSticker() instanceof TextSticker) {
            // Stored before showColorPicker runs, so the sticker is already set when the picker
            // opens.
            FotoDPActivity.lastTextSticker =
                    (TextSticker) activity.stickerView.getCurrentSticker();
            activity.showColorPicker();
        } else {
            Toast.makeText(activity, "Select Text", Toast.LENGTH_SHORT).show();
        }
    }
}
