/*
 * Static getters and setters over one private SharedPreferences file, "stats_fillit_free". Nothing
 * is kept in the class; each call looks the file up again by name. Every setter writes through an
 * editor and apply(), which saves in the background while later reads see the new value at once.
 * Missing keys give defaults: 0, false or "" for most values, and 600000 for an average time.
 * BaseActivity and MainActivity use the played count, video flag, video count and store rating
 * kept here.
 */
package com.ixvenor;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsPrefs {
	
	public static long getAvgTime(Context context, String lev) {		
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		// One key per level, "avgTime_" followed by lev. A level with no entry returns 600000.
		return sharedpref.getLong("avgTime_" + lev, 600000);
	}

	public static String getBirthDate(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getString("birth_date", "");
	}
	
	public static void setTextSize(Context context, int size){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putInt("text_size", size);
		editor.apply();
	}

	/**
	 * Overwrites rather than adds, so callers pass the already incremented value, as MainActivity
	 * does.
	 */
	public static void setPlayedSinceOpened(Context context, long times){

		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putLong("playedSinceOpened", times);
		editor.apply();
	}

	/**
	 * Written under "completati", the same key isCompleted reads, with a default of false.
	 */
	public static void setCompleted(Context context, Boolean state){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putBoolean("completati", state);
		editor.apply();
	}
	
	/**
	 * Both strings go in one apply, so they are saved together. Example: key "best" stores the
	 * value under "best" and the name under "best_name", which getStringValue and getNameOf read
	 * back.
	 */
	public static void setNameValue(Context context, String key, String value, String name){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.putString(key + "_name", name);
		editor.apply();
	}

	/**
	 * BaseActivity reads this flag: while true, the next ad opportunity is skipped and the flag is
	 * cleared.
	 */
	public static void setVideoWatched(Context context, boolean value){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putBoolean("isVideoWatched", value);
		editor.apply();
	}

	/**
	 * Returns 0 when no size was ever set.
	 */
	public static int getTextSize(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getInt("text_size", 0);
	}

	public static String getStringValue(Context context, String key) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getString(key, "");
	}

	/**
	 * In startActivityWithAd, a stored 0 counts as no rating, and only a stored rating of 2 or
	 * less, other than 0, bypasses the played, Wi-Fi and time checks.
	 */
	public static void setStoreRating(Context context, long rating){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putLong("storeRating", rating);
		editor.apply();
	}

	/**
	 * Read back by isAppRated under the same "apprate" key.
	 */
	public static void setAppRated(Context context, boolean value){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putBoolean("apprate", value);
		editor.apply();
	}

	public static String getTodayDate(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getString("today_date", "");
	}

	public static String getNameOf(Context context, String key) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getString(key + "_name", "");
	}

	/**
	 * The count uses the key "videoWatched", which is separate from the boolean "isVideoWatched";
	 * the two differ only by that prefix.
	 */
	public static void setVideoWatchedCount(Context context, long value){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putLong("videoWatched", value);
		editor.apply();
	}

	public static String getTodayQuote(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getString("today_quote", "");
	}

	public static void setBirthDate(Context context, String value){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putString("birth_date", value);
		editor.apply();
	}

	public static void setTodayDate(Context context, String value){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putString("today_date", value);
		editor.apply();
	}

	public static boolean isCompleted(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getBoolean("completati", false);
	}
	
	/**
	 * BaseActivity paces ads on this value, using multiples of 4 when starting activities and of 3
	 * on back.
	 */
	public static long getPlayedSinceOpened(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getLong("playedSinceOpened", 0);
	}

	public static void setTodayQuote(Context context, String value){
		SharedPreferences.Editor editor = context.getSharedPreferences("stats_fillit_free",
		        Context.MODE_PRIVATE).edit();
		editor.putString("today_quote", value);
		editor.apply();
	}

	/**
	 * Returns 0 when never stored.
	 */
	public static long getStoreRating(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getLong("storeRating", 0);
	}

	public static long getRecordFillNum(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getLong("record_fillnum", 0);
	}

	/**
	 * Returns 0 before any reward; onRewarded stores this plus one.
	 */
	public static long getVideoWatchedCount(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getLong("videoWatched", 0);
	}

	public static boolean isAppRated(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getBoolean("apprate", false);
	}

	/**
	 * Returns false when never set, so ads are not skipped on a fresh install.
	 */
	public static boolean isVideoWatched(Context context) {
		final SharedPreferences sharedpref = context.getSharedPreferences("stats_fillit_free", Context.MODE_PRIVATE);
		return sharedpref.getBoolean("isVideoWatched", false);
	}

}
