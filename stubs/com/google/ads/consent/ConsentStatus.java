// Stand-in for the Google consent SDK (no consent server can be reached here): a consent status.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
