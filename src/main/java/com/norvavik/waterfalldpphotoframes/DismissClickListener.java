/*
 * Dialog button handler that closes the dialog it was clicked in, whatever button index it gets.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
   final DeleteButtonListener owner;

   DismissClickListener(DeleteButtonListener owner) {
      this.owner = owner;
   }

   @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
