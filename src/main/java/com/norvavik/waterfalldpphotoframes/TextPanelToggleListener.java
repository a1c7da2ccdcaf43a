/*
 * Toggles FotoDPActivity's font style bar. A visible bar is hidden. Otherwise the bar opens only
 * when the selected sticker is a TextSticker, which is stored in the static lastTextSticker, and
 * any other selection gets a "Select Text" toast.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;
import android.widget.Toast;

import com.xiaopo.flying.sticker.TextSticker;

class TextPanelToggleListener implements View.OnClickListener {
    final FotoDPActivity activity;

    TextPanelToggleListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hiding is checked first, so a second tap closes the bar even when no text is selected.
        if (activity.fontStyleBar != null && activity.fontStyleBar.getVisibility() == View.VISIBLE) {
            activity.fontStyleBar.setVisibility(View.GONE);
        } else if (activity.stickerView.getCurrentSticker() instanceof TextSticker) {
            FotoDPActivity.lastTextSticker =
                    (TextSticker) activity.stickerView.getCurrentSticker();
            if (activity.fontStyleBar != null) {
                activity.fontStyleBar.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(activity, "Select Text", Toast.LENGTH_SHORT).show();
        }
    }
}
