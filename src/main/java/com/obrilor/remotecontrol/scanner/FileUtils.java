/*
 * Static helpers for deleting and sizing directory trees, closing streams, measuring storage with
 * StatFs, building external-storage and app-private paths, and reading or writing small versioned
 * text files. Deletion is mutually recursive: cleanDirectory deletes each child through
 * forceDelete, which sends subdirectories back through deleteDirectory and so to cleanDirectory.
 * getFileLength walks trees the same way. Both walks skip isExcludePath matches and stop at the
 * same depth limit of 20 path segments. Versioned data files keep an integer version on their
 * first line; resetDataFileIfUpdated compares the asset copy with the app-private copy, and
 * readDataFromFile prefers the private copy and falls back to the asset.
 */
package com.obrilor.remotecontrol.scanner;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.remotecontrol.FunApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Static file-system helpers. Paths are treated as '/'-separated, and the app's files and cache
 * directories are resolved through FunApplication.getInstance().
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Lowercase digits indexed by a nibble value from 0 to 15, so bytesToHexString emits lowercase
     * hex.
     */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Multi-part suffixes that getExtension and getExtensionWithDot return whole, instead of only
     * the text after the last dot.
     */
    private static final String[] COMPRESSED_TAR = {"tar.gz", "tar.bz2", "tar.lzma"};

    /**
     * Turns each byte into two hex characters, high nibble first, so the result is always twice
     * the array length; an empty array gives an empty string.
     */
    private static String bytesToHexString(byte[] bytes) {
        int len = bytes.length;
        char[] hexCharArray = new char[len * 2];
        int index = 0;
        for (int i = 0; i < len; i++) {
            byte bite = bytes[i];
            // The byte is sign-extended to int before shifting, and the mask keeps only the high
            // nibble: byte 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf leaves
            // 0xA, so 'a' is written, then 'b' from the low nibble.
            hexCharArray[index++] = hexDigits[bite >>> 4 & 0xf];
            hexCharArray[index++] = hexDigits[bite & 0xf];
        }
        return new String(hexCharArray);
    }

    /**
     * Deletes every child of dir except excluded paths and returns the bytes removed; dir itself
     * stays. A null or missing dir returns 0, a plain file returns its length without being
     * deleted, and a dir deeper than 20 segments is left untouched and returns 0.
     */
    public static long cleanDirectory(File dir) throws IOException {
        if (dir == null || !dir.exists()) {
            Log.w(TAG, dir + " does not exist");
            return 0;
        }
        if (!dir.isDirectory()) {
            Log.w(TAG, dir + " is not a directory");
            return dir.length();
        }
        // Caps the mutual recursion with forceDelete and deleteDirectory; getFilePathDeep counts
        // "/storage/emulated/0" as 4 segments, so only trees more than 20 segments deep are
        // skipped.
        if (getFilePathDeep(dir) > 20) {
            return 0;
        }

        File[] files = null;
        IOException exception = null;
        long deleteSize = 0;

        try {
            // listFiles returns null on an I/O error or when access is denied, and that case is
            // treated as nothing to delete.
            files = dir.listFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (files == null) {
            return 0;
        }

        // A failure on one child does not stop the loop: the remaining children are still deleted,
        // and only the last IOException is rethrown afterwards, so the caller then gets no byte
        // count.
        for (File file : files) {
            try {
                // Excluded entries keep their whole subtree, because forceDelete is never called
                // on them.
                if (file != null && isExcludePath(file.getAbsolutePath())) {
                    continue;
                }
                deleteSize += forceDelete(file);
                Log.d(TAG, "cleanDirectory file : " + file);
                Log.d(TAG, "cleanDirectory deleteSize : " + deleteSize);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (exception != null) {
            throw exception;
        }

        return deleteSize;
    }

    /**
     * Cleans each listed directory and sums the bytes removed; a path that throws is logged and
     * adds nothing, so one bad entry does not stop the rest.
     */
    public static long cleanDirectorys(List<String> paths) {
        long deleteSize = 0;
        for (String path : paths) {
            File file = new File(path);
            try {
                deleteSize += cleanDirectory(file);
            } catch (Exception e) {
                Log.e(TAG, "clear directory failed path : " + path, e);
            }
        }
        return deleteSize;
    }

    /**
     * Array form of the list variant; a null array yields 0.
     */
    public static long cleanDirectorys(String[] paths) {
        long deleteSize = 0;
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                try {
                    deleteSize += cleanDirectory(file);
                } catch (Exception e) {
                    Log.e(TAG, "clear directory failed path : " + path, e);
                }
            }
        }

        return deleteSize;
    }

    /**
     * Close that accepts null and swallows IOException, used in finally blocks so a close failure
     * never replaces the method's result.
     */
    public static void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeStream(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the input first, then the output; either may be null, as in copy, which passes null
     * for the input.
     */
    public static void closeStream(InputStream is, OutputStream os) {
        closeStream(is);
        closeStream(os);
    }

    public static void closeStream(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeStream(Writer writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeStream(Reader reader, Writer writer) {
        closeStream(reader);
        closeStream(writer);
    }

    /**
     * Writes the whole byte array to des, replacing any existing content, and creates missing
     * parent directories first; returns false on null arguments or any IOException.
     */
    public static boolean copy(byte[] text, File des) {
        if (des == null || text == null) {
            return false;
        }
        if (!des.exists()) {
            des.getParentFile().mkdirs();
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(des);
            os.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStream(null, os);
        }
    }

    /**
     * Copies is to os in 8 KB chunks while computing CRC32 over exactly the bytes written, then
     * reports whether it equals crcValue. The output is fully written even on a mismatch, and both
     * streams are closed in every case. CRC32.getValue is an unsigned 32-bit value held in a long,
     * so crcValue must be given in that form, e.g. 4294967295 rather than -1.
     */
    public static boolean copyWithCrc32(InputStream is, OutputStream os, long crcValue) {
        byte[] buff = new byte[8192];
        int n = 0;
        CRC32 crc32 = new CRC32();
        try {
            // read may return fewer than 8192 bytes, so both write and update use n, not the
            // buffer length.
            while (-1 != (n = is.read(buff))) {
                os.write(buff, 0, n);
                crc32.update(buff, 0, n);
            }
            os.flush();
            if (crcValue == crc32.getValue()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStream(is, os);
        }
    }

    /**
     * Empties dir through cleanDirectory, then removes dir itself; the returned size counts only
     * file bytes. If the clean throws, dir is not removed. The result of delete is ignored, so a
     * dir that still holds excluded or too-deep entries remains without any error.
     */
    public static long deleteDirectory(File dir) throws IOException {
        long deleteSize = cleanDirectory(dir);
        if (dir != null) {
            dir.delete();
        }
        return deleteSize;
    }

    /**
     * Like cleanDirectorys, but also removes each directory itself; null or empty strings are
     * skipped, and a failing path is logged so the loop continues.
     */
    public static long deleteDirectorys(List<String> paths) {
        long deleteSize = 0;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            try {
                deleteSize += deleteDirectory(file);
            } catch (Exception e) {
                Log.e(TAG, "clear directory failed path : " + path, e);
            }
        }
        return deleteSize;
    }

    public static long deleteDirectorys(String[] paths) {
        long deleteSize = 0;
        if (paths != null) {
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                try {
                    deleteSize += deleteDirectory(file);
                } catch (Exception e) {
                    Log.e(TAG, "clear directory failed path : " + path, e);
                }
            }
        }
        return deleteSize;
    }

    /**
     * Compares paths case-insensitively after giving each a trailing slash, so "/SDCard/Music"
     * equals "/sdcard/music/"; Locale.US keeps lowercasing independent of the device language. A
     * null on either side gives false.
     */
    public static boolean equalsPath(String path1, String path2) {
        if (path1 == null || path2 == null) {
            return false;
        }
        path1 = path1.toLowerCase(Locale.US);
        path2 = path2.toLowerCase(Locale.US);
        if (!path1.endsWith("/")) {
            path1 += "/";
        }
        if (!path2.endsWith("/")) {
            path2 += "/";
        }
        return TextUtils.equals(path1, path2);
    }

    /**
     * Deletes a file or a whole directory tree and returns the file bytes removed; directories go
     * through deleteDirectory, which comes back here for each child.
     */
    public static long forceDelete(File file) throws IOException {
        long deleteSize = 0;
        if (file.isDirectory()) {
            deleteSize = deleteDirectory(file);
        } else {
            // Existence and length are read before delete, since after a successful delete the
            // length would be 0 and a failure could no longer be told apart as a missing file or
            // one that would not go.
            boolean filePresent = file.exists();
            deleteSize += file.length();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message =
                        "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
        return deleteSize;
    }

    /**
     * Lists the expected cache path <external storage>/Android/data/<dir>/cache for every
     * subdirectory of Android/data, without checking that the cache folders exist. Returns null if
     * storage is not mounted, the data dir is absent, or listing fails.
     */
    public static List<String> getAllAppsAndroidDataCachePaths() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Android" + File.separator
                + "data");
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (files == null) {
            return null;
        }
        int length = files.length;
        List<String> cachePaths = new ArrayList<String>(length);
        for (int i = 0; i < length; ++i) {
            cachePaths.add(files[i].getAbsolutePath() + File.separator + "cache");
        }
        return cachePaths;
    }

    public static File getAppCacheDir() {
        return FunApplication.getInstance().getCacheDir();
    }

    /**
     * Sums the size of the external cache of pkgName, or returns 0 when storage, the package dir
     * or a cache dir is missing.
     */
    public static long getAppExternalCacheSize(final String pkgName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Android" + File.separator
                + "data");
        if (!dir.exists() || !dir.isDirectory()) {
            return 0;
        }
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Suffix match on the absolute path, so a directory whose name merely ends with
                // pkgName also matches; only the first match returned by listFiles is measured.
                return file.getAbsolutePath().endsWith(pkgName);
            }
        });
        if (files == null || files.length < 1) {
            return 0;
        }
        File[] subFiles = files[0].listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Any child whose path ends in "cache" is accepted, and getFilesLength sums all
                // matches, not only the first.
                return file.getAbsolutePath().endsWith("cache");
            }
        });
        if (subFiles == null || subFiles.length < 1 || subFiles[0] == null) {
            return 0;
        }
        return getFilesLength(subFiles);
    }

    /**
     * Version number on the first line of the app-private copy of fileName; 0 when the file is
     * missing, unreadable or has no numeric first line.
     */
    private static int getAppFileVersion(String fileName) {
        try {
            File file = FunApplication.getInstance().getApplicationContext().getFileStreamPath(fileName);
            // getTargetFileVersion closes the stream, so no close is needed here; a missing file
            // raises FileNotFoundException, which is caught as IOException.
            return getTargetFileVersion(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static File getAppRootDir() {
        return FunApplication.getInstance().getFilesDir();
    }

    public static String getAppRootPath() {
        return getAppRootDir().getAbsolutePath();
    }

    /**
     * Same version lookup as getAppFileVersion, but on the packaged asset of the same name.
     */
    private static int getAssetFileVersion(String fileName) {
        try {
            return getTargetFileVersion(FunApplication.getInstance().getAssets()
                    .open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Free fraction of the data partition in the range 0 to 1, or -1 when no directory is
     * returned.
     */
    public static float getDataDirFreeRate() {
        File file = Environment.getDataDirectory();
        if (file != null) {
            return getDirFreeRate(file.getAbsolutePath());
        } else {
            return -1;
        }
    }

    public static long getDataDirFreeSize() {
        File file = Environment.getDataDirectory();
        if (file != null) {
            return getDirFreeSize(file.getAbsolutePath());
        } else {
            return -1;
        }
    }

    public static long getDataDirTotalSize() {
        File file = Environment.getDataDirectory();
        if (file != null) {
            return getDirSize(file.getAbsolutePath());
        } else {
            return -1;
        }
    }

    public static byte[] getDataFromFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int rc = 0;
        ByteArrayOutputStream baos = null;
        InputStream fin = null;
        try {
            fin = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            while ((rc = fin.read(buffer)) != -1) {
                baos.write(buffer, 0, rc);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeStream(fin, baos);
        }
    }

    /**
     * Prepends the asset's version and a newline to text, giving the layout getTargetFileVersion
     * reads back; version 3 and "abc" give "3", a line break, then "abc".
     */
    public static String getDataWithVersion(String text, String fileName) {
        return getAssetFileVersion(fileName) + "\n" + text;
    }

    /**
     * Available blocks divided by total blocks: 250 available of 1000 gives 0.25. A filesystem
     * reporting zero blocks gives -1 instead of a division by zero.
     */
    public static float getDirFreeRate(String path) {
        StatFs statFs = new StatFs(path);
        int blockCount = statFs.getBlockCount();
        if (blockCount > 0) {
            return 1.0f * statFs.getAvailableBlocks() / blockCount;
        }
        return -1;
    }

    public static long getDirFreeSize(String path) {
        StatFs statFs = new StatFs(path);
        // The cast comes before the multiply so the product is computed in long; 1,000,000 blocks
        // of 4096 bytes is 4,096,000,000, which would overflow int.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    public static long getDirSize(String path) {
        StatFs statFs = new StatFs(path);
        return (long) statFs.getBlockCount() * statFs.getBlockSize();
    }

    public static long getDirUsageSize(String path) {
        StatFs statFs = new StatFs(path);
        // Used space is total minus available blocks, widened to long before multiplying by the
        // block size.
        return (long) (statFs.getBlockCount() - statFs.getAvailableBlocks())
                * statFs.getBlockSize();
    }

    /**
     * Returns the text after the last dot, or a whole compressed-tar suffix: "a.tar.gz" gives
     * "tar.gz", "a.txt" gives "txt", and "a." gives an empty string. No dot, or a dot only at
     * index 0 as in ".nomedia", gives null.
     */
    public static String getExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1 || index == 0) {
            return null;
        }
        for (int i = 0, len = COMPRESSED_TAR.length; i < len; ++i) {
            if (fileName.endsWith("." + COMPRESSED_TAR[i])) {
                return COMPRESSED_TAR[i];
            }
        }
        // ++index skips the dot itself.
        return fileName.substring(++index);
    }

    /**
     * Same rules as getExtension with the dot kept: "a.tar.gz" gives ".tar.gz" and "a.txt" gives
     * ".txt".
     */
    public static String getExtensionWithDot(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1 || index == 0) {
            return null;
        }
        for (int i = 0, len = COMPRESSED_TAR.length; i < len; ++i) {
            if (fileName.endsWith("." + COMPRESSED_TAR[i])) {
                return "." + COMPRESSED_TAR[i];
            }
        }
        return fileName.substring(index);
    }

    /**
     * Returns <external storage>/Android/data/<pkgName>/cache only when it exists as a directory,
     * otherwise null.
     */
    public static File getExternalCacheFile(String pkgName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkgName
                + File.separator + "cache");
        if (file.exists() && file.isDirectory()) {
            return file;
        }
        return null;
    }

    /**
     * Null when external storage is not mounted; the external size and rate methods below turn
     * that null into -1.
     */
    public static File getExternalStorageDirectory() {
        if (isExternalStorageAvailable()) {
            return Environment.getExternalStorageDirectory();
        } else {
            return null;
        }
    }

    public static float getExternalStorageFreeRate() {
        File file = getExternalStorageDirectory();
        if (file != null) {
            return getDirFreeRate(file.getAbsolutePath());
        } else {
            return -1;
        }
    }

    public static long getExternalStorageFreeSize() {
        File file = getExternalStorageDirectory();
        if (file != null) {
            return getDirFreeSize(file.getAbsolutePath());
        } else {
            return -1;
        }
    }

    public static long getExternalStorageTotalSize() {
        File file = getExternalStorageDirectory();
        if (file != null) {
            return getDirSize(file.getAbsolutePath());
        } else {
            return -1;
        }
    }

    /**
     * Resolves parent and fileName under the app files directory; parent may itself contain
     * separators.
     */
    public static File getFileFromAppRoot(String parent, String fileName) {
        return new File(getAppRootDir(), parent + File.separator + fileName);
    }

    /**
     * Opens fileName from the app files directory when a copy exists there, otherwise from the
     * packaged assets; returns null if neither opens. The caller must close the returned stream.
     */
    private static InputStream getFileInputStream(String fileName) {
        Context context = FunApplication.getInstance().getApplicationContext();
        File file = context.getFileStreamPath(fileName);
        try {
            if (!file.exists()) {
                Log.d(TAG, "getFileInputStream from asset" + fileName);
                return context.getAssets().open(fileName);
            }
            Log.d(TAG, "getFileInputStream from data/data" + fileName);
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Total size of a file or directory; directories deeper than 20 path
     * segments are not searched and count as 0.
     *
     * @param file file
     * @return length
     */
    public static long getFileLength(File file) {
        long length = 0;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                if (getFilePathDeep(file) > 20) {
                    return 0;
                }

                File[] files = null;
                try {
                    files = file.listFiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unreadable directory counts as 0 rather than failing the whole total.
                if (files == null) {
                    return 0;
                }

                int size = files.length;
                for (int i = 0; i < size; ++i) {
                    File childFile = files[i];
                    // Excluded children and their subtrees are left out of the total, matching
                    // what cleanDirectory keeps.
                    if (childFile != null && isExcludePath(childFile.getAbsolutePath())) {
                        continue;
                    }
                    length += getFileLength(files[i]);
                }
            } else {
                length = file.length();
            }
        }
        return length;
    }

    /**
     * Counts segments by splitting on '/': "/storage/emulated/0" gives "", storage, emulated and
     * 0, so 4; split drops trailing empty strings, so a trailing slash adds nothing.
     */
    private static int getFilePathDeep(String path) {
        return path.split("/").length;
    }

    private static int getFilePathDeep(File file) {
        return getFilePathDeep(file.getAbsolutePath());
    }

    /**
     * Sums getFileLength over the array, so each entry follows the same exclusion and depth rules;
     * a null array gives 0.
     */
    public static long getFilesLength(File[] files) {
        long length = 0;
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                length += getFileLength(files[i]);
            }
        }
        return length;
    }

    public static long getFilesLength(List<String> pathList) {
        long length = 0;
        if (pathList != null) {
            for (String path : pathList) {
                length += getFileLength(new File(path));
            }
        }
        return length;
    }

    public static long getFilesLength(String[] pathArray) {
        long length = 0;
        if (pathArray != null) {
            for (int i = 0; i < pathArray.length; ++i) {
                length += getFileLength(new File(pathArray[i]));
            }
        }
        return length;
    }

    public static File getImageFileByUrl(String url) {
        Log.d(TAG, "getImageFilePathByUrl, url is " + url);
        String fileName = Uri.parse(url).getLastPathSegment();
        Log.d(TAG, "getImageFilePathByUrl, fileName is " + fileName);
        return new File(getAppCacheDir(), fileName);
    }

    public static String getImageFilePathByUrl(String url) {
        return getImageFileByUrl(url).getAbsolutePath();
    }

    /**
     * Prefixes each relative path with the external storage root and keeps positions: "DCIM"
     * becomes root + "/DCIM", and an empty entry becomes null. Returns null if the array is null
     * or storage is unavailable.
     */
    public static String[] getPathsInExternalStorage(Context context, String[] pathArray) {
        if (pathArray == null) {
            return null;
        }
        File file = getExternalStorageDirectory();
        if (file == null) {
            return null;
        }
        String root = file.getAbsolutePath();
        int length = pathArray.length;
        String[] paths = new String[length];
        for (int i = 0; i < length; ++i) {
            String path = pathArray[i];
            if (TextUtils.isEmpty(path)) {
                paths[i] = null;
            } else {
                paths[i] = root + File.separator + path;
            }
        }
        return paths;
    }

    /**
     * Joins all lines without separators and drops lines made only of digits;
     * TextUtils.isDigitsOnly is also true for an empty line, so blank lines vanish too. This
     * strips the version line written by getDataWithVersion. A null stream gives null.
     */
    private static String getStringFromInputStream(InputStream fIn) throws IOException {
        if (fIn != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(fIn));
            StringBuilder finalVerStr = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    if (!TextUtils.isDigitsOnly(line)) {
                        finalVerStr.append(line);
                    }
                } else {
                    break;
                }
            }
            return finalVerStr.toString();
        }
        return null;
    }

    /**
     * Reads only the first line and returns it as an int when it is non-empty and all digits: "12"
     * gives 12, while "v12" or a blank line gives 0. The stream is always closed here.
     */
    private static int getTargetFileVersion(InputStream fIn) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(fIn));
            String line = br.readLine();
            if (!TextUtils.isEmpty(line) && TextUtils.isDigitsOnly(line)) {
                return Integer.valueOf(line);
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(fIn);
        }
        return 0;
    }

    /**
     * Free fraction of external storage and the data partition combined: 8 GB external with 2 GB
     * free plus 4 GB data with 1 GB free gives 3/12 = 0.25. Missing external storage contributes
     * zeros, and -1 is returned only when the combined total is 0.
     */
    public static float getTotalFreeRate() {
        long externalTotal = 0;
        long externalFree = 0;
        File file = getExternalStorageDirectory();
        if (file != null) {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            // blockSize is a long, so both products are computed in long arithmetic.
            long blockSize = statFs.getBlockSize();
            externalTotal = blockSize * statFs.getBlockCount();
            externalFree = blockSize * statFs.getAvailableBlocks();
        }
        long dataTotal = 0;
        long dataFree = 0;
        file = Environment.getDataDirectory();
        if (file != null) {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            long blockSize = statFs.getBlockSize();
            dataTotal = blockSize * statFs.getBlockCount();
            dataFree = blockSize * statFs.getAvailableBlocks();
        }
        long total = externalTotal + dataTotal;
        if (total > 0) {
            return 1.0f * (externalFree + dataFree) / total;
        }
        return -1;
    }

    /**
     * Like getDirSize, but an invalid path makes StatFs throw, which is logged and turned into 0
     * instead of propagating.
     */
    public static long getTotalSdcardMemorySize(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            return totalBlocks * blockSize;
        } catch (Exception e) {
            Log.i(TAG, "getTotalSdcardMemorySize error, " + e.getMessage());
            return 0;
        }
    }

    /**
     * Maps a key to a fixed-form cache name: the 32-character lowercase hex MD5 of the key's bytes
     * in the default charset, or, if hashing fails, the decimal String.hashCode, which may start
     * with '-'.
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * True for CJK ideographs and also for general punctuation, CJK symbols and fullwidth or
     * halfwidth forms, so a character such as the em dash (U+2014) counts as well.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * Paths skipped when cleaning directories and counting their size.
     *
     * @param path path
     * @return exclude
     */
    public static boolean isExcludePath(String path) {
        // Matching is by suffix only, so these four names are excluded wherever their funtv parent
        // directory lies.
        return path != null
                && (path.endsWith("/funtv/fun_download")
                || path.endsWith("/funtv/obrilor")
                || path.endsWith("/funtv/obrilor.ini")
                || path.endsWith("/funtv/temp_config.ini"));
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Case-sensitive prefix test after both paths get a trailing slash, so "/a/bc" is not under
     * "/a/b" while "/a/b/c" is; equal paths also return true. Empty or null arguments give false.
     */
    public static boolean isSubDirectory(String parent, String child) {
        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(child)) {
            return false;
        }
        if (!parent.endsWith("/")) {
            parent += "/";
        }
        if (!child.endsWith("/")) {
            child += "/";
        }
        return child.startsWith(parent);
    }

    /**
     * Loads fileName through getFileInputStream and returns its text with digit-only lines
     * removed, or null if it cannot be opened or read; the stream is closed here.
     */
    public static String readDataFromFile(String fileName) {
        InputStream fin = null;
        try {
            fin = getFileInputStream(fileName);
            return getStringFromInputStream(fin);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Deletes the app-private copy when the asset carries a higher version, so the next
     * readDataFromFile falls back to the newer asset. Each version check opens and closes its own
     * stream, and a missing private file is left alone.
     */
    public static void resetDataFileIfUpdated(String fileName) {
        Context context = FunApplication.getInstance().getApplicationContext();
        File file = context.getFileStreamPath(fileName);
        if (file.exists() && getAssetFileVersion(fileName) > getAppFileVersion(fileName)) {
            file.delete();
        }
    }

    /**
     * Appends text in the default charset to file, creating the file if absent; failures are only
     * printed.
     */
    public static void writeToFile(File file, String text) {
        FileOutputStream fw = null;
        try {
            fw = new FileOutputStream(file, true);
            fw.write(text.getBytes());
            fw.flush();
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(fw);
        }
    }

    /**
     * Replaces the whole content of fileName in the app files directory, the place
     * getFileInputStream checks first.
     */
    public static void writeToFile(String data, String fileName) {
        Log.d(TAG, "writeToFile:" + fileName);
        Context context = FunApplication.getInstance().getApplicationContext();
        FileOutputStream fw = null;
        try {
            fw = new FileOutputStream(context.getFileStreamPath(fileName));
            fw.write(data.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
