/*
 * Thin writers over the default SharedPreferences. Each write uses apply, so it is saved to disk
 * in the background while reads in the same process already see the new value. Only the
 * now-playing title has a fixed key here; every other key comes from the caller.
 */
package com.app.radiokandela.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept in the default SharedPreferences, where Timer_Activity and Timer_Service read the
 * same keys.
 */
public class SharedPrefsUtils {

    private static final String NOW_PLAYING_TITLE = "now_playing_title";

    public static void setBooleanPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setStringPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setNowPlayingTitle(Context context, String title) {
        setStringPreference(context, NOW_PLAYING_TITLE, title);
    }

    public static String getNowPlayingTitle(Context context) {
        // Returns an empty string when no title has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(NOW_PLAYING_TITLE, "");
    }
}
