/*
 * A remote-control screen that hosts ControlFragment and keeps it in step with the connection
 * state. A local broadcast receiver is live between onResume and onPause. onPostResume calls
 * updateActivity once, so a change missed while paused is still picked up. updateActivity reads
 * ConnectManager's state, switches the fragment view and label, and finishes the activity when
 * there is no connection or attempt. Key presses go to every registered FragmentTouchListener, and
 * the volume keys are consumed.
 */
package com.obrilor.remotecontrol.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.listener.FragmentTouchListener;
import com.obrilor.remotecontrol.constant.BroadcastActions;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.ConnectStateStore;
import com.obrilor.remotecontrol.fragment.ControlFragment;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.DisplayUtils;
import com.obrilor.remotecontrol.view.IconFontTextView;

import java.util.ArrayList;

public class ControlActivity extends BaseActivity {
	@Bind(R.id.rl_connect_status)
	RelativeLayout mConnectBtn;
	@Bind(R.id.iv_close)
	IconFontTextView mCloseBtn;
	@Bind(R.id.control_connect_text)
	TextView mConnectText;
	private LocalBroadcastManager mLocalBroadcastManager = null;
	private ControlFragment mCurrentFragment;
	private ArrayList<FragmentTouchListener> mFragmentTouchListeners = new ArrayList<FragmentTouchListener>();
	/**
	 * Stays -1 until switchControllFragmentViews first runs; getViewIdx exposes it.
	 */
	private int mViewIdx = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews() {
		mConnectBtn.setOnClickListener(mClickListener);

		// The button background must be a GradientDrawable for this cast. It gets a 1 dp stroke
		// and a 20 dp corner radius.
		GradientDrawable bgShape = (GradientDrawable) mConnectBtn.getBackground();
		bgShape.setStroke(DisplayUtils.dip2px(this, 1.0F), getResources().getColor(R.color.divider_color));
		bgShape.setCornerRadius(DisplayUtils.dip2px(this, 20.0F));

		mCloseBtn.setOnClickListener(mClickListener);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment is created and added only when none is held yet.
		if (mCurrentFragment == null) {
			mCurrentFragment = ControlFragment.newInstance();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.control_fragment_layout, mCurrentFragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * State 2 makes the status button clickable, shows the connected text and selects fragment
	 * view 0. State 1 shows the connecting text, selects view 2 and leaves the button unclickable.
	 * Any other state finishes the activity at once, before the views are touched.
	 */
	private void updateActivity() {

		boolean clickabled = false;
		String status = "";

		int state = ConnectManager.getInstance().getState();
		if (2 == state) {
			clickabled = true;
			status = "已连接";
			switchControllFragmentViews(0);
			ClickUtils.onConnected(this);
		} else if (1 == state) {
			status = "正在连接";
			switchControllFragmentViews(2);
		} else {
			finish();
			return;
		}

		if (mConnectBtn != null) {
			mConnectBtn.setClickable(clickabled);
		}
		if (mConnectText != null) {
			mConnectText.setText(status);
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks that ClickUtils judges too fast are dropped. Otherwise the status button
			// opens the device list and the close icon finishes the activity.
			if (!ClickUtils.isFastClick()) { // 防止连续点击
				if (R.id.rl_connect_status == v.getId()) {
					Intent intent = new Intent();
					intent.setClass(ControlActivity.this, DeviceListActivity.class);
					startActivity(intent);
				} else if (R.id.iv_close == v.getId()) {
					finish();
				}
			}
		}
	};

	private void registerLocalReceiver() {
		// Registers only once, and unregisterLocalReceiver nulls the manager, so repeated
		// resume/pause cycles keep one registration at a time.
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

			// make sure to catch intents with this action name
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadcastActions.CONNECT_STATUS);
            mLocalBroadcastManager.registerReceiver(mLocalReceiver, filter);
		}
	}

	private void unregisterLocalReceiver() {
		if (mLocalBroadcastManager == null) {
			return;
		}

		mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
		mLocalBroadcastManager = null;
	}

	private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastActions.CONNECT_STATUS)) {
				// Both extras default to -1, which matches none of the cases, so a broadcast
				// without a result does nothing.
				int result = intent.getIntExtra("Connect_STATUS_Result", -1);
				int error_code = intent.getIntExtra("Connect_STATUS_Result_ErrorCode", -1);

				// 更新UI
				switch (result) {

                    // Case 1 has no break and falls through to case 2, so both states just refresh
                    // the screen.
                    case 1: {
                    }
                    case 2: {
                        updateActivity();
                        break;
                    }
                    case 3: {
                        // Error code 4 with no current device is ignored.
                        if (4 == error_code && ConnectManager.getInstance().getDevice() == null) { // 释放连接
                        } else {
                            // The toast appears only if the store was already marked disconnected.
                            // The flag is then set, so a first disconnect shows no toast but a
                            // repeated one does.
                            if (ConnectStateStore.getInstance().isDisconnected()) {
                                Toast.makeText(ControlActivity.this, "当前连接已断开", Toast.LENGTH_SHORT).show();
                            }
                            ConnectStateStore.getInstance().setDisconnected(true);
                            ClickUtils.delay(1000L);
                            updateActivity();
                        }
                        break;
                    }
				}
			}
		}
	};

	private void switchControllFragmentViews(int iViewID) {
		// Nothing happens, and mViewIdx keeps its value, if the fragment is not there.
		if (mCurrentFragment != null) {
			mViewIdx = iViewID;
			mCurrentFragment.switchView(iViewID);
		}
	}

	public int getViewIdx() {
		return mViewIdx;
	}

	public void registerFragmentTouchListener(FragmentTouchListener fragmentTouchListener) {
		mFragmentTouchListeners.add(fragmentTouchListener);
	}

	public void unregisterFragmentTouchListener(FragmentTouchListener fragmentTouchListener) {
		mFragmentTouchListeners.remove(fragmentTouchListener);
	}

	protected void onResume() {
		super.onResume();
		registerLocalReceiver();
	}

	protected void onPostResume() {
		super.onPostResume();
		updateActivity();

	}

	protected void onPause() {
		super.onPause();
		unregisterLocalReceiver();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every registered listener sees each key press before the activity decides what to do
		// with it.
		for (FragmentTouchListener mFragmentTouchListener : mFragmentTouchListeners) {
			mFragmentTouchListener.onKeyDown(keyCode, event);
		}

		// Returning true for the volume keys in both onKeyDown and onKeyUp keeps the default key
		// handling from running for them.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
}
