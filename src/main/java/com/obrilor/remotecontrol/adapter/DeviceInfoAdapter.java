/*
 * Shows devices in a RecyclerView and highlights one row with an orange name, a check image and a
 * selected icon. updateDevices rebuilds the list with the connected device from ConnectionManager
 * pinned first. onBindViewHolder takes the highlighted row either from that live connection or,
 * after selectPosition, from a fixed index. Row clicks are forwarded with their position to the
 * OnDeviceItemClickListener.
 */
package com.obrilor.remotecontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.manager.ConnectionManager;
import com.obrilor.remotecontrol.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表适配器
 * 
 */
public class DeviceInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<DeviceInfo> devices;
	/**
	 * -1 means no row is picked; this value only matters once followConnected is false.
	 */
	private int selectedPosition = -1;
	private OnDeviceItemClickListener itemClickListener;
	/**
	 * Stays true until selectPosition is called, and no code here sets it back.
	 */
	private boolean followConnected = true;

	public DeviceInfoAdapter(Context context) {
		super();
		this.context = context;
		devices = new ArrayList<>();
	}
	public void setOnItemClickListener(OnDeviceItemClickListener l) {
		itemClickListener = l;
	}

	/**
	 * Returns the backing list itself, so a caller's edits change what the adapter shows without a
	 * refresh.
	 */
	public List<DeviceInfo> getDevices() {
		return devices;
	}
	
	/**
	 * 更新设备列表
	 */
	public void updateDevices(List<DeviceInfo> list) {
		// A null list is ignored and the current rows stay.
		if(list != null) {
			devices.clear();
			// 如果已经连接上一个设备，那么强制把设备列表中的设备为该设备
			DeviceInfo connectedDevice = ConnectionManager.getInstance().getConnectedDevice();
			if(connectedDevice == null) {
				devices.addAll(list);
			}else {
				// Example: the list [A, B, C] with B connected yields [B, A, C]; with D connected
				// it yields [D, A, B, C], so the connected device shows even when the given list
				// lacks it.
				devices.add(0, connectedDevice);
				for(DeviceInfo device : list) {
					if(!connectedDevice.equals(device)) {
						devices.add(device);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_device_info, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		ViewHolder holder = (ViewHolder) viewHolder;
		DeviceInfo device = devices.get(i);
		boolean isCurrent = false;
		if(followConnected) {
			DeviceInfo connected = ConnectionManager.getInstance().getConnectedDevice();
			if(connected != null && connected.equals(device)) {
				isCurrent = true;
			}
		}else {
			// The match here is by index, so the highlight stays on that position if the list
			// order changes.
			if(selectedPosition == i) {
				isCurrent = true;
			}
		}
		if(isCurrent) {
			holder.mSelectImage.setVisibility(View.VISIBLE);
			holder.mDeviceName.setTextColor(context.getResources().getColor(R.color.orange));
		}else {
			holder.mSelectImage.setVisibility(View.INVISIBLE);
			holder.mDeviceName.setTextColor(context.getResources().getColor(R.color.black_font_color));
		}
		String deviceName = "未知设备";
		if (devices != null && devices.get(i) != null) {
			// Type 1 rows show the name with a bluetooth icon and type 0 rows show the address
			// with a wifi icon; other types keep the unknown-device label and leave the icon
			// untouched.
			if (device.type == 1) {
				deviceName = device.name;
				if(isCurrent) {
					holder.mIconImage.setImageResource(R.drawable.icon_bluetooth_selected);
				}else {
					holder.mIconImage.setImageResource(R.drawable.icon_bluetooth_normal);
				}
			} else if (device.type == 0) {
				deviceName = device.address;
				if(isCurrent) {
					holder.mIconImage.setImageResource(R.drawable.icon_wifi_selected);
				}else {
					holder.mIconImage.setImageResource(R.drawable.icon_wifi_normal);
				}
			}
		}
		// The position is captured at bind time and passed on to the listener unchanged.
		holder.mBackground.setOnClickListener(v -> dispatchItemClick(i, v));
		holder.mDeviceName.setText(deviceName);
	}

	void dispatchItemClick(int position, View view) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position, view);
		}
	}

	
	@Override
	public int getItemCount() {
		return devices == null ? 0 : devices.size();
	}

	public void selectPosition(int pos) {
		selectedPosition = pos;
		followConnected = false;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.list_item_layout)
		RelativeLayout mBackground;
		
		@Bind(R.id.iv_status)
		ImageView mIconImage;
		
		@Bind(R.id.tv_device_name)
		TextView mDeviceName;

		@Bind(R.id.iv_select)
		ImageView mSelectImage;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
	
	public interface OnDeviceItemClickListener {
		void onItemClick(int pos, View view);
	}
	
}
