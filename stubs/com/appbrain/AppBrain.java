// Stand-in for the AppBrain SDK, which is not served here: nothing is set up and no ad is shown.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    private static final i ads = new i();

    /** Initialises the SDK for this context. */
    public static void a(Context context) {
    }

    /** Sets the app's key. */
    public static void a(String key) {
    }

    /** The SDK's ad service. */
    public static i a() {
        return ads;
    }
}
