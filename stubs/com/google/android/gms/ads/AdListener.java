// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad ever loads, so
// onAdClosed() is never called by it.
package com.google.android.gms.ads;

public class AdListener {

    /** Called when an ad is closed. */
    public void onAdClosed() {
    }
}
