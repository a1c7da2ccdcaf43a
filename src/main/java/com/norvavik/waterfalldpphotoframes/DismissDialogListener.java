package com.norvavik.waterfalldpphotoframes;

import android.content.DialogInterface;

//Class that dismisses the dialog when its button is clicked
class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * The owner is stored but never read; the button only closes the dialog.
     */
    final ShareDeleteClickListener owner;

    DismissDialogListener (ShareDeleteClickListener o)
    {
        owner = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
