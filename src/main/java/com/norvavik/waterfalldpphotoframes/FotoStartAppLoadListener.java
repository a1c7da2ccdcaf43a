/*
 * When a StartApp ad fails to load, calls FotoDPActivity.startPendingIntent so the activity
 * carries on without it; a received ad needs nothing.
 */
package com.norvavik.waterfalldpphotoframes;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class FotoStartAppLoadListener implements AdEventListener
{
   final FotoDPActivity activity;
   FotoStartAppLoadListener(FotoDPActivity activity) { this.activity = activity; }

   @Override public void onFailedToReceiveAd(Ad ad) { activity.startPendingIntent(); }
   @Override public void onReceiveAd(Ad ad) { }
}
