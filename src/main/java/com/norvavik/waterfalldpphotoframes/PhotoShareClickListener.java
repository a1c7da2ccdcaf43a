package com.norvavik.waterfalldpphotoframes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Shares ShareDPActivity's photo through the FileProvider, as the pager's share listeners do for
 * the current page: to any app, or (subclasses) only to the app of the given package.
 */
class PhotoShareClickListener implements View.OnClickListener {
    final ShareDPActivity activity;
    final String targetPackage;
    final String appName;

    PhotoShareClickListener(ShareDPActivity act) {
        this(act, null, null);
    }

    PhotoShareClickListener(ShareDPActivity act, String targetPackage, String appName) {
        activity = act;
        this.targetPackage = targetPackage;
        this.appName = appName;
    }

    public void onClick(View v) {
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(ShareDPActivity.imagePath));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            if (targetPackage != null) {
                share.setPackage(targetPackage);
            } else {
                share.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, activity.shareText);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivityForResult(targetPackage == null ? Intent.createChooser(share, "Share Via") : share, 11);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity, targetPackage == null ? "Failed to Share" : appName + " have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
