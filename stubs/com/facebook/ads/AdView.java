// Stand-in for the Facebook Audience Network SDK: a banner view. No ad service can be reached, so
// a load never fills and calls nothing back (a failure reported at once would loop the waterfall).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        // Never called back: no ad ever arrives.
    }

    public void loadAd() {
        // Nothing to reach: the banner stays empty.
    }

    public void destroy() {
    }
}
