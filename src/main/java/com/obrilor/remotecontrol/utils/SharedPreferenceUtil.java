/*
 * Thin wrappers that open a named private SharedPreferences file on every call and read or write
 * one boolean or string key. Writes go through commit, which stores the value synchronously before
 * returning, so a caller on the main thread waits on disk I/O; the commit result is discarded.
 */
package com.obrilor.remotecontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferenceUtil {
    public static void saveShareBoolean(Context context, String preferenceName, String key, boolean value) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
        sharedPreferences.putBoolean(key, value);
        sharedPreferences.commit();
    }

    public static void saveShareString(Context context, String preferenceName, String key, String value) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
        sharedPreferences.putString(key, value);
        sharedPreferences.commit();
    }

    public static boolean getShareBoolean(Context context, String preferenceName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public static String getShareString(Context context, String preferenceName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // A missing key, or one saved as null (which removes it), reads as an empty string.
        return sharedPreferences.getString(key, "");
    }
}
