/*
 * Loads castable media items of one type on a background thread, optionally keeps only those in a
 * named folder, and posts them as an ItemListResult on the default EventBus. The inherited running
 * flag is set before the thread starts and cleared after posting, so a second scanFile during a
 * scan does nothing.
 */
package com.obrilor.remotecontrol.scanner;

import android.text.TextUtils;

import app.dlna.core.common.upnp.MediaItem;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.g.ItemListResult;
import com.obrilor.remotecontrol.tools.screencast.BaseCastScreenActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaFileProvider extends BaseProvider {
    private String mFilterType;
    private String mDirPath = "";

    /**
     * With no folder given, mDirPath stays empty and filter returns the items unchanged.
     */
    public MediaFileProvider(String type) {
        super();
        this.mFilterType = type;
    }

    public MediaFileProvider(String dirPath, String type) {
        super();
        this.mDirPath = dirPath;
        this.mFilterType = type;
    }

    /**
     * Keeps only items whose parent folder name equals mDirPath
     * (items with a single path segment are always kept).
     */
    private List<MediaItem> filter(List<MediaItem> items) {
        if (TextUtils.isEmpty(mDirPath)) {
            return items;
        } else {
            List<MediaItem> result = new ArrayList<>();
            for (MediaItem item : items) {
                String path = item.getPath();
                // For /sdcard/DCIM/a.jpg the split gives empty, sdcard, DCIM and a.jpg, so DCIM is
                // compared; mDirPath is therefore a folder name, not a full path.
                String[] paths = path.split("/");
                if (paths.length >= 2) {
                    if (paths[paths.length - 2].equals(mDirPath)) {
                        result.add(item);
                    }
                } else if (paths.length == 1) {
                    result.add(item);
                }
            }
            return result;
        }
    }

    @Override
    public void scanFile() {
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIsRunning = true;
                final List<MediaItem> result = filter(BaseCastScreenActivity.getCastItems(FunApplication.getInstance(), mFilterType));
                // An empty filtered list is reported as a failure with an empty list.
                if(result!=null&&result.size()>0){
                    EventBus.getDefault().post(new ItemListResult(true, result));
                }else{
                    EventBus.getDefault().post(new ItemListResult(false, Collections.<MediaItem>emptyList()));
                }
                mIsRunning = false;
            }
        }).start();
    }
}
