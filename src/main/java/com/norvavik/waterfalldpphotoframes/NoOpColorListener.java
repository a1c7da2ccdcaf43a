/*
 * Live color-selection callback for FotoDPActivity's picker whose handler runs no code, so moving
 * through colors causes no change by itself.
 */
package com.norvavik.waterfalldpphotoframes;

import com.flask.colorpicker.OnColorSelectedListener;

class NoOpColorListener implements OnColorSelectedListener {

final FotoDPActivity activity;

NoOpColorListener(FotoDPActivity activity) {
        this.activity = activity;
        }

@Override
public void onColorSelected(int selectedColor) {
        // remark: function intentionally does nothing!
        }
        }
