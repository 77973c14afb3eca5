// Stand-in for the Google Mobile Ads SDK, which is not served here: the reward a listener is given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
