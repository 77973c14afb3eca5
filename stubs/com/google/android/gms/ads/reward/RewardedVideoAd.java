// Stand-in for the Google Mobile Ads SDK, which is not served here: no video ever loads, so
// isLoaded() stays false and show() plays nothing; only a test's own call on the listener gives a
// reward.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** Sets the listener. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    /** Requests a video for the ad unit; none ever arrives. */
    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
