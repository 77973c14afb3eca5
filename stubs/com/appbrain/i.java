// Stand-in for the AppBrain SDK's interstitial, which is not served here: no ad ever loads, so
// b(context) shows nothing and answers false.
package com.appbrain;

import android.content.Context;

public class i {
    /** A new interstitial. */
    public static i b() {
        return new i();
    }

    /** Sets the ad type. */
    public void a(b_2 type) {
    }

    /** Loads an ad, or shows one from the SDK's service; none ever arrives. */
    public void a(Context context) {
    }

    /** Shows the loaded ad; answers whether one was shown. */
    public boolean b(Context context) {
        return false;
    }
}
