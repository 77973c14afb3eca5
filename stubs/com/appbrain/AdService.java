// Stand-in for the AppBrain SDK's ad service, which is not served here: no ad ever loads, so
// showInterstitial(context) shows nothing.
package com.appbrain;

import android.content.Context;

public class AdService {
    /** Shows an interstitial from the SDK's service; none ever arrives. */
    public void showInterstitial(Context context) {
    }
}
