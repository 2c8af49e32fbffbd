/*
 * Enum singleton that opens the app's two private SharedPreferences files, global and per-user, on
 * first request and caches each one. The first call of each getter dereferences
 * FunApplication.getContext(), so that must already return a context.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrilor.remotecontrol.FunApplication;

public enum PreferenceStore {
    INSTANCE;

    public static final String GLOBAL_PREF_NAME = "fun_assist_global_pref";
    public static final String USER_PREF_NAME = "fun_assist_user_pref";

    private SharedPreferences globalPrefs = null;
    private SharedPreferences userPrefs = null;

    public SharedPreferences getGlobalPrefs() {
        if (globalPrefs == null) {
            globalPrefs = FunApplication.getContext().getSharedPreferences(GLOBAL_PREF_NAME, Context.MODE_PRIVATE);
        }
        return globalPrefs;
    }

    public SharedPreferences getUserPrefs() {
        if (userPrefs == null) {
            userPrefs = FunApplication.getContext().getSharedPreferences(USER_PREF_NAME, Context.MODE_PRIVATE);
        }
        return userPrefs;
    }
}
