/*
 * Serves as the base for cast screens: it builds the list of local images or videos that can be
 * cast, keeps DlnaManager's selected renderer in step with device discovery, and opens the image
 * or video control screens. getCastItems is static and reads the media server held by DlnaManager,
 * so it returns items only once that server exists. The two device callbacks read and write the
 * same shared renderer slot in DlnaManager. The open methods pass an image index or nothing.
 */
package com.obrilor.remotecontrol.tools.screencast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.media.dlna.core.util.DidlUtils;
import app.dlna.core.common.upnp.DlnaDeviceListener;
import app.dlna.core.common.upnp.MediaItem;
import app.media.dlna.core.upnp.container.ImagesContainer;
import app.media.dlna.core.upnp.container.VideosContainer;
import app.dlna.model.UpnpDevice;
import app.dlna.core.common.upnp.server.MediaServer;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.util.LogUtils;
import com.obrilor.remotecontrol.tools.screencast.image.CastImageActivity;
import com.obrilor.remotecontrol.tools.screencast.video.CastVideoControlActivity;

import java.util.ArrayList;

import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

/**
 * 投屏总界面
 */
public abstract class BaseCastScreenActivity extends BaseActivity implements DlnaDeviceListener {
    private static final String TAG = BaseCastScreenActivity.class.getSimpleName();

    /**
     * Builds a DIDL tree from one local container and converts it to MediaItems. castType "3"
     * picks the images container and "1" the videos container. Any other value, or a missing media
     * server, leaves container null and yields an empty list. For example, getCastItems(ctx, "1")
     * with a server present returns the video items.
     */
    public static ArrayList<MediaItem> getCastItems(Context context, String castType) {
        MediaServer mediaServer = DlnaManager.getInstance().getMediaServer();
        DIDLContent content = new DIDLContent();
        Container container = null;
        if (mediaServer != null) {
            if ("3".equals(castType)) {
                //image
                container = new ImagesContainer("0", "3", "Images", "",
                        mediaServer.getAddress(), context);
            } else if ("1".equals(castType)) {
                //video
                container = new VideosContainer("0", "1", "Videos", "",
                        mediaServer.getAddress(), context);
            }
        }

        if (container == null) {
            return new ArrayList<>();
        }
        content.addContainer(container);
        // The container's items are also copied into the content's own item list, so the
        // conversion receives them at the top level as well as inside the container.
        for (Item item : container.getItems()) {
            content.addItem(item);
        }
        return DidlUtils.toMediaItems(content);
    }

    @Override
    public void onDeviceRemoved(UpnpDevice upnpDevice) {
        LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "deviceRemoved：" + upnpDevice.toString(), true);
        UpnpDevice selDevice = DlnaManager.getInstance().getRenderer();
        // Only the currently selected renderer is cleared; removing any other device leaves the
        // selection unchanged.
        if (selDevice != null && selDevice.isSameDevice(upnpDevice)) {
            DlnaManager.getInstance().setRenderer(null);
        }
    }

    @Override
    public void onDeviceAdded(UpnpDevice device) {
        LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "deviceAdded：" + device.toString(), true);
        UpnpDevice selDevice = DlnaManager.getInstance().getRenderer();
        // When the selected device is announced again, the stored object is replaced with the new
        // one, so later calls use the fresh device data; unselected devices are never adopted
        // here.
        if (selDevice != null && selDevice.isSameDevice(device)) {
            DlnaManager.getInstance().setRenderer(device);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void openImageActivity(int currentIndex) {
        Intent intent = new Intent(this, CastImageActivity.class);
        intent.putExtra(CastImageActivity.EXTRA_CAST_IMAGE_INDEX, currentIndex);
        startActivity(intent);
    }

    protected void openVideoControlActivity() {
        Intent intent = new Intent(this, CastVideoControlActivity.class);
        startActivity(intent);
    }


}
