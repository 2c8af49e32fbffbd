/*
 * Collects the device's video files from the Android media store and returns them as an event, not
 * a return value. scanLocalVideos queries on a new thread, turns each row whose file exists and is
 * non-empty into a VideoItem, sorts newest first and posts a SmallVideoListResult on the default
 * EventBus, so callers must subscribe to that event.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obrilor.remotecontrol.g.SmallVideoListResult;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoScanner implements Serializable {


    /**
     * Reads the external video store on a background thread and posts the
     * non-empty files, newest first, on the event bus.
     */
    public void scanLocalVideos(Context context) {
        // Without a context the store cannot be queried, so a failure result with a null list is
        // posted at once, on the calling thread.
        if (context==null){
            EventBus.getDefault().post(new SmallVideoListResult(false,null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<VideoItem> videoItemList = new ArrayList<VideoItem>();
                // Null projection, selection and sort order read every column of every external
                // video row; the order is set later by the sort.
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                        null, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String displayName = null;
                        String mimeType = null;
                        String path = null;
                        long addTime = 0;
                        long duration = 0L;
                        long size = 0L;
                        try {
                            displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                            mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            // The duration column is in milliseconds, and integer division keeps
                            // whole seconds, so 2500 becomes 2.
                            duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))/1000;
                            addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                            File videoFile = new File(path);
                            // Rows whose file is missing or zero bytes are dropped, so the list
                            // can be shorter than the cursor.
                            if (videoFile.exists() && videoFile.length() > 0) {
                                size = videoFile.length();
                                VideoItem item = new VideoItem();
                                // The name comes from the file path, not from the DISPLAY_NAME
                                // value read above.
                                item.setDisplayName(videoFile.getName());
                                item.setMimeType(mimeType);
                                item.setPath(path);
                                item.setDuration(duration);
                                item.setSize(size);
                                item.setAddTime(addTime);
                                videoItemList.add(item);
                            }
                        } catch (Exception e) {
                            // A row that throws, such as one with a missing column or a null path,
                            // is skipped and the scan goes on.
                            e.printStackTrace();
                            continue;
                        }

                    }
                    cursor.close();
                }
                Collections.sort(videoItemList, new Comparator<VideoItem>() {
                    @Override
                    public int compare(VideoItem lhs, VideoItem rhs) {
                        // The negated difference puts larger add times first: 200 against 100
                        // gives -100, so the item added at 200 sorts first.
                        return -(int)(lhs.getAddTime() - rhs.getAddTime());
                    }
                });
                // Posted from the worker thread with success true, even when the list is empty or
                // the cursor was null.
                EventBus.getDefault().post(new SmallVideoListResult(true,videoItemList));
            }
        }).start();


    }




}
