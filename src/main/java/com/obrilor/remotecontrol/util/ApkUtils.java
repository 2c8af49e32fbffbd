/*
 * Reads an APK archive on disk without installing it, and returns its icon or its package name.
 * Both methods parse the archive with getPackageArchiveInfo and point the resulting
 * ApplicationInfo at the archive path. Each returns null when the file can't be parsed.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class ApkUtils {
    public static Drawable loadApkIcon(Context ctx, String apkFilePath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Without these two paths the ApplicationInfo has no source to load resources from, so
            // loadIcon could not read the icon out of the archive.
            appInfo.sourceDir = apkFilePath;
            appInfo.publicSourceDir = apkFilePath;

            try {
                return appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                DebugLog.debugLog(e.toString());
            }
        }

        return null;
    }

    public static String loadApkPackageName(Context ctx, String apkFilePath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkFilePath;
            appInfo.publicSourceDir = apkFilePath;

            try {
                return appInfo.packageName;
            } catch (OutOfMemoryError e) {
                DebugLog.debugLog(e.toString());
            }
        }

        return null;
    }
}
