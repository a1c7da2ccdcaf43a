// Stand-in for the colour picker library (com.flask.colorpicker): the positive button's listener.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** Gets the colour selected when the button was pressed and all colours the picker offered. */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
