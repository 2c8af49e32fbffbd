package com.obrilor.remotecontrol.download.appdownload;

import android.net.Uri;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.util.StorageUtils;

import java.io.File;

/**
 * Where downloaded APKs are kept: one file a url, named after the url's last path segment, in
 * the app's download directory; it is "<name>.tmp" while the download runs.
 */
public class DownloadFiles {

    public static File getDownloadDir() {
        String dir = StorageUtils.getDownloadDir();
        File file = dir != null ? new File(dir) : new File(FunApplication.getInstance().getFilesDir(), "download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * The last path segment of a url; a plain file name is returned as it is.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = url.contains("://") ? Uri.parse(url).getLastPathSegment() : url;
        return name != null ? name : url;
    }

    public static String getFilePath(String url) {
        return new File(getDownloadDir(), getFileName(url)).getAbsolutePath();
    }

    public static boolean isApkExisted(String url) {
        return !TextUtils.isEmpty(url) && new File(getFilePath(url)).exists();
    }

    /**
     * Deletes the file of the given url or file name, finished or not.
     */
    public static void deleteFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String fileName = getFileName(name);
        new File(getDownloadDir(), fileName).delete();
        new File(getDownloadDir(), fileName + ".tmp").delete();
    }
}
