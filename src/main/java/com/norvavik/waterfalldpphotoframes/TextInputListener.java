/*
 * Dialog confirm handler that takes the typed text, falling back to the enter_text resource when
 * it is blank. It then picks the font family for the current PaintConfig.mode and asks the
 * activity to load it.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.DialogInterface;
import android.widget.EditText;

class TextInputListener implements DialogInterface.OnClickListener {

    final FotoDPActivity activity;

    final EditText editText;

    TextInputListener(FotoDPActivity activity, final EditText editText) {
        this.activity = activity;

        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try{
            // Get user input & save in strings
            activity.textContent = editText.getText().toString();
            if(activity.textContent.trim().equalsIgnoreCase("")){
                activity.textContent = activity.getResources().getString(R.string.enter_text);
            }
            // PaintConfig.mode indexes fontFamilyNames, so it must stay inside that array. An
            // out-of-range mode throws, the exception is caught, and no font loads.
            activity.fontQuery = activity.fontFamilyNames[PaintConfig.mode];
            activity.loadFont();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
