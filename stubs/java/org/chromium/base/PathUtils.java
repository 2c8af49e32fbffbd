// Stand-in for Chromium base (org.chromium.base, used by Crosswalk; not served).
package org.chromium.base;

import android.content.Context;

public abstract class PathUtils {
    private static String sDataDirectorySuffix;
    private static Context sContext;

    public static void setPrivateDataDirectorySuffix(String suffix, Context context) {
        sDataDirectorySuffix = suffix;
        sContext = context.getApplicationContext();
    }
}
