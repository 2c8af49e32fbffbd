/*
 * Reads an APK file from disk through PackageManager without installing it and gives back either
 * its icon or its package name. Both methods return null when the archive cannot be parsed.
 */
package com.obrilor.remotecontrol.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.obrilor.remotecontrol.util.DebugLog;

/**
 * PackageUtils 包管理工具类
 */
public class PackageUtils {

	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;

			// Pointing both source paths at the archive lets loadIcon open the icon resources from
			// apkPath.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;

			try {
				return appInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				DebugLog.errorLog(e.toString());
			}
		}
		return null;
	}

    public static String getPackageName(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;

            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;

            try {
                // The package name as declared in the archive's manifest.
                return appInfo.packageName;
            } catch (OutOfMemoryError e) {
                DebugLog.errorLog(e.toString());
            }
        }
        return null;
    }
}
