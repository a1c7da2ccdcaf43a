// Stand-in for the Facebook Audience Network SDK (no ad service can be reached here): an ad.
package com.facebook.ads;

public interface Ad {
}
