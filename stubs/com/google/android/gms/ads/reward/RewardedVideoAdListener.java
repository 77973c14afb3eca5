// Stand-in for the Google Mobile Ads SDK, which is not served here: the callbacks of a rewarded
// video, under the names the app calls them by.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    /** The video failed to load. */
    void onRewardedVideoAdFailedToLoad(int errorCode);

    /** The video was closed. */
    void onRewardedVideoAdClosed();

    void e0();

    void f0();

    void i0();

    void G();

    void onRewardedVideoCompleted();
}
