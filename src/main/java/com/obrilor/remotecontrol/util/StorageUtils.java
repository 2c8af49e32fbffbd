package com.obrilor.remotecontrol.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.transfile.TransfileConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作封装类
 * 
 */
public final class StorageUtils {

    private static final String TAG = "y";
    // / 根目录存储路径的目录名
    public static final String APP_DIR = "FunTv";
    // / 截屏文件目录名
    public static final String SCREENSHOTS_DIR = "screenshots";
    // / 开机图片文件目录名
    public static final String SPLASH_DIR = "splash";
    // / 广告图片文件目录名
    public static final String AD_DIR = "ad";
    //小视频目录名称
    public static final String SMALL_VIDEO_DIR = "SmallVideo";
    public static final String GREETING_CARD_DIR = "GreetingCard";
    // / 下载图片文件目录名
    public static final String DOWNLOAD_DIR = "download";
    // 周年庆目录名
    public static final String ANNIVERSARY_DIR = "Anniversary";

    /**
     * Holds static helpers only; the private constructor stops instances from being made.
     */
    private StorageUtils() {

    }

    /**
     * Copy文件到指定文件
     *
     * @param inputVideoPath
     * @param outPutUri
     * @throws Exception
     */
    public static void copyFileToUri(String inputVideoPath, Uri outPutUri) throws Exception {
        // A null stream from the resolver makes the copy do nothing, and the input file is then
        // never opened.
        OutputStream fos = FunApplication.getInstance().getContentResolver().openOutputStream(outPutUri);
        if (null != fos) {
            FileInputStream inputStream = new FileInputStream(inputVideoPath);
            // read returns -1 at end of file, and only the first n bytes of each read are written,
            // so a short final read adds no stale bytes.
            byte[] buffer = new byte[8096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.flush();
            inputStream.close();
            fos.close();
        }
    }

    /**
     * Delete uri.
     *
     * @param uri the uri
     */
    public static void deleteUri(Uri uri) {
        // A null uri is ignored. Delete failures are logged and swallowed, so callers get no
        // result either way.
        if (null == uri) {
            return;
        }
        try {
            FunApplication.getInstance().getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the ad directory cannot be resolved or created. Only the path ad/ad.jpg is
     * built here; the file itself is not created.
     */
    public static File getAdImageFile() {
        String dir = getAdDir();
        if (dir == null) return null;
        String filePath = dir + File.separator + "ad.jpg";
        return new File(filePath);
    }

    private static String getAdDir() {
        // getRootDir runs twice here, and each call re-checks permission and may create the app
        // directory. Null means there is no permission or a mkdir failed.
        if (TextUtils.isEmpty(getRootDir())) {
            return null;
        }
        String dir = getRootDir() + File.separator + AD_DIR;
        // ensureDir creates a single level only, so this relies on getRootDir having already
        // created the app directory.
        return ensureDir(dir) ? dir : null;
    }

    /**
     * 获取Anniversary路徑
     * @return
     */
    public static String getAnniversaryDir() {
        if (TextUtils.isEmpty(getRootDir())) {
            return null;
        }
        String dir = getRootDir() + File.separator + ANNIVERSARY_DIR;
        return ensureDir(dir) ? dir : null;
    }

    public static String getDownloadDir() {
        if (TextUtils.isEmpty(getRootDir())) {
            return null;
        }
        String dir = getRootDir() + File.separator + DOWNLOAD_DIR;
        return ensureDir(dir) ? dir : null;
    }

    /**
     * Resolves <base>/FunTv and creates it if needed. Without both storage permissions the result
     * is always null, even for the cache-dir fallback.
     */
    private static String getRootDir() {
        String dir = null;
        if (hasStoragePermission(FunApplication.getInstance())) {
            if (isExternalStorageUsable()) {
                File file;
                // From Android Q, the app-specific external files dir is used instead of the
                // shared storage root.
                if (CommonUtils.isAndroidQOrLater()){
                    file = FunApplication.getInstance().getExternalFilesDir("");
                }else {
                    file = Environment.getExternalStorageDirectory();
                }
                if (file != null){
                    dir = file.getAbsolutePath();
                } else {
                    // getExternalFilesDir can return null; the internal cache dir is used then,
                    // just as it is when external storage is unusable.
                    dir = FunApplication.getInstance().getCacheDir().getPath();
                }
            } else {
                dir = FunApplication.getInstance().getCacheDir().getPath();
            }
        }
        if (!TextUtils.isEmpty(dir)) {
            // Avoids a doubled or missing separator: "/a/b" and "/a/b/" both become "/a/b/FunTv".
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            dir = dir + APP_DIR;
        }
        return !TextUtils.isEmpty(dir) && ensureDir(dir) ? dir : null;
    }

    /**
     * 获取文件系统的可用空间
     *
     * @return 文件系统的可用空间
     */
    public static long getAvailableSpace() {
        // Reports 0 whenever StatFs fails for the resolved root, because getStorageSpace returns
        // zeros on any exception.
        return getStorageSpace(getRootDir())[0];
    }

    public static String getGreetingCardDir() {
        if (TextUtils.isEmpty(getRootDir())) {
            return null;
        }
        String dir = getRootDir() + File.separator + GREETING_CARD_DIR;
        return ensureDir(dir) ? dir : null;
    }

    /**
     * 截屏图片文件路径
     */
    public static String getScreenshotsDir() {
        if (TextUtils.isEmpty(getRootDir())) {
            return null;
        }
        String dir = getRootDir() + File.separator + SCREENSHOTS_DIR;
        return ensureDir(dir) ? dir : null;
    }

    public static String getSmallVideoDir() {
        if (TextUtils.isEmpty(getRootDir())) {
            return null;
        }
        String dir = getRootDir() + File.separator + SMALL_VIDEO_DIR;
        return ensureDir(dir) ? dir : null;
    }
    //小视频相对路径
    public static String getSmallVideoRelativeDir() {
        // Null unless external storage is mounted and not removable.
        String dir = null;
        if (isExternalStorageUsable()) { //公共空间的小视频相对路径，并非绝对路径
            dir = APP_DIR + File.separator + SMALL_VIDEO_DIR;
        }
        return dir;
    }

    /**
     * 获取指定目录下的文件系统的可用空间和总空间
     *
     * @param dir
     * @return [可用空间,总空间]
     */
    public static long[] getStorageSpace(String dir) {
        // Both entries stay 0 if StatFs throws, for example on a path that does not exist.
        long[] value = new long[]{0, 0};
        try {
            StatFs st = new StatFs(dir);
            // The Long getters exist from API 18. Below that, the int block count is widened by
            // multiplying with the long block size: 1,000,000 blocks of 4096 bytes gives
            // 4,096,000,000, which is past the int range.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                value[0] = st.getAvailableBlocksLong() * st.getBlockSizeLong();
                value[1] = st.getBlockCountLong() * st.getBlockSizeLong();
            } else {
                long blockSize = st.getBlockSize();
                value[0] = st.getAvailableBlocks() * blockSize;
                value[1] = st.getBlockCount() * blockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取开机图片文件
     */
    public static File getSplashImageFile() {
        // As with the ad image, null means no directory. Only the path splash/splash.jpg is built;
        // nothing is created.
        String dir = getSplashDir();
        if (dir == null) return null;
        String filePath = dir + File.separator + "splash.jpg";
        return new File(filePath);
    }

    private static String getSplashDir() {
        if (TextUtils.isEmpty(getRootDir())) {
            return null;
        }
        String dir = getRootDir() + File.separator + SPLASH_DIR;
        return ensureDir(dir) ? dir : null;
    }

    /**
     * 获取文件uri对应的文件信息
     *
     * @param fileUri
     * @return
     */
    public static TransfileConfig getFileInfo(Uri fileUri) {
        // Returns null for a null uri, a null or empty cursor, or any query failure, including a
        // missing DISPLAY_NAME or SIZE column.
        if (null == fileUri) {
            return null;
        }

        String name = null;
        long size = 0;
        try {
            Cursor q = FunApplication.getInstance().getContentResolver().query(fileUri, null, null, null, null);
            if (null != q && q.moveToFirst()) {
                int nameIndex = q.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                name = q.getString(nameIndex);

                int sizeIndex = q.getColumnIndexOrThrow(OpenableColumns.SIZE);
                size = q.getLong(sizeIndex);
                q.close();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        TransfileConfig config = new TransfileConfig();
        config.setFileName(name);
        config.setFileUri(fileUri);
        config.setFileLength(size);
        // URI-based files always get the package name "unknown".
        config.setPackageName("unknown");

        return config;
    }

    /**
     * 通过路径获取媒体Url
     *
     * @param filePath
     * @return
     */
    public static Uri getMediaUriByPath(String filePath) {
        // Finds the row in the external Files table whose DATA column equals filePath exactly and
        // builds its content URI from _ID. Returns null when no row matches.
        ContentResolver resolver = FunApplication.getInstance().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{
                MediaStore.Video.Media._ID
        };

        // The path goes in as a selection argument, so it is bound rather than pasted into the SQL
        // text.
        String selection = MediaStore.Video.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{filePath};

        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            // If several rows share the path, only the first is used.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(uri, "" + id);
        } else {
            return null;
        }
    }

    // 目录不存在就创建，创建不成功返回false
    private static boolean ensureDir(String dir) {
        // An existing path counts as success even if it is a plain file rather than a directory.
        File file = new File(dir);
        if (!file.exists() && !file.mkdir()) {
            return false;
        }
        return true;
    }

    private static boolean isExternalStorageUsable() {
        // Usable means mounted read-write and not removable, so removable media is rejected.
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment
                .isExternalStorageRemovable());
    }

    /**
     * 读取权限是否允许
     */
    public static boolean hasStoragePermission(Context mContext) {
        boolean hasPermission = false;
        // READ_EXTERNAL_STORAGE exists from API 16; below that, only the write permission is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * 判断外部存储是否可用，这里与isExternalStorageMounted的区别在于，尽管是SD卡只读也返回true
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 判断外部存储是否挂载
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }


    /**
     * 判断Uri对应的资源是否可读、可打开
     *
     * @param uri
     * @return
     */
    public static boolean isUriReadable(Uri uri) {
        // Opening a stream is the test. Any exception gives false, and a null uri gives false.
        boolean canRead = false;

        try {
            if (null != uri) {
                ContentResolver resolver = FunApplication.getInstance().getContentResolver();
                InputStream inputStream = resolver.openInputStream(uri);
                if (null != inputStream) {
                    canRead = true;
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return canRead;
    }

    /**
     * Inserts an image row under DCIM/FunTv/<filterPath> and returns its URI, or whatever the
     * resolver returns on failure. For example, filterPath "screenshots" gives
     * DCIM/FunTv/screenshots. RELATIVE_PATH needs Android Q.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static final Uri insertImage(String type, String name, String filterPath) {
        ContentResolver resolver = FunApplication.getInstance().getContentResolver();
        ContentValues value = new ContentValues();
        value.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        value.put(MediaStore.Images.Media.MIME_TYPE, type);
        value.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + APP_DIR + File.separator + filterPath);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
    }

    /**
     * Same as insertImage but in the video collection; filterPath "SmallVideo" gives
     * DCIM/FunTv/SmallVideo.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static final Uri insertVideo(String type, String name, String filterPath) {
        ContentResolver resolver = FunApplication.getInstance().getContentResolver();
        ContentValues value = new ContentValues();
        value.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        value.put(MediaStore.Video.Media.MIME_TYPE, type);
        value.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/" + APP_DIR + File.separator + filterPath);
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, value);
    }
}
