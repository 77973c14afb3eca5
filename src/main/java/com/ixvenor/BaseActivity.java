/*
 * Paces interstitial ads and runs a rewarded video for the screens that extend it. The Google
 * interstitial, the AppBrain interstitial and the rewarded ad are created in onCreate, and the
 * first two and the rewarded ad live in static fields that every instance shares. The private
 * "adsManager" preferences hold the time of the last ad and a counter that cycles through 0 to 9.
 * maybeShowAd, startActivityWithAd and onBackPressedWithAd each check a 900000 ms (15 minute) gap
 * and that counter before picking which interstitial to show. A rewarded video sets a flag in
 * StatsPrefs, and most ad paths then skip one opportunity.
 */
package com.ixvenor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class BaseActivity extends AppCompatActivity implements View.OnTouchListener, RewardedVideoAdListener {

    /**
     * True only until the first onCreate of the process. That first onCreate stores an ad time of
     * 0, so the first check afterwards sees now minus 0, which is far beyond the 15 minute gap.
     */
    private static boolean firstLaunch = true;
    /**
     * Cache of the last counter value read or written by nextAdsCounter. It is refreshed from
     * preferences on every call.
     */
    static long adsCounter;
    /**
     * Per instance. It is set by onRewarded and onRewardedVideoCompleted, and read and reset by
     * onRewardedVideoAdClosed.
     */
    protected boolean rewardEarned = false;
    /**
     * Static, so UiHelper can reach it without an activity reference. Each BaseActivity onCreate
     * replaces it and the interstitial below.
     */
    static RewardedVideoAd rewardedAd;
    static InterstitialAd interstitialAd;
    private InterstitialBuilder appBrainInterstitial;

    //====Gestione incrementi pubblicità
    private int nextAdsCounter(Context context, boolean next){
        // Reads the stored counter. With next true, it adds one, wraps after 9 and stores the
        // result; with next false, it only reads. Example: stored 9 with next true gives 10, which
        // is above 9, so 0 is saved and returned.
        final SharedPreferences sharedpref = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
        adsCounter = sharedpref.getLong("adsCounter", 0);
        SharedPreferences.Editor editor = sharedpref.edit();
        if (next){
            adsCounter++;
            if (adsCounter > 9) adsCounter = 0;
            editor.putLong("adsCounter", adsCounter);
            editor.apply();
        }
        // The cast keeps the value because this method only writes values from 0 to 9.
        return (int)adsCounter;
    }

    /**
     * By default touches are not consumed (false), so the view handles them itself. MainActivity
     * overrides this to drive its letter-grid drag.
     */
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    // show an interstitial according to the type, falling back to AppBrain
    private void showAdByType(int type){
        //=== check if video watched
        if (StatsPrefs.isVideoWatched(this)){
            // Clearing the flag before returning means one watched video skips just one ad
            // opportunity.
            StatsPrefs.setVideoWatched(this, false);
            return;
        }
        // Cases 0 to 3 behave alike: the Google interstitial if it has finished loading, otherwise
        // AppBrain.
        switch(type){
            case 0:
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    appBrainInterstitial.show(this);
                }
                break;
            case 1:
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    appBrainInterstitial.show(this);
                }
                break;
            case 2:
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    appBrainInterstitial.show(this);
                }
                break;
            case 3:
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    appBrainInterstitial.show(this);
                }
                break;
            case 4:
                // Type 4 reverses the order: appBrainInterstitial.show(this) runs first, and
                // interstitialAd is only touched when that returns false.
                if (!appBrainInterstitial.show(this) && interstitialAd.isLoaded())
                    interstitialAd.show();
                break;
            default:
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else if (!appBrainInterstitial.show(this)) {
                    // try AppBrain a second time
                    appBrainInterstitial.show(this);
                }
        }
    }

    /**
     * Each call starts a new load. Until it completes, isLoaded() is false and callers fall back
     * to AppBrain.
     */
    private void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Precondition: a BaseActivity has run onCreate, because interstitialAd is only assigned
     * there.
     */
    public static void showInterstitialIfReady(){
        // Shows nothing when no ad has loaded. It skips the time, counter and video checks that
        // the other paths apply.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * Returns 0 when nothing is stored, so the elapsed time is the full current clock value and
     * passes any gap check.
     */
    protected long getLastAdsTime(Context context){
        final SharedPreferences sharedpref = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
        return sharedpref.getLong("adsTime", 0);
    }

    /**
     * apply() writes in the background, but the in-memory value changes at once, so an immediate
     * getLastAdsTime sees the new time.
     */
    protected void saveAdsTime(Context context, long time){
        SharedPreferences.Editor editor = context.getSharedPreferences("adsManager",
                Context.MODE_PRIVATE).edit();
        editor.putLong("adsTime", time);
        editor.apply();
    }

    //----Rewarded Video---------------------------------------------------------------------------
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Sets the flag that makes the next ad opportunity skip once. rewardEarned keeps
        // onRewardedVideoAdClosed from showing the sorry toast.
        rewardEarned = true;
        // A missing count reads as 0, so the first reward stores 1.
        long vwc = StatsPrefs.getVideoWatchedCount(this) + 1;
        StatsPrefs.setVideoWatchedCount(this, vwc);
        StatsPrefs.setVideoWatched(this, true);
    }

    /**
     * With fromPlay true (a solved puzzle), the 15 minute gap is ignored, but a watched video
     * still skips. After the counter advances, values 1, 5, 6 and 9 give type 1; 2 and 7 give type
     * 2; 3 and 8 give type 3; 4 gives type 4; and 0 gives type 0. Example: stored 3 becomes 4, so
     * type 4 tries AppBrain first. Exceptions are printed and swallowed, so the screen carries on
     * without an ad.
     */
    public void maybeShowAd(boolean fromPlay){

        try {
            long now = System.currentTimeMillis();
            long time = now - getLastAdsTime(this);
            int ac;
            //=== check if video watched
            if (StatsPrefs.isVideoWatched(this)){
                StatsPrefs.setVideoWatched(this, false);
                return;
            }
            // Example: the last ad was 10 minutes ago, so time is 600000, below 900000, and a
            // non-play call returns with no ad.
            if (time < 900000 && !fromPlay) return;

            saveAdsTime(this, now);
            // The counter advances whether or not the chosen ad actually shows, so the type cycle
            // moves on regardless.
            ac = nextAdsCounter(this, true);
            saveAdsTime(this, now);
            switch (ac) {
                case 1:
                    showAdByType(1);
                    break;
                case 5:
                    showAdByType(1);
                    break;
                case 2:
                    showAdByType(2);
                    break;
                case 7:
                    showAdByType(2);
                    break;
                case 3:
                    showAdByType(3);
                    break;
                case 8:
                    showAdByType(3);
                    break;
                case 4:
                    showAdByType(4);
                    break;
                case 6:
                    showAdByType(1);
                    break;
                case 9:
                    showAdByType(1);
                    break;
                default:
                    showAdByType(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closed without a reward: a toast is shown and the skip flag is cleared, so no ad is
        // skipped. After a reward, only rewardEarned is reset; the skip flag set by onRewarded
        // stays.
        if (!rewardEarned){
            UiHelper.showToast(this, getString(R.string.sorry_left), R.drawable.danger);
            StatsPrefs.setVideoWatched(this, false);
        }
        else rewardEarned = false;

        // Requests the next video so the watch dialog in UiHelper can offer one again.
        loadRewardedVideo();
    }

    @Override
    public void e0() {

    }

    @Override
    public void f0() {

    }

    @Override
    public void i0() {

    }

    /**
     * The ad unit comes from a string resource. This runs from onCreate and after every close.
     */
    void loadRewardedVideo(){
        rewardedAd.loadAd(getString(R.string.ADMOB_REWARD_VIDEO_OD),
                new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through the ad check, and each of its paths ends in the normal
        // back handling.
        onBackPressedWithAd();
    }

    @Override
    public void G() {

    }

    /**
     * Also marks the reward as earned, so onRewardedVideoAdClosed treats a completed video as
     * rewarded.
     */
    @Override
    public void onRewardedVideoCompleted() {
        rewardEarned = true;
    }

    //=== Try to omit showig ad for a period when starting another activity =======================
    public void startActivityWithAd(Intent intent){

        try{
            //=== check if video watched
            if (StatsPrefs.isVideoWatched(this)){
                StatsPrefs.setVideoWatched(this, false);
                startActivity(intent);
                return;
            }
            long now = System.currentTimeMillis();
            long time = now - getLastAdsTime(this);
            int ac;
            long played = StatsPrefs.getPlayedSinceOpened(this);
            long rated = StatsPrefs.getStoreRating(this);
            // A stored 0 means no rating saved and is treated as 100. Only a saved rating of 2 or
            // less, other than 0, bypasses the three checks below.
            if (rated == 0) rated = 100;
            if (rated > 2 || rated == 0) {
                // isNetworkAvailable looks at Wi-Fi only, so on mobile data the screen opens
                // without an ad.
                if (played == 0 || !UiHelper.isNetworkAvailable(this))
                {startActivity(intent); return;}
                if (time < 900000) {
                     startActivity(intent);
                     return;
                }
            }

            // Time and counter are committed before the played check below. Example: played is 8,
            // so no ad is shown, yet the 15 minute wait restarts and the counter moves on.
            saveAdsTime(this, now);
            ac = nextAdsCounter(this, true);

            // Example: played 4 or 8 opens the screen without an ad; played 5 goes on to the
            // counter switch.
            if (played> 0 && played%4 == 0){
                startActivity(intent);
                return;
            }

            // Counter values 1, 2, 3 and 5 call interstitialAd.show() when isLoaded() is true, and
            // otherwise AppBrain. 7 has no AppBrain branch. 0, 4, 6, 8 and 9 only start the intent.
            switch (ac) {
                case 1:
                    startActivity(intent);
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else AppBrain.getAds().showInterstitial(this);
                    break;
                case 2:
                    try{
                        startActivity(intent);
                        if (interstitialAd.isLoaded())
                            interstitialAd.show();
                        else AppBrain.getAds().showInterstitial(this);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    startActivity(intent);
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else AppBrain.getAds().showInterstitial(this);
                    break;
                case 5:
                    startActivity(intent);
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else AppBrain.getAds().showInterstitial(this);
                    break;
                case 7:
                    startActivity(intent);
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    break;
                default:
                    startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Each new BaseActivity re-initialises the ads, replaces the shared objects and starts
            // fresh loads. Any failure in this block is swallowed, leaving whichever objects were
            // assigned before it.
            MobileAds.initialize(this);
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(this);
            loadRewardedVideo();
            // Runs once per process because the flag is static. Later activities keep the stored
            // time.
            if (firstLaunch) {
                saveAdsTime(this, 0);
                firstLaunch = false;
            }
            AppBrain.init(this);
            AppBrain.a("384338ac1bfd8d23");
            // AppBrain interstitial
            InterstitialBuilder mgr = InterstitialBuilder.create();
            mgr.setAdId(AdId.f);
            appBrainInterstitial = mgr;
            // Starts preloading the AppBrain interstitial that the show calls in this class use.
            mgr.preload(this);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial));
            // loadInterstitial runs from onAdClosed, so a fresh request is made every time an ad is
            // closed.
            AdListener alistener = new AdListener(){
                @Override
                public void onAdClosed() {
                    loadInterstitial();
                }
            };
            interstitialAd.setAdListener(alistener);
            loadInterstitial();
        }catch(Exception e){

        }
    }

    protected void onStart(){
        super.onStart();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    protected void onStop(){
        super.onStop();
    }

    public void onPause(){
        super.onPause();
        // System.gc() only asks the runtime to collect; it does not force a collection.
        System.gc();
    }

    public void onResume(){
        super.onResume();
    }

    public void onDestroy(){
        super.onDestroy();
        System.gc();
    }

    /**
     * An ad is possible only when at least 15 minutes have passed and the played count is above 1
     * and divisible by 3. Example: played 6 with the last ad 20 minutes ago passes, while played 4
     * goes straight back. Unlike the other paths, this reads the counter without advancing it and
     * does not look at the video-watched flag.
     */
    public void onBackPressedWithAd(){
        try{
            long now = System.currentTimeMillis();
            long time = now - getLastAdsTime(this);
            int ac;
            if (time < 900000) {
                super.onBackPressed();
                return;
            }
            long played = StatsPrefs.getPlayedSinceOpened(this);
            if (!(played > 1 && played%3 == 0)) {
                super.onBackPressed();
                return;
            }
            // The time is saved before the counter is consulted, so counter values that show
            // nothing still restart the 15 minute wait.
            saveAdsTime(this, now);

            ac = nextAdsCounter(this, false);
            switch (ac) {
                // Value 1 goes back first and returns. Value 2 calls interstitialAd only when
                // appBrainInterstitial.show(this) returns true. All other values just go back.
                case 1:
                    super.onBackPressed();
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else appBrainInterstitial.show(this);
                    return;
                case 2:
                    if (appBrainInterstitial.show(this)){
                        if (interstitialAd.isLoaded()) interstitialAd.show();
                    }
            }
            super.onBackPressed();
        }catch(Exception e){
            super.onBackPressed();
            return;
        }
    }

}
