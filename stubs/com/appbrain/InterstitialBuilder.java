// Stand-in for the AppBrain SDK's interstitial, which is not served here: no ad ever loads, so
// show(context) shows nothing and answers false.
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    /** A new interstitial. */
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    /** Sets the ad type. */
    public void setAdId(AdId type) {
    }

    /** Loads an ad; none ever arrives. */
    public void preload(Context context) {
    }

    /** Shows the loaded ad; answers whether one was shown. */
    public boolean show(Context context) {
        return false;
    }
}
