// Stand-in for the StartApp SDK: a banner view. No ad service can be reached, so it never fills and
// never calls its listener back (a failure reported at once would loop the waterfall).
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.RelativeLayout;

public class Banner extends RelativeLayout {
    public Banner(Context context, BannerListener listener) {
        super(context);
    }

    public void setAdTag(String adTag) {
    }
}
