package com.norvavik.waterfalldpphotoframes;

/**
 * Shares ShareDPActivity's photo to Facebook only.
 */
class FacebookClickListener extends PhotoShareClickListener {
    FacebookClickListener(ShareDPActivity act) {
        super(act, "com.facebook.katana", "Facebook");
    }
}
