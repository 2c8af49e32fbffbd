/*
 * Static helpers for the app's file storage. They open streams with checks, read whole files into
 * byte arrays, and write bytes, bitmaps and HTTP response bodies to disk. They also append a
 * stream to the end of a file, create and delete files, and derive locations: image and thumbnail
 * paths hashed from a URL with MD5, plus log and temp directories under the app's files and cache
 * dirs. Several helpers report failure by returning null or false and printing the stack trace,
 * while openInputStream, openOutputStream and appendStream throw IOException. The cache-dir
 * constants are read from the application instance when the class is first initialized, so that
 * instance must exist before any use.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.model.LogInfo;

import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 文件帮助类
 */
public final class FileUtils {

  private static final String TAG = "m";

  private static final String JPG_SUFFIX = ".jpg";
  private static final String PNG_SUFFIX = ".png";
  /**
   * Both cache roots are hidden directories under the application cache dir, fixed once at class
   * initialization.
   */
  private static final String THUMBNAIL_DIR =
      FunApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + ".thumbnail";
  private static final String PIC_DIR =
      FunApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + ".pic";
  /**
   * Number of leading MD5 hex characters used as a subdirectory name; for a digest starting
   * "3fa9", files go under "3f" and the name starts "a9", spreading cached files over at most 256
   * directories.
   */
  private static final int SUB_DIR_LENGTH = 2;

  /**
   * 判断外存是否已挂载
   */
  public static boolean isExternalStorageMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * 判断文件是否存在
   *
   * @param path 文件路径
   * @return 文件是否存在
   */
  public static boolean fileExists(String path) {
    return new File(path).exists();
  }

