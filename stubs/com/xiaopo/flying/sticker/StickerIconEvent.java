// Stand-in for the sticker canvas library (com.xiaopo.flying.sticker): what an icon does when touched.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    /** Receives the down, move and up events of a touch that started on the icon of the selected sticker. */
    void onEvent(StickerView view, MotionEvent event);
}
