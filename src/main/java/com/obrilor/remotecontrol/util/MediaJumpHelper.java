package com.obrilor.remotecontrol.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.program.ProgramNavigator;

/**
 * Small helpers of the program and cast screens: open a program block item, find the window of a
 * view's activity, add a fragment to a container.
 */
public class MediaJumpHelper {

    /**
     * Opens the item the way ProgramNavigator.openProgramData routes its action template. An item
     * without a topic id uses its media id in its place.
     */
    public static void jumpToMedia(Context context, @NonNull ProgramBlockItemInfo media) {
        ProgramItem item = new ProgramItem();
        item.setActionTemplate(media.getAction_template());
        item.setMediaId(media.getMedia_id());
        item.setName(media.getName());
        item.setPoster(media.getPoster());
        item.setStill(media.getStill());
        item.setVipType(media.getVip_type());
        item.setMediaType(media.getMtype());
        item.setTopicId(TextUtils.isEmpty(media.getTopic_id()) ? media.getMedia_id() : media.getTopic_id());
        ProgramNavigator.openProgramData(context, item);
    }

    /**
     * The window of the activity behind the context (a view's context may wrap it).
     */
    public static Window getWindow(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((Activity) context).getWindow();
    }

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @IdRes int containerId) {
        fragmentManager.beginTransaction().add(containerId, fragment).commit();
    }
}
