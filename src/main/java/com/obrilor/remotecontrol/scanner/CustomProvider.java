/*
 * Queries local images that match a BootPicParams filter and posts them as a GalleryListResult on
 * the default EventBus, running on the caller's thread.
 */
package com.obrilor.remotecontrol.scanner;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.g.GalleryListResult;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.tools.bootpic.BootPicParams;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomProvider extends BaseProvider {
    private BootPicParams mFilter;
    public CustomProvider(BootPicParams filter) {
        super();
        updateFilter(filter);
    }

    @Override
    public void scanFile() {
        if (mIsRunning) {
            return;
        }
        // The filter used is whatever updateFilter last set, so a changed filter takes effect on
        // the next scan.
        List result = CommonUtils.queryLocalImages(FunApplication.getInstance(), mFilter);
        // A null or empty result posts a failure with an empty list.
        if (result != null && result.size() > 0) {
            EventBus.getDefault().post(new GalleryListResult(true, result));
        } else {
            EventBus.getDefault().post(new GalleryListResult(false, Collections.emptyList()));
        }
        mIsRunning = false;
    }

    public void updateFilter(BootPicParams filter) {
        mFilter = filter;
    }
}
