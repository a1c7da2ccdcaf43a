package com.norvavik.waterfalldpphotoframes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class FacebookShareClickListener implements View.OnClickListener {
    final ShareDPfromPagerActivity activity;

    FacebookShareClickListener(ShareDPfromPagerActivity shareDPfromPagerActivity) {
        this.activity = shareDPfromPagerActivity;
    }

    @Override
    public void onClick(View view) {
        // The pager index is stored on the activity so other handlers can read the same position.
        this.activity.currentPosition = this.activity.pager.getCurrentItem();
        // The pager can show more items than the path list holds, for example after a delete; an
        // index past the end shows an error instead of throwing.
        if (this.activity.currentPosition >= MainScreenActivity.photoPaths.size()) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // FileProvider builds a content URI, since a file URI cannot be shared across apps on
        // newer Android; the authority must match the manifest's "<package>.provider".
        File file = new File(MainScreenActivity.photoPaths.get(this.activity.currentPosition));
        // Get Uri of this file
        Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".provider", file);
        /*
        Now create a new intent to show our media on FB
         */
        Intent newIntent = new Intent(Intent.ACTION_SEND);
        //set intent for image
        newIntent.setType("image/*");
        // Set desired application to Facebook
        newIntent.setPackage("com.facebook.katana");
        // Add data to the intent, the receiving app will decide what to do with it.
        newIntent.putExtra(Intent.EXTRA_STREAM, uri);
        newIntent.putExtra(Intent.EXTRA_TEXT, this.activity.shareText);
        // Without the read grant the receiving app cannot open the content URI.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The intent is limited to the Facebook package; if it is missing, no target exists and
        // the exception below is shown as a toast.
        try {
            this.activity.startActivityForResult(newIntent, 11);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this.activity, "Facebook have not been installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
