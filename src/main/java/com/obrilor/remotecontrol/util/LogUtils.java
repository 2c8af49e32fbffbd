/*
 * Writes timestamped lines to one log file under the directory from FileUtils, and deletes log
 * files there. writeLog lazily creates the shared LogFileState, opens a writer through
 * openLogWriter, and rolls to a new file once the current one passes MAX_LOG_SIZE. closeLogFile
 * releases that writer, so the next write opens a fresh file. Both methods are synchronized on the
 * class, which serializes their use of the static state and date formats.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {
    public static final String FUN_LOG_DIR_NAME = "fun_connect";
    public static final String DLNA_LOG_DIR_NAME = "DLNA_connect";
    public static final String PATH_FORMAT = "%s%s";
    private static LogFileState logState;
    public static SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("MM_dd_HH_mm", Locale.CHINA);
    public static SimpleDateFormat logTimeFormat = new SimpleDateFormat("MM-dd HH_mm_ss", Locale.CHINA);
    /**
     * 1048576 bytes, that is 1 MiB.
     */
    private static long MAX_LOG_SIZE = 1048576L;

    /**
     * Deletes only direct children of the log directory; File.delete fails on a non-empty
     * subdirectory, so such a folder remains.
     */
    public static void clearFunLogs(Context context) {
        String dirPath = FileUtils.getLogDirectory(context);
        File dirFile = new File(dirPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            int count = files.length;

            for (int index = 0; index < count; ++index) {
                File file = files[index];
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }

    }

    public static void clearDlnaLogs(Context context) {
        String dirPath = FileUtils.getDlnaLogDirPath(context);
        File dirFile = new File(dirPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] fs = dirFile.listFiles();
            int count = fs.length;

            for (int index = 0; index < count; ++index) {
                File f = fs[index];
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
        }

    }

    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * The size test looks at the file named for the current minute, and deletes it if it is over 1
     * MiB or forceDelete is set. The writer is then closed and both fields cleared, so the next
     * writeLog creates a new file; if close throws, the fields keep their values.
     */
    public static synchronized void closeLogFile(Context context, boolean forceDelete) {
        File file = new File(buildLogFilePath(context));
        if (file.exists() && (file.length() > MAX_LOG_SIZE || forceDelete)) {
            file.delete();
        }

        if (logState != null && logState.writer != null) {
            try {
                logState.writer.close();
                logState.writer = null;
                logState.file = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static File createLogFile(Context context) {
        String path = buildLogFilePath(context);
        File newFile = null;

        try {
            newFile = createFileAtPath(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return newFile;
    }

    /**
     * An existing file at the path is deleted and recreated empty, so reopening within the same
     * minute discards what was already written in that minute.
     */
    private static File createFileAtPath(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        } else {
            file.delete();
            file.createNewFile();
        }

        return file;
    }

    private static String buildLogFilePath(Context context) {
        String dir = FileUtils.getLogDirectory(context);
        // The name changes once per minute, following the pattern android_log_MM_dd_HH_mm.txt
        // filled from the current time.
        String fileName = String.format("android_log_%s.txt", fileNameDateFormat.format(new Date()));
        // No separator is inserted, so the directory string must already end with one.
        return String.format("%s%s", dir, fileName);
    }

    /**
     * Returns false for null state or when the file can't be created, for example because its
     * directory is missing. An IOException from closing the old writer or opening the new one
     * propagates to writeLog.
     */
    private static boolean openLogWriter(Context context, LogFileState state) throws IOException {
        if (state == null) {
            return false;
        } else {
            if (state.writer != null) {
                state.writer.close();
                state.writer = null;
            }

            File newFile = createLogFile(context);
            if (newFile == null) {
                return false;
            } else {
                FileWriter writer = new FileWriter(newFile, true);
                state.file = newFile;
                state.writer = writer;
                return true;
            }
        }
    }

    public static void log(Context context, String leveName, String msg) {
        writeLog(context, leveName, msg, false);
    }

    /**
     * Writes nothing unless toFile is true; any IOException is printed and that line is dropped.
     */
    public static synchronized void writeLog(Context context, String levelName, String msg, boolean toFile) {
        if (toFile) {
            try {
                if (logState == null) {
                    logState = new LogFileState();
                }

                // Opens a file when none is open or the current one was deleted from outside; if
                // opening fails, the message is dropped.
                if ((logState.file == null || !logState.file.exists()) && !openLogWriter(context, logState)) {
                    return;
                }

                // Rollover: once the file passes 1 MiB a new one is opened. Within the same minute
                // that is the same path, which createFileAtPath empties.
                if (logState.file != null && logState.file.exists() && logState.file.length() > MAX_LOG_SIZE && !openLogWriter(context, logState)) {
                    return;
                }

                StringBuilder info = (new StringBuilder()).append(logTimeFormat.format(new Date())).append(" - ").append(msg).append("\n");
                logState.writer.write(info.toString());
                // Flushed after every line, so the content reaches disk even if the writer is
                // never closed.
                logState.writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static class LogFileState {
        public FileWriter writer;
        public File file;
    }
}
