/*
 * Banner listener for the Facebook ad library that reacts only to load errors: onError hands the
 * same container back to FotoDPActivity.loadBannerAd, so another banner can be tried there.
 */
package com.norvavik.waterfalldpphotoframes;

import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FbBannerAdListener implements AdListener
{
   final FotoDPActivity activity;
   final LinearLayout container;
   FbBannerAdListener(FotoDPActivity activity, LinearLayout container) {
      this.activity = activity;
      this.container = container;
   }

   @Override public void onError(Ad ad, AdError error) {
      activity.loadBannerAd(container);
   }

   /**
    * Loads, clicks and impressions need no action here.
    */
   @Override public void onAdLoaded(Ad ad) { }
   @Override public void onAdClicked(Ad ad) { }
   @Override public void onLoggingImpression(Ad ad) { }
}
