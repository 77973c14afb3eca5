// Stand-in for the AppBrain SDK, which is not served here: nothing is set up and no ad is shown.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    private static final AdService ads = new AdService();

    /** Initialises the SDK for this context. */
    public static void init(Context context) {
    }

    /** Sets the app's key. */
    public static void a(String key) {
    }

    /** The SDK's ad service. */
    public static AdService getAds() {
        return ads;
    }
}
