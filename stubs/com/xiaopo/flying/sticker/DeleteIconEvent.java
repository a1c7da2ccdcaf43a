// Stand-in for the sticker canvas library (com.xiaopo.flying.sticker): the icon that removes the selected sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    public void onEvent(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.remove(view.getCurrentSticker());
        }
    }
}
