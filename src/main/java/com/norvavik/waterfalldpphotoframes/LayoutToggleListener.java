/*
 * Click handler that returns FotoDPActivity to its frame view: it hides the text options bar, the
 * font style bar and the effect gallery, and shows the bottom bar and the frame gallery.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;

class LayoutToggleListener implements View.OnClickListener {
    final FotoDPActivity activity;

    LayoutToggleListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each panel is null-checked on its own, so any of them may be absent.
        if (activity.textOptionsBar != null) {
            activity.textOptionsBar.setVisibility(View.GONE);
        }
        if (activity.fontStyleBar != null) {
            activity.fontStyleBar.setVisibility(View.GONE);
        }
        if (activity.effectGallery != null) {
            activity.effectGallery.setVisibility(View.GONE);
        }
        if (activity.bottomBar != null) {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
        if (activity.frameGallery != null) {
            activity.frameGallery.setVisibility(View.VISIBLE);
        }
    }
}
