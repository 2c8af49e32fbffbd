/*
 * Lists local image folders that match a BootPicParams filter fixed at construction, and posts
 * them as a GalleryFolderListResult on the default EventBus from the caller's thread.
 */
package com.obrilor.remotecontrol.scanner;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.g.GalleryFolderListResult;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.tools.bootpic.BootPicParams;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FolderProvider  extends BaseProvider {
    private BootPicParams mFilter;
    public FolderProvider(BootPicParams filter) {
        super();
        mFilter = filter;
    }

    @Override
    public void scanFile() {
        if (mIsRunning) {
            return;
        }
        List folders = CommonUtils.getLocalImageFolders(FunApplication.getInstance(), mFilter);
        // A null or empty folder list is reported as a failure with an empty list instead of null.
        if (folders != null && folders.size() > 0) {
            EventBus.getDefault().post(new GalleryFolderListResult(true, folders));
        } else {
            EventBus.getDefault().post(new GalleryFolderListResult(false, Collections.emptyList()));
        }
        mIsRunning = false;
    }
}
