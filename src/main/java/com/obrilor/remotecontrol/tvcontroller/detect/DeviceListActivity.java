/*
 * Screen that scans for TVs, lists them through DeviceInfoAdapter and connects to one chosen by
 * tap or by a typed IP. initView starts the scan via ConnectManager and sets up a background
 * HandlerThread and two receivers: a local one for connect results and device-add events, and a
 * system one for Wi-Fi, network and Bluetooth state. onDestroy tears all of these down again.
 * Connect requests go as MSG_CONNECT messages to BackgroundHandler, which calls
 * ConnectManager.connect off the main thread, and the outcome comes back as an ACTION_CONNECT
 * broadcast. refreshDeviceList redraws from ConnectManager.getDevices() on lifecycle, network and
 * scan events, and a successful connect closes the screen.
 */
package com.obrilor.remotecontrol.tvcontroller.detect;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.ConnectType;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.tvcontroller.ControlActivity;
import com.obrilor.remotecontrol.widget.WaterWaveView;
import com.obrilor.remotecontrol.widget.dialog.ConnectTVDialog;

public class DeviceListActivity extends BaseActivity
        implements DeviceInfoAdapter.ItemClickListener {
    /**
     * Boolean intent extra read in initView; when true, a successful connect also opens
     * ControlActivity.
     */
    public static final String ACTION_START_CONTROL = "action_startcontrol";
    private static final String TAG = "DeviceListActivity";
    /**
     * Message codes understood by BackgroundHandler.handleMessage.
     */
    private static final int MSG_CONNECT = 1;
    private static final int MSG_QUIT = 2;

    @BindView(R.id.tv_device_num)
    TextView mDeviceNumTv;
    @BindView(R.id.tv_current_wifi)
    TextView mConnectedWifiTv;
    @BindView(R.id.device_list_wave)
    WaterWaveView mWaterWaveView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_refresh)
    Button mBtnRefresh;
    @BindView(R.id.iv_connect_status)
    ImageView mWifiImage;
    @BindView(R.id.tipsText)
    TextView mTipsText;
    @BindView(R.id.device_list_unconnect_layout)
    RelativeLayout mUnconnectLayout;
    @BindView(R.id.top_bar_layout)
    RelativeLayout topBarLayout;
    @BindView(R.id.loading_progress_bar)
    ProgressBar mProgressBar;

    /**
     * Non-null only while connectStatusReceiver is registered, so it also serves as the
     * registration flag for register and unregister.
     */
    private LocalBroadcastManager broadcastManager = null;
    private boolean startControlOnConnect = false;
    private DeviceInfoAdapter deviceAdapter;
    /**
     * Set by connectToDevice; on error codes 12 or 24 the IP dialog reopens prefilled with it. It
     * is reset to "" after that reopen and on success, so a later failure does not show the dialog
     * again.
     */
    private String pendingIp; // IP of DEVICE thats pending to be connect;

    //连接状态变化的广播消息
    private final BroadcastReceiver connectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ConnectionState state;
            if (Constants.ACTION_CONNECT.equals(action)) {
                state = (ConnectionState) intent.getSerializableExtra("Connect_STATUS_Result");
                // Falls back to -1 when the extra is absent, which matches no case in
                // showConnectError.
                int errorCode = intent.getIntExtra("Connect_STATUS_Result_ErrorCode", -1);
                // Only CONNECTED and CONNECT_FAILED are acted on; other states are ignored.
                switch (state) {
                    case CONNECTED:
                        onConnectSuccess(errorCode);
                        break;
                    case CONNECT_FAILED:
                        setLoading(false);
                        showConnectError(errorCode);
                        break;
                }
            } else if ("com.obrilor.remotecontrol.deviceadd".equals(action)) {
                // Each added device triggers a full redraw of the list and the count.
                refreshDeviceList();
            } else if ("com.obrilor.remotecontrol.deviceaddfinished".equals(action)) {//添加设备搜索完成
                // The scan has ended, so the spinner and wave stop before the final redraw.
                setLoading(false);
                setWaterWaveActive(false);
                refreshDeviceList();
            }
        }
    };

    /**
     * Codes 4 and 5 hide the tips and show the no-network layout, and 5 also stops the wave. Codes
     * 12 and 24 clear the selection, show a toast and reopen the IP dialog once. Codes 13 and 21
     * stop the wave and redraw. All other codes do nothing.
     */
    private void showConnectError(int errorCode) {
        switch (errorCode) {
            case 4:
                mTipsText.setVisibility(View.INVISIBLE);
                setUnconnectVisible(true);
                break;
            case 5:
                setWaterWaveActive(false);
                mTipsText.setVisibility(View.INVISIBLE);
                setUnconnectVisible(true);
                break;
            case 12:
            case 24:
                // This also switches the adapter into position mode, so from now on the connected
                // device is no longer highlighted automatically.
                deviceAdapter.setSelectedPosition(-1);
                deviceAdapter.notifyDataSetChanged();
                FunApplication.getInstance().postToastResource(R.string.toast_apk_connect_tv_fail);
                if (!TextUtils.isEmpty(pendingIp)) {
                    showConnectDialog(pendingIp);
                    pendingIp = "";
                }
                break;
            case 13:
            case 21:
                setWaterWaveActive(false);
                refreshDeviceList();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a Wi-Fi BasicInfo that holds only the IP and queues it the same way a list tap does,
     * but with arg1 set to 3 instead of 1 or 2.
     */
    private void connectToDevice(String ip) {
        BasicInfo item = new BasicInfo();
        item.wifiIp = ip;
        item.setConnectType(ConnectType.WIFI_CODE);
        pendingIp = ip;
        setLoading(true);

        // backgroundHandler is null before startBackgroundThread and after stopBackgroundThread;
        // in that case no request is sent.
        if (backgroundHandler != null) {
            Message msg = new Message();
            msg.what = MSG_CONNECT;
            msg.obj = item;
            msg.arg1 = 3;
            backgroundHandler.sendMessage(msg);
        }
        ReportManager.getInstance().reportClick(0, 1, "", 14);
    }

    /**
     * 显示连接出，输入IP地址的对话框
     */
    private void showConnectDialog(String lastIP) {
        // Any network type other than 1 shows the connect-Wi-Fi toast and returns without opening
        // the dialog.
        if (CommonUtils.getNetworkType(this) != 1) {
            FunApplication.getInstance().postToastResource(R.string.toast_connect_wifi_please);
            return;
        }
        ConnectTVDialog dialog = new ConnectTVDialog(this);
        dialog.fillIp(lastIP);
        // Each confirmed input starts a connect through connectToDevice, which also records it as
        // pendingIp.
        dialog.setListener(input -> {
            connectToDevice(input);
        });
        dialog.show();
        ReportManager.getInstance().reportClick(0, 1, "", 13);
    }

    /**
     * 注册连接变化广播。
     */
    private void registerConnectReceiver() {
        // The null check makes repeated calls register the receiver only once.
        if (broadcastManager == null) {
            IntentFilter connectIntentFilter = new IntentFilter();
            connectIntentFilter.addAction(Constants.ACTION_CONNECT);
            connectIntentFilter.addAction("com.obrilor.remotecontrol.deviceaddfinished");
            connectIntentFilter.addAction("com.obrilor.remotecontrol.deviceadd");
            broadcastManager = LocalBroadcastManager.getInstance(this);
            broadcastManager.registerReceiver(connectStatusReceiver, connectIntentFilter);
        }
    }

    private void registerWifiReceiver(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity context and unregistered in onDestroy.
        ctx.registerReceiver(wifiStateReceiver, filter);
    }

    /**
     * 获取wifi名称
     */
    private void updateWifiName() {
        String ssid = NetworkUtils2.getWifiSsid(this);
        // A null SSID means no Wi-Fi, so a hint is shown instead of the network name.
        if (ssid == null) {
            //未连接wifi
            mConnectedWifiTv.setText(R.string.add_device_desc);
        } else {
            mConnectedWifiTv.setText(String.format(getString(R.string.tv_cast_wifi_name), ssid));
        }
    }

    /**
     * 设置加载状态
     *
     * @param b      是否加载中
     */
    private void setLoading(boolean b) {
        // The progress bar and the refresh button take turns, so refresh cannot be pressed while
        // loading.
        if (b) {
            mProgressBar.setVisibility(View.VISIBLE);
            mBtnRefresh.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            mBtnRefresh.setVisibility(View.VISIBLE);
        }
    }


    private void setUnconnectVisible(boolean visible) {
        if (visible) {
            mUnconnectLayout.setVisibility(View.VISIBLE);
        } else {
            mUnconnectLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Visibility is set to VISIBLE in both cases; only the wave animation is toggled.
     */
    private void setWaterWaveActive(boolean active) {
        if (mWaterWaveView != null) {
            mWaterWaveView.setVisibility(View.VISIBLE);
            mWaterWaveView.setWaveEnabled(active);
        }
    }

    /**
     * The screen closes in either case, and startControlOnConnect decides whether ControlActivity
     * opens after it.
     */
    private void onConnectSuccess(int type) {
        setLoading(false);
        FunApplication.getInstance().postToastResource(R.string.toast_connect_success);
        //避免连接成功后再次重弹
        pendingIp = "";
        finish();
        if (startControlOnConnect) {
            startActivity(new Intent(DeviceListActivity.this, ControlActivity.class));
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Repeated taps in quick succession are ignored.
        if (UiUtils.isFastClick()) {
            return;
        }

        BasicInfo item = null;
        if (deviceAdapter.getItems() != null) {
            item = deviceAdapter.getItems().get(position);
        }
        BasicInfo currentDevice = ConnectManager.getInstance().getConnectedDevice();
        if (item == null) {
            FunApplication.getInstance().postToastResource(R.string.toast_device_info_error);
            return;
        }

        // Tapping the device that is already connected disconnects it and clears the selection
        // instead of reconnecting.
        if (CommonUtils.isTvConnected(false) && item.equals(currentDevice)) {
            //已连接状态，再次点击取消连接
            ConnectManager.getInstance().disconnect();
            deviceAdapter.setSelectedPosition(-1);
            deviceAdapter.notifyDataSetChanged();
            return;
        } else {
            // The tapped row is highlighted at once, before the connection result arrives.
            deviceAdapter.setSelectedPosition(position);
            deviceAdapter.notifyDataSetChanged();
        }
        //对选中不同的设备，进行相应的连接操作
        setLoading(true);
        if (backgroundHandler != null) {
            Message message = new Message();
            message.what = MSG_CONNECT;
            message.obj = item;
            // arg1 is 1 for Wi-Fi, 2 for Bluetooth and 0 for any other type; BackgroundHandler
            // passes it to ReportManager.setCardState.
            if (item.connectType == ConnectType.WIFI_CODE) {
                message.arg1 = 1;
            } else if (item.connectType == ConnectType.BLUETOOTH_CODE) {
                message.arg1 = 2;
            }
            backgroundHandler.sendMessage(message);
        }
    }

    @Override
    protected void initView() {
        setTranslucentStatus(topBarLayout);
        //检查连接成功后是否进入遥控页
        Intent intent = getIntent();
        if (intent != null) {
            startControlOnConnect = intent.getBooleanExtra(ACTION_START_CONTROL, false);
        }
        // Both receivers are registered before the scan starts, so device-add and scan-finished
        // broadcasts from this scan reach the screen.
        registerWifiReceiver(this);
        registerConnectReceiver();
        mTipsText.setVisibility(View.INVISIBLE);
        mUnconnectLayout.setVisibility(View.INVISIBLE);
        //初始化adapter
        deviceAdapter = new DeviceInfoAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setItemClickListener(this);
        // The count shows 0 until refreshDeviceList, called from onResume or a broadcast, writes
        // the real number.
        mDeviceNumTv.setText(String.format(getString(R.string.apk_connect_tv_num), 0));
        setLoading(true);
        // Must run before any tap or dialog input can send MSG_CONNECT, otherwise those requests
        // are dropped.
        startBackgroundThread();
        ConnectManager.getInstance().startScan(false);
        setWaterWaveActive(true);
        // Devices ConnectManager already knows are shown straight away, without waiting for the
        // first broadcast.
        deviceAdapter.updateItems(ConnectManager.getInstance().getDevices());
    }

    /**
     * 添加Btn按钮
     */
    @OnClick(R.id.device_list_add)
    void onAddBtnClick() {
        //打开连接Dialog
        showConnectDialog("");
    }

    @OnClick(R.id.header_leftView)
    void onBackBtnClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectReceiver();
        unregisterWifiReceiver(this);
        stopBackgroundThread();
        // Marks the scan as stopped, so a later isScanning check does not block a new refresh.
        ConnectManager.getInstance().setScanning(false);
        stopWaterWave();
    }

    @OnClick(R.id.open_bluetooth_btn)
    void onOpenBluetooth() {
        try {
            // If no settings screen can be opened, a toast is shown; the Wi-Fi button below only
            // prints the stack trace.
            startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        } catch (Exception e) {
            FunApplication.getInstance().postToastResource(R.string.toast_open_bluetooth_page_fail);
        }
    }

    @OnClick(R.id.open_wifi_btn)
    void onOpenWifi() {
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_refresh)
    void onRefreshBtnClick() {
        //检查Wifi
        if (SignUtils.isEthernetConnected() || NetworkUtils2.isWifiConnected(this)) {
            if (ConnectManager.getInstance().isScanning()) {
                FunApplication.getInstance().postToastResource(R.string.toast_refreshing);
                return;
            }
            setLoading(true);
            setWaterWaveActive(true);
            ConnectManager.getInstance().startScan(false);
            deviceAdapter.updateItems(ConnectManager.getInstance().getDevices());
            // The count is reset to 0 for the new scan until the next refreshDeviceList.
            mDeviceNumTv.setText(String.format(getString(R.string.apk_connect_tv_num), 0));
            mTipsText.setVisibility(View.INVISIBLE);
            setUnconnectVisible(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws each time the screen returns, for example after the user comes back from the
        // Wi-Fi or Bluetooth settings.
        refreshDeviceList();
    }

    private void refreshDeviceList() {
        updateWifiName();
        // With Ethernet or Wi-Fi, the list, count and Wi-Fi views are shown, and the tips appear
        // when no device is known. Without either, they are hidden and the no-network layout is
        // shown.
        if (SignUtils.isEthernetConnected() || NetworkUtils2.isWifiConnected(this)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mDeviceNumTv.setVisibility(View.VISIBLE);
            mConnectedWifiTv.setVisibility(View.VISIBLE);
            mWaterWaveView.setVisibility(View.VISIBLE);
            mWifiImage.setVisibility(View.VISIBLE);
            // This is ConnectManager's device count, not the adapter's, whose list can also hold
            // the connected device in front.
            int deviceNum = ConnectManager.getInstance().getDevices().size();
            mDeviceNumTv.setText(String.format(getString(R.string.apk_connect_tv_num), deviceNum));
            if (deviceNum == 0) {
                mTipsText.setVisibility(View.VISIBLE);
                mWifiImage.setImageResource(R.drawable.icon_ununited);
            } else {
                mWifiImage.setImageResource(R.drawable.icon_connect);
                mTipsText.setVisibility(View.INVISIBLE);
            }
            setUnconnectVisible(false);
            deviceAdapter.updateItems(ConnectManager.getInstance().getDevices());
        } else {
            //wifi未连接
            setLoading(false);
            mRecyclerView.setVisibility(View.INVISIBLE);
            mTipsText.setVisibility(View.INVISIBLE);
            mDeviceNumTv.setVisibility(View.INVISIBLE);
            mConnectedWifiTv.setVisibility(View.INVISIBLE);
            mWaterWaveView.setVisibility(View.INVISIBLE);
            mWifiImage.setImageResource(R.drawable.icon_ununited);
            setUnconnectVisible(true);
        }
    }

    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        // While Wi-Fi is turning off, the running Wi-Fi scan is ended; once it is
                        // off, the screen redraws into its no-network state unless Ethernet is up.
                        ConnectManager.getInstance().finishWifiScan();
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        refreshDeviceList();
                        break;
                    default:
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //wifi连接状态变化
                Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelable != null) {
                    //获取相应的状态 mNetworkInfo.getState()是一个枚举类型的State
                    NetworkInfo.State state = ((NetworkInfo) parcelable).getState();
                    // Only a CONNECTED network state triggers a redraw.
                    if (state == NetworkInfo.State.CONNECTED) {
                        refreshDeviceList();
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    // Only STATE_ON triggers a redraw; the other Bluetooth states are ignored.
                    case BluetoothAdapter.STATE_ON:
                        refreshDeviceList();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        break;
                }
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_device_list;
    }

    private void unregisterConnectReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(connectStatusReceiver);
            broadcastManager = null;
        }
    }

    private void unregisterWifiReceiver(Context ctx) {
        ctx.unregisterReceiver(wifiStateReceiver);
    }

    /**
     * Non-null only between startBackgroundThread and stopBackgroundThread; senders check for null
     * before queueing.
     */
    private BackgroundHandler backgroundHandler = null;

    private void startBackgroundThread() {
        HandlerThread backgroundThread = new HandlerThread("BackgroundHandler");
        backgroundThread.start();
        backgroundHandler = new BackgroundHandler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        // MSG_QUIT is queued behind any pending MSG_CONNECT, so those still run before the looper
        // quits. Clearing the field right away stops new requests from being sent.
        backgroundHandler.sendEmptyMessage(MSG_QUIT);
        backgroundHandler = null;
    }

    private void stopWaterWave() {
        if (mWaterWaveView != null) {
            mWaterWaveView.release();
        }
    }

    @SuppressWarnings("HandlerLeak")
    private final class BackgroundHandler extends Handler {

        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT: {
                    ReportManager.getInstance().setCardState(msg.arg1, 2);
                    BasicInfo basicInfo = (BasicInfo) msg.obj;
                    ConnectManager.getInstance().connect(basicInfo);
                    break;
                }
                case MSG_QUIT:
                    // Quitting the looper from inside its own handler ends the background thread.
                    getLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }
}
