package com.solrelin.datepicker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the date picker shows lunar dates.
 */
public final class SharePreferenceUtil {

    private static final String PREF_NAME = "date_picker";
    private static final String KEY_LUNAR_SWITCH = "lunar_switch";

    private SharePreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLunarSwitchStatus(Context context, boolean isLunar) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_LUNAR_SWITCH, isLunar).apply();
        }
    }

    public static boolean isLunarSwitchOn(Context context) {
        return context != null && prefs(context).getBoolean(KEY_LUNAR_SWITCH, false);
    }
}