  /**
   * 返回是否能够创建或写入SD卡
   */
  public static boolean canWriteExternalStorage() {
    try {
      // Any exception thrown by the storage queries is treated as "not writable" and yields false.
      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment
          .getExternalStorageDirectory().canWrite();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Checks existence, then type, then readability, so the caller gets a specific message; only a
   * missing file produces FileNotFoundException.
   */
  public static FileInputStream openInputStream(File file) throws IOException {
    if (!file.exists()) {
      throw new FileNotFoundException("File '" + file + "' does not exist");
    } else if (file.isDirectory()) {
      throw new IOException("File '" + file + "' exists but is a directory");
    } else if (!file.canRead()) {
      throw new IOException("File '" + file + "' cannot be read");
    } else {
      return new FileInputStream(file);
    }
  }

  /**
   * An existing file must be a writable non-directory; for a new file, missing parent directories
   * are created first. The returned stream truncates existing content.
   */
  public static FileOutputStream openOutputStream(File file) throws IOException {
    if (file.exists()) {
      if (file.isDirectory()) {
        throw new IOException("File '" + file + "' exists but is a directory");
      }
      if (!file.canWrite()) {
        throw new IOException("File '" + file + "' cannot be written to");
      }
    } else {
      File parent = file.getParentFile();
      // The parent is null for a bare relative name, in which case no directory is needed.
      if (parent != null && !parent.exists() && !parent.mkdirs()) {
        throw new IOException("File '" + file + "' could not be created");
      }
    }
    return new FileOutputStream(file);
  }

  public static FileOutputStream openOutputStream(String filePath) throws IOException {
    return openOutputStream(new File(filePath));
  }

  /**
   * 读取文件到一个字节数组。
   */
  public static byte[] readFileBytes(File file) {
    // Returns null for a null or missing file, a file over Integer.MAX_VALUE bytes, a short read
    // or any read error; otherwise the exact contents.
    if (file == null) {
      return null;
    }
    if (!file.exists()) {
      return null;
    }
    long fileSize = file.length();
    // Java arrays are int-indexed, so a larger file cannot fit in one byte array.
    if (fileSize > Integer.MAX_VALUE) {
      System.out.println("file too big...");
      return null;
    }
    byte[] buffer = null;
    FileInputStream fi = null;
    try {
      fi = new FileInputStream(file);
      int size = (int) fileSize;
      buffer = new byte[size];
      int offset = 0;
      int numRead = 0;
      // read may return fewer bytes than requested, so the loop repeats until the buffer is full
      // or read returns -1 at end of stream.
      while (offset < buffer.length && (numRead = fi.read(buffer, offset,
          buffer.length - offset)) >= 0) {
        offset += numRead;
      }
      // If the file ended before the length measured earlier, the partial buffer is discarded and
      // null is returned.
      if (offset != buffer.length) {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      if (fi != null) {
        try {
          fi.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return buffer;
  }

  /**
   * Goes through openOutputStream, so parent dirs are created and old content replaced; returns
   * true only after the full write, and any exception, including a null array, gives false.
   */
  public static boolean saveBytes(File file, byte[] contentByte) {
    boolean success = false;
    FileOutputStream fo = null;
    try {
      fo = openOutputStream(file);
      fo.write(contentByte, 0, contentByte.length);
      success = true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fo != null) {
        try {
          fo.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return success;
  }

  /**
   * 将Bitmap 对象以JPEG格式保存到指定路径，超过约1MB时逐步降低质量
   *
   * @param name Bitmap 得文件名
   */
  public static boolean saveBitmap(Bitmap newbmp, String name) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int options = 100;
      // Starts at quality 100 and re-encodes in steps of 5 while the JPEG exceeds 1,000,000 bytes
      // (100, 95, 90, ...); Bitmap.compress rejects a quality below 0, and that exception is
      // caught below, returning false.
      newbmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
      while (baos.toByteArray().length > 1000000) {
        // Clears the previous encoding so the next compress replaces it instead of appending to
        // it.
        baos.reset();
        options -= 5;
        newbmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
      }
      FileOutputStream fos = null;
      try {
        File file = new File(name);
        if (file.exists()) {
          file.delete();
        }
        fos = new FileOutputStream(file);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      } finally {
        closeQuietly(fos);
      }
      baos.close();
      // The bitmap is recycled once written, so callers must not draw or reuse it after a true
      // result.
      newbmp.recycle();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 将ResponseBody保存到文件中
   */
  public static boolean saveResponseBody(ResponseBody body, File file) {
    // Deletes any existing file, then copies the body's byte stream in 4 KB chunks; returns true
    // only when the copy and flush finish, false for a null file, a read/write failure or a
    // failure while closing.
    boolean success = false;
    try {
      if (file == null) {
        return false;
      }

      if (file.exists()) {
        file.delete();
      }

      InputStream is = null;
      byte[] buf = new byte[4096];
      int len = 0;
      FileOutputStream fos = null;
      try {
        long total = 0;
        long size = body.contentLength();
        is = body.byteStream();
        fos = new FileOutputStream(file);
        while ((len = is.read(buf)) != -1) {
          fos.write(buf, 0, len);
          total += len;
        }
        fos.flush();
        success = true;
      } catch (IOException e) {
        // download failed; the streams are closed below
      } finally {
        if (is != null) {
          is.close();
        }
        if (fos != null) {
          fos.close();
        }
      }
    } catch (IOException e) {
      // closing a stream failed
      success = false;
    }
    return success;
  }

  /**
   * Resumes writing at the current end of the file so earlier bytes are kept; parent dirs are
   * created first and a null stream raises IOException.
   */
  public static void appendStream(InputStream in, File file) throws IOException {

    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    // Offset is the existing length, or 0 for a new file; seeking there makes each write append.
    long position = 0;
    if (file.exists()) {
      position = file.length();
    }
    if (in == null) {
      throw new IOException("下载失败", new Throwable("检查网网咯"));
    }
    // Both the input stream and the file are closed after the copy reaches end of stream.
    RandomAccessFile ra = new RandomAccessFile(file, "rw");
    ra.seek(position);
    byte[] buffer = new byte[128 * 1024];
    int len = 0;
    while ((len = in.read(buffer)) != -1) {
      ra.write(buffer, 0, len);
    }
    in.close();
    ra.close();
  }

  /**
   * 格式化文件大小
   *
   * @param size 字节数
   * @return 格式化后的文件大小
   */
  public static String formatFileSize(long size) {
    // Divides by 1024, 1024² or 1024³ depending on the range and always prints two decimals; for
    // example 1536 gives 1536/1024 = 1.5, formatted "1.50KB", and 512 gives "512.00B".
    String fileSizeString;
    DecimalFormat df = new DecimalFormat("#.00");
    if (size == 0) {
      fileSizeString = "0B";
    } else if (size < 1024) {
      fileSizeString = df.format((double) size) + "B";
    } else if (size < 1048576) {
      fileSizeString = df.format((double) size / 1024) + "KB";
    } else if (size < 1073741824) {
      fileSizeString = df.format((double) size / 1048576) + "MB";
    } else {
      fileSizeString = df.format((double) size / 1073741824) + "GB";
    }
    return fileSizeString;
  }

  private static final char[] HEX_DIGITS = new char[]{
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  /**
   * Each byte becomes two lowercase hex characters, high nibble first; 0xA3 becomes "a3". Masking
   * before the unsigned shift keeps the sign bit of negative bytes out of the index.
   */
  private static String toHexString(byte[] data) {
    char[] buffer = new char[data.length * 2];
    for (int i = 0, j = 0, l = data.length; i < l; i++) {
      buffer[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
      buffer[j++] = HEX_DIGITS[0x0F & data[i]];
    }
    return new String(buffer);
  }

  /**
   * 关闭流
   *
   * @param inputStream 输入流
   */
  public static void closeQuietly(final InputStream inputStream) {
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
  }

  /**
   * Closes the input stream first and then the output stream, each guarded separately so one
   * failure does not skip the other.
   */
  public static void closeQuietly(final InputStream inputStream, final OutputStream outputStream) {
    closeQuietly(inputStream);
    closeQuietly(outputStream);
  }

  /**
   * 关闭流
   *
   * @param outputStream 输出流
   */
  public static void closeQuietly(final OutputStream outputStream) {
    if (outputStream != null) {
      try {
        outputStream.close();
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
  }

  /**
   * 关闭流
   *
   * @param reader 输入流
   */
  public static void closeQuietly(final Reader reader) {
    if (reader != null) {
      try {
        reader.close();
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
  }

  /**
   * 关闭流
   *
   * @param writer 输出流
   */
  public static void closeQuietly(final Writer writer) {
    if (writer != null) {
      try {
        writer.close();
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
  }

  /**
   * 将byte[]保存到本地文件，文件不存在时先创建其父目录
   *
   * @param contentByte byte[]
   */
  public static boolean saveBytes(byte[] contentByte, File saveFile) {

    // Returns false for null arguments; when the file is missing, its parent dirs are created
    // before writing, and an existing file is overwritten.
    if (saveFile == null || contentByte == null) {
      return false;
    }

    if (!saveFile.exists()) {
      saveFile.getParentFile().mkdirs();
    }
    boolean success = false;
    FileOutputStream fo = null;
    try {
      fo = new FileOutputStream(saveFile);
      fo.write(contentByte);
      success = true;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      FileUtils.closeQuietly(null, fo);
    }
    return success;
  }

  /**
   * 创建文件夹和文件
   *
   * @param fileDir 文件夹名称
   * @param fileName 文件名称
   * @return 返回创建成功的文件
   */
  public static File createFile(String fileDir, String fileName) {
    // Returns an existing file as it is, or creates a new empty one; null if either argument is
    // empty, the directory cannot be created or creation fails.
    if (TextUtils.isEmpty(fileDir) || TextUtils.isEmpty(fileName)) {
      return null;
    }
    File dir = new File(fileDir);
    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        return null;
      }
    }
    File file = new File(fileDir, fileName);
    if (!file.exists()) {
      try {
        if (file.createNewFile()) {
          return file;
        }
      } catch (IOException ioe) {
        return null;
      }
    } else {
      return file;
    }
    return null;
  }

  /**
   * 删除文件
   *
   * @param filePath 文件路径
   * @return 是否删除成功
   */
  public static boolean deleteFile(String filePath) {
    // A path that does not exist counts as deleted and returns true; only an empty path or a
    // failed delete returns false.
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }
    boolean deleteResult = false;
    try {
      File file = new File(filePath);
      if (file.exists()) {
        deleteResult = file.delete();
      } else {
        deleteResult = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return deleteResult;
  }

  /**
   * 删除文件
   */
  public static boolean deleteFile(String path, String fileName) {
    // Same rule as the single-path version: a missing file counts as deleted.
    File file;
    boolean deleted = false;
    try {
      file = new File(path, fileName);
      if (file.exists()) {
        deleted = file.delete();
      } else {
        deleted = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return deleted;
  }

  public static File getCacheDirectory() {
    return FunApplication.getInstance().getCacheDir();
  }

  public static File getFilesDirectory() {
    return FunApplication.getInstance().getFilesDir();
  }

  public static String getFilesDirPath() {
    return getFilesDirectory().getAbsolutePath();
  }

  /**
   * 获取缓存目录下指定名称的路径
   */
  public static String getCachePath(Context context, String sDirName) {
    // Joins the application cache dir and the name with the separator; the directory itself is not
    // created.
    File cacheDir = FunApplication.getInstance().getCacheDir();
    return cacheDir + File.separator + sDirName;
  }

  /**
   * Reads a regular file in 1 KB chunks into memory; null for a null argument, a directory or
   * nonexistent path, or a read error. Unlike readFileBytes, there is no size limit.
   */
  public static byte[] readBytes(File file) {
    if (file == null || !file.isFile()) {
      return null;
    }
    final int BUFFER_SIZE = 1024;
    byte[] buffer = new byte[BUFFER_SIZE];

    FileInputStream in = null;
    ByteArrayOutputStream out = null;
    try {
      in = new FileInputStream(file);
      out = new ByteArrayOutputStream();
      while (true) {
        int len = in.read(buffer);
        if (len == -1) {
          break;
        }
        out.write(buffer, 0, len);
      }
      out.flush();
      return out.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(in, out);
    }
    return null;
  }

  /**
   * The MD5 hex string has 32 characters: the first two name the subdirectory and the other 30
   * plus ".jpg" name the file. No directories are created here.
   */
  public static String getPicCachePath(String url) {
    String mode = FileUtils.md5(url);
    String subDir = mode.substring(0, SUB_DIR_LENGTH);
    String fileName = mode.substring(SUB_DIR_LENGTH) + JPG_SUFFIX;
    return PIC_DIR + File.separator + subDir + File.separator + fileName;
  }

  /**
   * Hashes the string's bytes in the platform default charset into 32 lowercase hex characters; if
   * MessageDigest fails, the decimal String.hashCode is returned instead.
   */
  public static String md5(final String s) {
    final String MD5 = "MD5";
    String retValue;
    try {
      MessageDigest digest = MessageDigest.getInstance(MD5);
      digest.update(s.getBytes());
      byte[] messageDigest = digest.digest();
      retValue = toHexString(messageDigest);
      return retValue;
    } catch (Exception e) {
      return String.valueOf(s.hashCode());
    }
  }

  /**
   * Gets the external storage directory.
   *
   * @return the external storage directory, if there is no one, return null.
   */
  public static File getExternalStorageDirectory() {
    // Returns null unless the storage state is MEDIA_MOUNTED.
    if (FileUtils.isExternalStorageMounted()) {
      return Environment.getExternalStorageDirectory();
    }
    return null;
  }

  /**
   * 获取扩展名
   */
  public static String getFileExtension(String filename) {
    // Takes the text after the last dot: "archive.tar.gz" gives "gz". An empty string is returned
    // for null or empty names, names without a dot and names ending in a dot.
    String extension = "";
    if (filename == null || filename.length() == 0) {
      return extension;
    }
    int idx = filename.lastIndexOf('.');
    if (idx != -1 && idx != filename.length() - 1) {
      extension = filename.substring(idx + 1);
    }
    return extension;
  }

  /**
   * Gets a File object from internal files directory.
   *
   * @param subDir sub directory under root.
   * @param name file name.
   * @return a File object.
   */
  public static File getFileInFilesDir(String subDir, String name) {
    // Builds the path only; neither the subdirectory nor the file is created.
    return new File(getFilesDirectory(), subDir + File.separator + name);
  }

  /**
   * 根据url的最后一段生成缓存目录中的图片文件
   */
  public static File getImageFile(String url) {
    // Uses the URL's last path segment, without the query, as the file name in the cache dir; for
    // "/img/a.png?x=1" the file is "a.png".
    Uri parseUrl = Uri.parse(url);
    String fileName = parseUrl.getLastPathSegment();
    return new File(getCacheDirectory(), fileName);
  }

  /**
   * 根据url的最后一段生成缓存目录中的图片文件路径
   */
  public static String getImageFilePath(String url) {
    return getImageFile(url).getAbsolutePath();
  }

  /**
   * 从uri中获取文件路径
   */
  public static String getFilePathFromUri(Context context, Uri uri) {
    // For content URIs, the "_data" column of the first row is read; for file URIs, the URI path
    // is returned. Other schemes, empty results and query failures give null.
    String filePath = null;
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      String[] projection = {
          "_data"
      };
      Cursor cursor = null;
      try {
        cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow("_data");
        if (cursor.moveToFirst()) {
          filePath = cursor.getString(column_index);
          cursor.close();
          return filePath;
        }
      } catch (Exception e) {
        if (cursor != null) {
          cursor.close();
        }
        e.getMessage();
      }
    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
      filePath = uri.getPath();
      return filePath;
    }
    return null;
  }

  /**
   * 获取网络图片保存到本地的路径
   */
  public static String getThumbnailPath(String imageUrl) {
    // Uses the same MD5 split as getPicCachePath, but under the thumbnail root with a ".png"
    // suffix.
    String mode = FileUtils.md5(imageUrl);
    String subDir = mode.substring(0, SUB_DIR_LENGTH);
    String fileName = mode.substring(SUB_DIR_LENGTH) + PNG_SUFFIX;
    return THUMBNAIL_DIR + File.separator + subDir + File.separator + fileName;
  }

  /**
   * 总文件大小
   *
   * @param logInfos 日志列表
   */
  public static long sumLogSize(List<LogInfo> logInfos) {
    // A null or empty list gives 0, and null entries are skipped.
    long totalSize = 0;
    if (logInfos == null || logInfos.size() == 0) {
      return totalSize;
    }
    for (LogInfo logInfo : logInfos) {
      if (logInfo == null) {
        continue;
      }
      totalSize += logInfo.getSize();
    }
    return totalSize;
  }

  /*
   * Locations of the log and temp files. Directory paths end with a separator, so callers append a
   * file name directly.
   */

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
    // Counts only regular files directly inside the log directory; listFiles returns null when the
    // directory cannot be listed, which leaves the size at 0.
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

  /**
   * Shared by both log getters: the directory under the files dir is created if missing, and the
   * result is formatted from its absolute path and the separator with LogUtils.PATH_FORMAT.
   */
  private static String getDirPath(Context context, String name) {
    File dir = new File(context.getFilesDir(), name);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return String.format(LogUtils.PATH_FORMAT, dir.getAbsolutePath(), File.separator);
  }
}
