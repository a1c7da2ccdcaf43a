/*
 * Click handler that runs the activity's current bitmap through photoRepository.process, stores
 * the result back as originalBitmap, hands it to TransformImageView, and re-inserts photoView into
 * cameraPreview so the new image is shown.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;

class ApplyEffectClickListener implements View.OnClickListener {
    final FotoDPActivity activity;

    ApplyEffectClickListener(FotoDPActivity act) {

        activity = act;
    }

    public void onClick(View v) {
        try {


            activity.originalBitmap = activity.photoRepository.process(activity.originalBitmap);
            TransformImageView.setBitmap(activity.originalBitmap);


            // addView appends at the end of the child list, so removing and then adding moves
            // photoView above the other children and forces a new layout. If process throws, the
            // assignment never happens, the old bitmap stays and the exception is only logged.
            activity.cameraPreview.removeView(activity.photoView);
            activity.cameraPreview.addView(activity.photoView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
