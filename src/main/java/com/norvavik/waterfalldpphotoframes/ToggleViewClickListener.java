package com.norvavik.waterfalldpphotoframes;

import android.view.View;

/**
 * Flip button: shows the effect gallery in place of the frame gallery, and back.
 */
class ToggleViewClickListener implements View.OnClickListener {
    final FotoDPActivity activity;

    ToggleViewClickListener(FotoDPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean showEffects = activity.effectGallery.getVisibility() != View.VISIBLE;
        activity.effectGallery.setVisibility(showEffects ? View.VISIBLE : View.GONE);
        activity.frameGallery.setVisibility(showEffects ? View.GONE : View.VISIBLE);
    }
}
