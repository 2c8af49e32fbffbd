/*
 * Finds APK files through the MediaStore files table on a background thread and posts them as a
 * FileEntryListResult on the default EventBus. scanFile sets the inherited running flag, queries
 * every external file whose data path ends in .apk, and keeps only those still present on disk. It
 * clears the flag after posting, so calls made during a scan are ignored rather than queued.
 */
package com.obrilor.remotecontrol.scanner;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.g.FileEntryListResult;
import com.obrilor.remotecontrol.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApkFileProvider extends BaseProvider {

    @Override
    public void scanFile() {
        // A scan already in flight makes this call return without posting anything.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIsRunning = true;
                List<FileEntry> fileEntries = new ArrayList<>();
                try {
                    ContentResolver resolver = FunApplication.getInstance().getContentResolver();
                    Cursor cursor = null;
                    Uri uri = null;
                    if (CommonUtils.isAndroidQOrLater()) {
                        uri = MediaStore.Files.getContentUri("external");
                    } else {
                        uri = MediaStore.Files.getContentUri("external");
                    }
                    //文件类型查询
                    String selection = "_data like ? ";
                    // The LIKE pattern %.apk matches any data path ending in .apk, for example
                    // /sdcard/Download/app.apk.
                    cursor = resolver.query(uri, null, selection, new String[]{"%.apk"}, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                            // DATE_ADDED is when MediaStore indexed the file, in seconds since the
                            // epoch, and it is stored as the entry's modify time.
                            long lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                            File file = new File(path);
                            // Indexed rows whose file no longer exists are skipped.
                            if (!file.exists()) {
                                continue;
                            }
                            FileEntry entry = new FileEntry();
                            entry.setPath(path);
                            entry.setName(name);
                            entry.setSize(size);
                            entry.setLastModifyTime(lastModified);
                            // An empty display name falls back to the last path segment, such as
                            // app.apk.
                            if (TextUtils.isEmpty(entry.getName())) {
                                entry.setName(file.getName());
                            }
                            fileEntries.add(entry);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success is flagged only when at least one APK was found; otherwise an empty list
                // is posted.
                if (fileEntries.size() > 0) {
                    EventBus.getDefault().post(new FileEntryListResult(true, fileEntries));
                } else {
                    EventBus.getDefault().post(new FileEntryListResult(false, Collections.<FileEntry>emptyList()));
                }
                mIsRunning = false;
            }
        }).start();
    }
}
