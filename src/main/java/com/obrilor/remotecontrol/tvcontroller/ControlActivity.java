/*
 * Remote-control screen that shows which TV is connected and hosts the ControlFragment. The title,
 * the mode button and the fragment view follow ConnectManager's state, which is re-read on resume,
 * on each local ACTION_CONNECT broadcast and on each BasicInfoResult event. A state other than
 * connecting or connected closes the screen. Key-downs go to the registered KeyDownListeners, and
 * the screen consumes volume keys.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.g.BasicInfoResult;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.ConnectType;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ControlActivity extends BaseEventActivity {
    private static String TAG = ControlActivity.class.getSimpleName();

    /**
     * Non-null exactly while the receiver is registered; register and unregister use it as the
     * flag that stops a second registration.
     */
    private LocalBroadcastManager localBroadcastManager = null;

    @BindView(R.id.iv_name)
    TextView mName;
    @BindView(R.id.rl_top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.iv_model)
    Button mModelBtn;
    private ControlFragment controlFragment;

    /**
     * Every key-down goes to these listeners in insertion order; one added twice is called twice,
     * and removeKeyListener drops only the first copy.
     */
    private ArrayList<KeyDownListener> keyListeners;

    public ControlActivity() {
        super();
        keyListeners = new ArrayList<>();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_control;
    }

    private final BroadcastReceiver connectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state comes as a Serializable extra under "Connect_STATUS_Result", but
            // refreshTitle reads the state from ConnectManager, not from this extra; a failure
            // buzzes for one second first.
            if (Constants.ACTION_CONNECT.equalsIgnoreCase(intent.getAction())) {
                ConnectionState connectionState = (ConnectionState) intent.getSerializableExtra("Connect_STATUS_Result");
                switch (connectionState) {
                    case CONNECT_FAILED:
                        UiUtils.vibrate(1000L);
                        refreshTitle();
                        break;
                    case CONNECTED:
                    case CONNECTING:
                        refreshTitle();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void unregisterStatusReceiver() {
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(connectStatusReceiver);
            localBroadcastManager = null;
        }
    }

    /**
     * The title stays the unknown-TV string when the connected device is null or neither Bluetooth
     * nor Wi-Fi. Connecting hides the mode button and passes 0 to the fragment; connected shows
     * the button and passes -1.
     */
    private void refreshTitle() {
        String name = getString(R.string.vc_unknown_tv);
        ConnectionState state = ConnectManager.getInstance().getConnectStatus();
        if (ConnectionState.CONNECTING == state) {
            name = getString(R.string.control_connecting);
            mModelBtn.setVisibility(View.INVISIBLE);
            refreshFragment(0);
        } else if (ConnectionState.CONNECTED == state) {
            BasicInfo connectDevice = ConnectManager.getInstance().getConnectedDevice();
            if (connectDevice != null) {
                if (connectDevice.connectType == ConnectType.BLUETOOTH_CODE) {
                    name = connectDevice.bluetoothName;
                } else if (connectDevice.connectType == ConnectType.WIFI_CODE) {
                    name = connectDevice.alljoynServiceName;
                }
            }
            mModelBtn.setVisibility(View.VISIBLE);
            refreshFragment(-1);
        } else {
            // Any other state, such as CONNECT_FAILED, ends the activity; the early return leaves
            // the title untouched.
            finish();
            return;
        }
        mName.setText(name);

    }

    private void updateTopLayoutBackground() {
        if (mTopLayout != null) {
            int mode = AppPrefs.getControllerMode();

            // Controller modes 0 and 1 get a white bar; any other stored mode gets the keyboard
            // background colour.
            if (0 == mode || 1 == mode) {
                mTopLayout.setBackgroundResource(R.color.white);
            } else {
                mTopLayout.setBackgroundResource(R.color.control_keyboard_bg_color);
            }
        }
    }

    private void registerStatusReceiver() {

        if (null == localBroadcastManager) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.ACTION_CONNECT);
            localBroadcastManager.registerReceiver(connectStatusReceiver, filter);
        }
    }

    /**
     * Does nothing until initView has set the fragment.
     */
    private void refreshFragment(int mode) {
        if(controlFragment != null) {
            controlFragment.showFragment(mode);
        }
    }

    @Override
    protected void initView() {
        updateTopLayoutBackground();
        setTranslucentStatus(mTopLayout);
        mModelBtn.setVisibility(View.INVISIBLE);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is first looked up by its container id, so one the FragmentManager restored
        // after recreation is reused instead of a second copy being added.
        if (controlFragment == null) {
            controlFragment = (ControlFragment) fm.findFragmentById(R.id.control_fragment_layout);
        }
        if (controlFragment == null) {
            controlFragment = ControlFragment.newInstance();
            FragmentTransaction tr = fm.beginTransaction();
            tr.add(R.id.control_fragment_layout, controlFragment);
            tr.commitAllowingStateLoss();
        }
    }


    /**
     * Runs on the main thread because refreshTitle touches views and may call finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectTv(BasicInfoResult basicInfoResult) {
        refreshTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Listener results are ignored; only volume keys count as handled here.
        for (KeyDownListener l : keyListeners) {
            l.onKeyDown(keyCode, event);
        }
        // Consuming volume keys stops the system volume change, so these keys reach only the
        // listeners.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            handled = true;
        }
        if (!handled) {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent ev) {
        boolean returned;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            returned = true;
        } else {
            returned = super.onKeyUp(keyCode, ev);
        }
        return returned;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the registration in onResume: broadcasts sent while paused are missed, and
        // the title is re-read on resume instead.
        unregisterStatusReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerStatusReceiver();
        refreshTitle();
    }

    @OnClick({R.id.iv_close, R.id.iv_model, R.id.iv_switch})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped.
        if (UiUtils.isFastClick()) {
            return;
        }
        if (R.id.iv_model == view.getId()) {
            if (controlFragment != null) {
                controlFragment.cycleMode();
                // The bar colour is recomputed from AppPrefs right after the fragment cycles its
                // mode.
                updateTopLayoutBackground();
            }
        } else if (R.id.iv_close == view.getId()) {
            finish();
        } else if (R.id.iv_switch == view.getId()) {
            Intent intent = new Intent(ControlActivity.this, DeviceListActivity.class);
            intent.putExtra("action_startcontrol", true);
            // This activity is not finished here, so it stays below the device list.
            startActivity(intent);
        }
    }

    public void addKeyListener(KeyDownListener listener) {
        keyListeners.add(listener);
    }

    public void removeKeyListener(KeyDownListener listener) {
        keyListeners.remove(listener);
    }
}
