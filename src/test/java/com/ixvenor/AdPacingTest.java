/*
 * Drives BaseActivity's ad pacing through HomeActivity and a list screen and checks it by reading
 * the adsManager preferences rather than any ad view. A changed adsCounter means an ad turn was
 * used, and a nonzero adsTime means a window started.
 */
package com.ixvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** BaseActivity's rules for when an ad may come: on starting a screen, on back and after play. */
@RunWith(RobolectricTestRunner.class)
public class AdPacingTest {

    /**
     * Mode 0 is MODE_PRIVATE, the same preferences file BaseActivity reads and writes.
     */
    private static SharedPreferences ads(Activity activity) {
        return activity.getSharedPreferences("adsManager", 0);
    }

    /** Opens the 9x9 list from home and tells whether that used an ad turn. */
    private static boolean openListUsedATurn(HomeActivity home) {
        long counter = ads(home).getLong("adsCounter", 0);
        home.findViewById(R.id.btn9).performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
        // The counter wraps from 9 to 0, so every advance still changes the stored value and is
        // detected here.
        return ads(home).getLong("adsCounter", 0) != counter;
    }

    @Test
    public void startingAScreenUsesATurnOnlyAfterPlayOutsideTheWindowAndWithoutAVideo() {
        HomeActivity home = Screens.home();
        // HomeActivity's onCreate zeroes played, so startActivityWithAd starts the list at once
        // without touching the counter.
        assertFalse(openListUsedATurn(home));                      // nothing played since opening

        StatsPrefs.setPlayedSinceOpened(home, 1);
        assertFalse(openListUsedATurn(home));                      // no Wi-Fi
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        StatsPrefs.setVideoWatched(home, true);
        assertFalse(openListUsedATurn(home));                      // a watched video skips once
        assertFalse(StatsPrefs.isVideoWatched(home));

        // With Wi-Fi on, played at 1 (not a multiple of 4) and no open window, the counter
        // advances and adsTime starts a 15-minute window.
        assertTrue(openListUsedATurn(home));
        assertFalse(openListUsedATurn(home));                      // within 15 minutes

        // A rating of 1 skips the no-play, Wi-Fi and window checks, so a turn is used even inside
        // the window just started.
        StatsPrefs.setStoreRating(home, 1);                        // a low rating skips the checks
        assertTrue(openListUsedATurn(home));
    }

    @Test
    public void afterPlayTheWindowIsIgnoredButAWatchedVideoStillSkips() {
        HomeActivity home = Screens.home();
        // The first fromPlay call advances the counter to 1 and starts a window; the next call
        // without fromPlay falls inside it and changes nothing.
        home.maybeShowAd(true);
        home.maybeShowAd(false);
        assertEquals(1, ads(home).getLong("adsCounter", 0));
        home.maybeShowAd(true);
        assertEquals(2, ads(home).getLong("adsCounter", 0));

        StatsPrefs.setVideoWatched(home, true);
        home.maybeShowAd(true);
        assertEquals(2, ads(home).getLong("adsCounter", 0));
        assertFalse(StatsPrefs.isVideoWatched(home));
    }

    @Test
    public void backStartsAWindowOnlyOnEveryThirdPlay() throws Exception {
        // Played at 2 fails the every-third-play rule, so back returns before saving any time.
        Activity list = Screens.openList(R.id.btn9);
        StatsPrefs.setPlayedSinceOpened(list, 2);
        list.onBackPressed();
        assertEquals(0, ads(list).getLong("adsTime", 0));

        list = Screens.openList(R.id.btn9);
        StatsPrefs.setPlayedSinceOpened(list, 3);
        list.onBackPressed();
        assertFalse(ads(list).getLong("adsTime", 0) == 0);
    }
}
