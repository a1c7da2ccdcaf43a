package com.norvavik.waterfalldpphotoframes;

/**
 * Shares ShareDPActivity's photo to Whatsapp only.
 */
class WhatsAppClickListener extends PhotoShareClickListener {
    WhatsAppClickListener(ShareDPActivity act) {
        super(act, "com.whatsapp", "Whatsapp");
    }
}
