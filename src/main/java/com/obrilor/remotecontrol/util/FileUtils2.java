package com.obrilor.remotecontrol.util;

import android.content.Context;

import java.io.File;

/**
 * Locations of the log and temp files. Directory paths end with a separator, so callers append a
 * file name directly.
 */
public class FileUtils2 {

    /**
     * The app log directory ("fun_connect" under the app files dir), created if missing.
     */
    public static String getLogDirectory(Context context) {
        return getDirPath(context, LogUtils.FUN_LOG_DIR_NAME);
    }

    /**
     * The DLNA log directory ("DLNA_connect" under the app files dir), created if missing.
     */
    public static String getDlnaLogDirPath(Context context) {
        return getDirPath(context, LogUtils.DLNA_LOG_DIR_NAME);
    }

    /**
     * Total bytes of the files in the log directory.
     */
    public static long getLogSize(Context context) {
        long size = 0;
        File[] files = new File(getLogDirectory(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file != null && file.isFile()) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * A "temp" directory under the cache dir for intermediate files (cropped images), created if missing.
     */
    public static File getTempDir(Context context) {
        File dir = new File(context.getCacheDir(), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getDirPath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return String.format(LogUtils.PATH_FORMAT, dir.getAbsolutePath(), File.separator);
    }
}
