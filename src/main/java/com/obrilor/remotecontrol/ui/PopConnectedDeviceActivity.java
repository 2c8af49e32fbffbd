/*
 * Shows the currently connected device, if there is one, in a grid inside a popup-styled activity.
 * Tapping a grid item closes the popup and opens either the device detail screen or the device
 * list, depending on whether the adapter holds a device at that position. The Back key closes it
 * with a fade. So does a touch that goes down outside the grid, once it is lifted.
 */
package com.obrilor.remotecontrol.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.DeviceAdapter;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PopConnectedDeviceActivity extends Activity {

	Context mContext;
	private GridView mGridView;
	private List mDeviceInfoList = new ArrayList();
	DeviceAdapter mAdapter;
	/**
	 * Set when a touch goes down outside the grid and cleared on the next up, which then closes
	 * the popup. A press that begins outside the grid therefore closes the popup wherever it is
	 * released.
	 */
	private boolean isOutsideGridView = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MyPopupActivityStyle);
		setContentView(R.layout.activity_pop_connected_device);
		this.mContext = this;
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new DeviceAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(mGridItemClickListener);
		setData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getRawX();
			float y = event.getRawY();
			int location[] = new int[2];
			// Raw touch coordinates are in screen space, so the grid's bounds are taken on screen
			// too. Example: a touch down at (10, 10) with the grid's top-left at (0, 200) lies
			// outside the box.
			mGridView.getLocationOnScreen(location);
			Rect boxRect = new Rect(location[0], location[1], location[0]
					+ mGridView.getWidth(), location[1] + mGridView.getHeight());
			if (!boxRect.contains((int) x, (int) y)) {
				isOutsideGridView = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isOutsideGridView) {
				isOutsideGridView = false;
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		}
		return super.onTouchEvent(event);
	}

	// 初始数据
	public void setData() {
		mDeviceInfoList.clear();
		BasicInfo info = ConnectManager.getInstance().getConnectedDevice();
		if (info == null) {
			mAdapter.setDeviceList(null);
			mAdapter.notifyDataSetChanged();
		} else {
			mDeviceInfoList.add(info);
			mAdapter.setDeviceList(mDeviceInfoList);
			mAdapter.notifyDataSetChanged();
		}
	}

	private OnItemClickListener mGridItemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView parent, View v, int position,
				long id) {
			// Taps that UiUtils.isFastClick flags are ignored.
			if (!UiUtils.isFastClick()) {
			    // getDevice picks the target: null opens DeviceListActivity and any device opens
			    // DeviceDetailActivity. Both branches then finish the popup with the same fade.
			    Object obj = mAdapter.getDevice(position);
                if (obj == null) {// 如果保存的设备信息为null
                    Intent intent = new Intent(mContext, DeviceListActivity.class);
                    startActivity(intent);
                    ((Activity) mContext).finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                    startActivity(intent);
                    ((Activity) mContext).finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
			}
		}
	};
}
