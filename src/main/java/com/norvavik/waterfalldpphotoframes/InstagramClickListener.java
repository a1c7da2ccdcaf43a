package com.norvavik.waterfalldpphotoframes;

/**
 * Shares ShareDPActivity's photo to Instagram only.
 */
class InstagramClickListener extends PhotoShareClickListener {
    InstagramClickListener(ShareDPActivity act) {
        super(act, "com.instagram.android", "Instagram");
    }
}
