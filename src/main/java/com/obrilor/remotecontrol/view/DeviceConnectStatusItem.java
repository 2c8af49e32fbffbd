package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.manager.DeviceManager;
import com.obrilor.remotecontrol.model.DeviceInfo;

/**
 * Bar showing the current connection state, inflated from layout_status_device_connect into this
 * view.
 */
public class DeviceConnectStatusItem extends RelativeLayout {

    @Bind(R.id.status_device_connect)
    TextView statusDeviceConnect;
    @Bind(R.id.status_arrow)
    IconFontTextView statusArrow;
    @Bind(R.id.status_layout)
    LinearLayout layout;

    public DeviceConnectStatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeviceConnectStatusItem(Context context) {
        this(context, null);
    }

    /**
     * Binding must follow inflation, because the three bound ids live in the inflated layout and
     * the binder requires each one.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_status_device_connect, this);
        ButterKnife.bind(this, this);
    }

    public void setConnectStatus(boolean isConnected) {

        // If any view is unbound, nothing changes.
        if (statusArrow == null
                || statusDeviceConnect == null
                || layout == null) {
            return;
        }

        String connectStatus = "当前未连接设备, 点击进入连接";
        int colorId = R.color.tool_text_unconnect;
        int bgColor = R.color.tool_bg_unconnect;

        // Name order: display name, then device name, else the placeholder, which is also used
        // when there is no current device.
        if (isConnected) {
            String deviceName = "示例电视";
            DeviceInfo currDevice = DeviceManager.getInstance().getCurrentDevice();
            if (currDevice != null) {
                if (!TextUtils.isEmpty(currDevice.getDisplayName())) {
                    deviceName = currDevice.getDisplayName();
                } else if (!TextUtils.isEmpty(currDevice.getDeviceName())) {
                    deviceName = currDevice.getDeviceName();
                }
            }

            connectStatus = "已连接: " + deviceName;
            colorId = R.color.tool_text_connect;
            bgColor = R.color.tool_bg_connect;
        }

        statusArrow.setTextColor(getResources().getColor(colorId));
        statusDeviceConnect.setTextColor(getResources().getColor(colorId));
        statusDeviceConnect.setText(connectStatus);
        layout.setBackgroundResource(bgColor);
    }

}
