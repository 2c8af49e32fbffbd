package com.obrilor.remotecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.protocol.BasicInfo;

import java.util.List;

/**
 * Grid of the connected device(s) followed by one cell to connect a TV. getDevice returns null for
 * that last cell (and for every cell when the list is null), which the popup treats as "open the
 * device list".
 */
public class DeviceAdapter extends BaseAdapter {

    private final Context mContext;
    private List mDeviceList;

    public DeviceAdapter(Context context) {
        mContext = context;
    }

    public void setDeviceList(List deviceList) {
        mDeviceList = deviceList;
    }

    public Object getDevice(int position) {
        if (mDeviceList != null && position < mDeviceList.size()) {
            return mDeviceList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return (mDeviceList != null ? mDeviceList.size() : 0) + 1;
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_device, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.device_name);
        Object device = getDevice(position);
        if (device instanceof BasicInfo) {
            name.setText(((BasicInfo) device).getAlljoynServiceName());
        } else {
            name.setText(R.string.pop_device_connect_tv);
        }
        return convertView;
    }
}
