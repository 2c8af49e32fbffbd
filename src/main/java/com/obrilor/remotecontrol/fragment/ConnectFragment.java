package com.obrilor.remotecontrol.fragment;

import android.content.Intent;

import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.tvcontroller.ControlActivity;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;

/**
 * Base of the main screen's tabs that carry a connect icon: the icon opens the remote control,
 * or the device list while no TV is connected (which then opens the remote control).
 */
public abstract class ConnectFragment extends BaseFragment {

    protected void gotoControlActivity() {
        if (UiUtils.isFastClick() || getActivity() == null) {
            return;
        }
        if (CommonUtils.isTvConnected(false)) {
            startActivity(new Intent(getActivity(), ControlActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), DeviceListActivity.class);
            intent.putExtra("action_startcontrol", true);
            startActivity(intent);
        }
    }
}
