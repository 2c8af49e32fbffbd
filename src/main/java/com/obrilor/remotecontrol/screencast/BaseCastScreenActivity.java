/*
 * Activity base that keeps RendererManager's selected renderer in step with DLNA discovery events
 * and logs each event through EventLogger. When an added device matches the current selection, the
 * new device object replaces the held one. When a matching device is removed, the selection is
 * cleared. Subclasses use the two start helpers to open the image and video cast screens.
 */
package com.obrilor.remotecontrol.screencast;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fun.control.dlna.core.model.device.DlnaDevice;
import com.fun.control.dlna.core.DeviceListener;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.manager.RendererManager;
import com.obrilor.remotecontrol.utils.EventLogger;
import com.obrilor.remotecontrol.screencast.image.CastImageActivity;
import com.obrilor.remotecontrol.screencast.video.CastVideoControlActivity;

public class BaseCastScreenActivity extends BaseActivity implements DeviceListener {

    private final static String TAG = BaseCastScreenActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDeviceAdded(DlnaDevice dev) {
        EventLogger.log(FunApplication.getInstance(), "DLNA_connect", "deviceAdded：" + dev.toString(), true);

        Log.v(TAG, "New device detected : " + dev.getName());
        Log.v(TAG, "New device detected : " + dev.getModelName());
        Log.v(TAG, "New device detected : " + dev.getId());

        // Matching uses isSameDevice rather than reference equality, so a freshly announced object
        // for the same device takes the place of the older one.
        DlnaDevice oldRenderer = RendererManager.getInstance().getSelectedRenderer();
        if (oldRenderer != null && oldRenderer.isSameDevice(dev)) {
            //如果更新的是已选择的renderer的键接口，更新
            RendererManager.getInstance().setSelectedRenderer(dev);
        }
    }

    @Override
    public void onDeviceRemoved(DlnaDevice dev) {
        EventLogger.log(FunApplication.getInstance(), "DLNA_connect", "deviceRemoved：" + dev.toString(), true);

        Log.v(TAG, " device removed : " + dev.getName());

        DlnaDevice renderer = RendererManager.getInstance().getSelectedRenderer();
        // Only the removal of the selected device clears the selection; other removals leave it
        // untouched.
        if (renderer != null && renderer.isSameDevice(dev)) {
            RendererManager.getInstance().setSelectedRenderer(null);
        }
    }

    protected void startCastImage(int index) {
        Intent it = new Intent(this, CastImageActivity.class);
        // The index travels under the extra key "CAST_IMAGE_INDEX", and any reader has to use this
        // same string.
        it.putExtra("CAST_IMAGE_INDEX", index);
        startActivity(it);
    }

    protected void startCastVideoControl() {
        Intent it = new Intent(this, CastVideoControlActivity.class);
        startActivity(it);
    }
}
