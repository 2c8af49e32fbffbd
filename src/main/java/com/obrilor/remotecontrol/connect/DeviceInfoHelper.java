/*
 * Converts a Bluetooth device or a UPnP network device into a BasicInfo with the matching connect
 * type, its address or host, and a display name. A null device yields an empty BasicInfo with none
 * of these fields set.
 */
package com.obrilor.remotecontrol.connect;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.ConnectType;
import com.obrilor.remotecontrol.util.UiUtils;

import app.dlna.model.UpnpDevice;

public class DeviceInfoHelper {

    /**
     * The name falls back to the device_unknown string when it is null, empty or only whitespace.
     * For example, a device named "  " is stored as that resource text.
     */
    public static BasicInfo fromBluetoothDevice(BluetoothDevice device) {
        BasicInfo deviceInfo = new BasicInfo();
        if (device != null) {
            deviceInfo.connectType = ConnectType.BLUETOOTH_CODE;
            deviceInfo.bluetoothAddress = device.getAddress();
            if (TextUtils.isEmpty(device.getName()) || device.getName().trim().length() == 0) {
                deviceInfo.bluetoothName = UiUtils.getStringRes(R.string.device_unknown);
            } else {
                deviceInfo.bluetoothName = device.getName();
            }
        }
        return deviceInfo;
    }

    /**
     * The host goes to wifiIp and the display name to alljoynServiceName, with the same blank-name
     * fallback as the Bluetooth case.
     */
    public static BasicInfo fromNetworkDevice(UpnpDevice device) {
        BasicInfo deviceInfo = new BasicInfo();
        if (device != null) {
            deviceInfo.connectType = ConnectType.WIFI_CODE;
            deviceInfo.wifiIp = device.getHost();
            if (TextUtils.isEmpty(device.getDisplayName()) || device.getDisplayName().trim().length() == 0) {
                deviceInfo.alljoynServiceName = UiUtils.getStringRes(R.string.device_unknown);
            } else {
                deviceInfo.alljoynServiceName = device.getDisplayName();
            }
        }
        return deviceInfo;
    }

}
