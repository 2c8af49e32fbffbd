/*
 * Lists the TVs that ConnectionManager discovers over Wi-Fi or Bluetooth and lets the user connect
 * by tapping an entry or by typing an IP address. On a successful connection it closes, and it
 * opens ControlActivity only when the starting intent asked for that. onCreate starts a search and
 * registers two receivers: Wi-Fi and Bluetooth system broadcasts, and local broadcasts for
 * connection results and device discovery; both call updateUI, which redraws from
 * ConnectionManager's current device list. Connect requests are posted as messages to a
 * BackgroundHandler on its own HandlerThread, which disconnects, reports the attempt and connects,
 * and the result returns later through a local broadcast. The handler exists from onCreate until
 * onDestroy and is null outside that span.
 */
package com.obrilor.remotecontrol.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.constant.BroadcastActions;
import com.obrilor.remotecontrol.adapter.DeviceInfoAdapter;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connection.ConnectionManager;
import com.obrilor.remotecontrol.model.DeviceInfo;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.NetworkUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.tvcontroller.ControlActivity;
import com.obrilor.remotecontrol.view.ConnectTVDialog;
import com.obrilor.remotecontrol.view.WaterWaveView;

/**
 * 设备连接
 *
 */
public class DeviceListActivity extends BaseActivity implements DeviceInfoAdapter.OnDeviceItemClickListener{
    /**
     * Boolean intent extra read in onCreate; when true, connectSuccess opens ControlActivity after
     * finishing this screen.
     */
    public static final String ACTION_STARTCONTROL = "action_startcontrol";
    private static final String TAG = "DeviceListActivity";
    /**
     * Message codes understood by BackgroundHandler; the quit code stops its thread.
     */
    private static final int MESSAGE_CONNECT_DEVICE = 1;
    private static final int MESSAGE_QUIT_THREAD = 2;

    @Bind(R.id.device_list_wave)
    WaterWaveView mWaterWaveView;
    @Bind(R.id.iv_connect_status)
    ImageView mWifiImage;
    @Bind(R.id.tv_current_wifi)
    TextView mConnectedWifiTv;
    @Bind(R.id.loading_progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.tv_device_num)
    TextView mDeviceNumTv;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tipsText)
    TextView mTipsText;
    @Bind(R.id.device_list_unconnect_layout)
    RelativeLayout mUnconnectLayout;
    @Bind(R.id.top_bar_layout)
    RelativeLayout topBarLayout;
    @Bind(R.id.btn_refresh)
    Button mBtnRefresh;

    private DeviceInfoAdapter mDeviceInfoAdapter;
    private LocalBroadcastManager mLocalBroadcastManager = null;
    /**
     * IP typed into the manual dialog for the attempt in progress. Failure codes 12 and 24 reopen
     * the dialog only while this is non-empty, and it is cleared on success or once the dialog has
     * been reopened.
     */
    private String mHandConnectIp;
    // 连接成功后是否打开控制界面
    private boolean mStartControlActivity = false;
    /**
     * Registered through LocalBroadcastManager, which delivers on the main thread, so these
     * branches can touch views directly.
     */
    private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "BroadcastReceiver");
            final String action = intent.getAction();
            if (BroadcastActions.CONNECT_STATUS_ACTION.equals(action)) {
                // Both extras default to -1 when absent; a -1 result reaches the default branch
                // and does nothing.
                final int connectResult = intent.getIntExtra("Connect_STATUS_Result", -1);
                final int errorCode = intent.getIntExtra("Connect_STATUS_Result_ErrorCode", -1);
                switch (connectResult) {
                    case 2://成功
                        connectSuccess(errorCode);
                        break;
                    case 3://失败
                        //连接失败，去掉进度框
                        showLoading(false);
                        handleErrorCode(errorCode);
                        break;
                    default:
                        break;
                }
            }  else if ( "com.obrilor.remotecontrol.deviceadd".equals(action) ) {
                updateUI();
            } else if ( "com.obrilor.remotecontrol.deviceaddfinished".equals(action) ) {
                showLoading(false);
                showWaveAnim(false);
                updateUI();
            }
        }
    };
    private BackgroundHandler mHandler = null;

    // 注册wifi相关广播接收器，包括wifi变化和网络连接变化
    private void registerWifiReceiver(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ctx.registerReceiver(mConnectReceiver, filter);
    }

    private void unregisterWifiReceiver(Context ctx) {
        ctx.unregisterReceiver(mConnectReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);

        // 设置透明栏
        setTranslucentStatus(topBarLayout);

        Intent intent = getIntent();
        if (intent != null) {
            mStartControlActivity = intent.getBooleanExtra(ACTION_STARTCONTROL, false);
        }

        // Receivers deliver on the main thread, so nothing can reach updateUI before onCreate
        // returns and initViews has created the adapter.
        registerWifiReceiver(this);
        registerLocalReceiver();
        initViews();
        // Must run before any click or dialog confirmation can post a connect message, since those
        // skip sending while mHandler is null.
        startBusThread();

        ConnectionManager.getInstance().startSearch(false);
        showWaveAnim(true);

        // Shows whatever the manager already knows right away; devices found later arrive through
        // the deviceadd broadcast.
        List<DeviceInfo> deviceList = ConnectionManager.getInstance().getDeviceList();
        mDeviceInfoAdapter.updateDevices(deviceList);
    }

    private void registerLocalReceiver() {
        // The null check makes repeated calls register only once; unregisterLocalReceiver resets
        // the field so registering again is possible.
        if (mLocalBroadcastManager == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.CONNECT_STATUS_ACTION);
            filter.addAction("com.obrilor.remotecontrol.deviceaddfinished");
            filter.addAction("com.obrilor.remotecontrol.deviceadd");
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            mLocalBroadcastManager.registerReceiver(mLocalReceiver, filter);
        }
    }

    private void unregisterLocalReceiver() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
            mLocalBroadcastManager = null;
        }
    }

    /**
     * Starts with both tip and no-network layouts hidden and the spinner shown, because onCreate
     * starts a search right after this.
     */
    private void initViews() {
        mTipsText.setVisibility(View.INVISIBLE);
        mUnconnectLayout.setVisibility(View.INVISIBLE);
        int deviceCounts = 0;
        mDeviceInfoAdapter = new DeviceInfoAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mDeviceInfoAdapter);
        mDeviceInfoAdapter.setOnItemClickListener(this);
        mDeviceNumTv.setText(String.format("可连的电视(%d个)", deviceCounts));

        showLoading(true);
    }

    /**
     * The progress bar and refresh button swap places, so exactly one of them is visible after
     * each call.
     */
    private void showLoading(boolean show) {
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);
            mBtnRefresh.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            mBtnRefresh.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_head_bar_left)
    void onBackBtnClick(){
        this.finish();
    }

    @OnClick(R.id.btn_add)
    void onAddBtnClick(){
        onHandConnectTV("");
    }

    @OnClick(R.id.btn_refresh)
    void onRefreshBtnClick(){
        // Does nothing unless Bluetooth or Wi-Fi is available; a tap during a running search only
        // shows a toast instead of starting a second one.
        if (SignUtils.isBluetoothEnabled() || NetworkUtils2.isWifiConnected(this)) {
            if ( ConnectionManager.getInstance().isSearching() ) {
                FunApplication.getInstance().showToast("正在刷新中");
            } else {
                showLoading(true);
                showWaveAnim(true);
                ConnectionManager.getInstance().startSearch(false);
                List<DeviceInfo> deviceList = ConnectionManager.getInstance().getDeviceList();
                mDeviceInfoAdapter.updateDevices(deviceList);
                // The count resets to zero until deviceadd broadcasts trigger updateUI with the
                // new list size.
                mDeviceNumTv.setText("可连接的电视(0个)");
                mTipsText.setVisibility(View.INVISIBLE);
                showUnconnectLayout(false);
            }
        }
    }

    @OnClick(R.id.btn_open_bluetooth)
    void onOpenBluetooth() {
        // Opening a settings screen can throw when the device has no activity for that action, so
        // the failure becomes a toast.
        try {
            Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
            startActivity(intent);
        } catch( Exception e ) {
            FunApplication.getInstance().showToast("打开蓝牙设置界面失败");
        }
    }

    @OnClick(R.id.btn_open_wifi)
    void onOpenWifi() {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every return to the screen because Wi-Fi or Bluetooth may have changed while
        // the activity was in the background.
        updateUI();
    }

    private void setWifiName() {
        String ssid = NetworkUtils2.getWifiSsid(this);
        if ( ssid == null ) {
            mConnectedWifiTv.setText(R.string.add_device_desc);
        } else {
            // From API 17 the SSID can arrive wrapped in double quotes, so a returned value of
            // "Home" with quotes is shown as Home; a null SSID shows the add-device description
            // instead.
            if(Build.VERSION.SDK_INT >= 17 && ssid.startsWith("\"") && ssid.endsWith("\"")){
                ssid = ssid.substring(1, ssid.length()-1);
            }//去掉引号
            mConnectedWifiTv.setText("当前WiFi：" + ssid);
        }
    }

    /**
     * Chooses between two layouts: when Bluetooth or Wi-Fi is available it shows the list, the
     * count, the wave and the status icon; otherwise it hides them, stops the spinner and shows
     * the layout with the open-Bluetooth and open-Wi-Fi buttons.
     */
    private void updateUI() {
        setWifiName();

        if (SignUtils.isBluetoothEnabled() || NetworkUtils2.isWifiConnected(this)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mDeviceNumTv.setVisibility(View.VISIBLE);
            mConnectedWifiTv.setVisibility(View.VISIBLE);
            mWaterWaveView.setVisibility(View.VISIBLE);
            mWifiImage.setVisibility(View.VISIBLE);
            List<DeviceInfo> deviceList = ConnectionManager.getInstance().getDeviceList();
            int devicesCount = deviceList.size();
            mDeviceNumTv.setText(String.format("可连接的电视 (%d个)", devicesCount));
            // With zero devices the tip text and the unconnected icon appear; with one or more the
            // tip is hidden and the connected icon is used.
            if (devicesCount == 0) {
                mTipsText.setVisibility(View.VISIBLE);
                mWifiImage.setImageResource(R.drawable.icon_ununited);
            } else {
                mWifiImage.setImageResource(R.drawable.icon_connect);
                mTipsText.setVisibility(View.INVISIBLE);
            }
            showUnconnectLayout(false);
            mDeviceInfoAdapter.updateDevices(ConnectionManager.getInstance().getDeviceList());
        } else {
            showLoading(false);
            mRecyclerView.setVisibility(View.INVISIBLE);
            mTipsText.setVisibility(View.INVISIBLE);
            mDeviceNumTv.setVisibility(View.INVISIBLE);
            mConnectedWifiTv.setVisibility(View.INVISIBLE);
            mWaterWaveView.setVisibility(View.INVISIBLE);
            mWifiImage.setImageResource(R.drawable.icon_ununited);
            showUnconnectLayout(true);
        }
    }

    private void showUnconnectLayout(boolean show) {
        if ( show ) {
            mUnconnectLayout.setVisibility(View.VISIBLE);
        } else {
            mUnconnectLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The wave view is made visible either way; the flag only starts or stops its animation.
     */
    private void showWaveAnim(boolean show) {
        if (mWaterWaveView != null) {
            mWaterWaveView.setVisibility(View.VISIBLE);
            mWaterWaveView.setWaveAnim(show);
        }
    }

    private void stopWaterView() {
        if (mWaterWaveView != null) {
            mWaterWaveView.stopWave();
        }
    }

    /**
     * Receivers are removed first so no broadcast can call updateUI during teardown; then the
     * worker thread is told to quit and the search is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver();
        unregisterWifiReceiver(this);
        stopBusThread();
        ConnectionManager.getInstance().stopSearch(false);
        stopWaterView();
    }

    /**
     * Only listed codes change the screen: 4 shows the no-network layout, 5 also stops the wave,
     * 12 and 24 clear the selection and may reopen the manual dialog, and 13 and 21 stop the wave
     * and redraw. Any other code, including -1, is only logged.
     */
    private void handleErrorCode(int errorCode) {
        Log.d(TAG, "errorCode:" + errorCode);
        switch (errorCode) {
            case 4:
                mTipsText.setVisibility(View.INVISIBLE);
                showUnconnectLayout(true);
                break;
            case 5:
                showWaveAnim(false);
                mTipsText.setVisibility(View.INVISIBLE);
                showUnconnectLayout(true);
                break;
            case 12:
            case 24:
                mDeviceInfoAdapter.selectPosition(-1);
                mDeviceInfoAdapter.notifyDataSetChanged();
                FunApplication.getInstance().showToast("连接失败");
                // Example: the user types an IP, it is stored in the dialog listener, and the
                // attempt fails with 12; the dialog reopens prefilled with that IP and the field
                // is cleared, so a later failed tap on a list entry does not reopen it unless the
                // user confirms again.
                if ( !TextUtils.isEmpty(mHandConnectIp)) {
                    onHandConnectTV(mHandConnectIp);
                    mHandConnectIp = "";
                }
                break;
            case 13:
            case 21:
                showWaveAnim(false);
                updateUI();
                break;
            default:
                break;
        }
    }

    /**
     * finish only schedules teardown, so the startActivity call after it still works from this
     * context.
     */
    private void connectSuccess(int errorCode) {
        Log.d(TAG, "connectSuccess");
        showLoading(false);
        FunApplication.getInstance().showToast("连接成功");
        mHandConnectIp = "";
        finish();
        if ( mStartControlActivity ) {
            Intent intent = new Intent(this, ControlActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Log.d(TAG, "onItemClick---->postion:" + position);
        // The tap is ignored whenever DialogUtils.shouldIgnoreClick returns true.
        if ( !DialogUtils.shouldIgnoreClick() ) {
            DeviceInfo deviceInfo = null;
            if ( mDeviceInfoAdapter.getDevices() != null ) {
                deviceInfo = mDeviceInfoAdapter.getDevices().get(position);
            }
            // Tapping the entry that equals the connected device while NetworkUtils reports a
            // connection disconnects it; any other entry starts a connection.
            DeviceInfo connectedDeviceInfo = ConnectionManager.getInstance().getConnectedDevice();

            if ( deviceInfo == null ) {
                Toast.makeText(this ,"设备信息错误，请刷新", Toast.LENGTH_SHORT).show();
            } else if ( NetworkUtils.isConnected(false)
                    && deviceInfo.equals(connectedDeviceInfo) ) {
                // 如果点击了已连接的设备，执行断开操作
                ConnectionManager.getInstance().disconnect();
                // Passing -1 clears the highlighted row before the adapter redraws.
                mDeviceInfoAdapter.selectPosition(-1);
                mDeviceInfoAdapter.notifyDataSetChanged();
            } else {
                // 点击了未连接的设备，执行连接操作
                mDeviceInfoAdapter.selectPosition(position);
                mDeviceInfoAdapter.notifyDataSetChanged();
                showLoading(true);
                // arg1 tags the source for statistics: device type 0 gives 1 and type 1 gives 2;
                // any other type leaves the Message default of 0, and manual entry uses 3.
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = MESSAGE_CONNECT_DEVICE;
                    msg.obj = deviceInfo;
                    if (deviceInfo.type == 0) {
                        msg.arg1 = 1;
                    } else if (deviceInfo.type == 1) {
                        msg.arg1 = 2;
                    }
                    // When mHandler is null, as after onDestroy, no message is sent and the
                    // spinner shown above stays on.
                    mHandler.sendMessage(msg);
                }
            }
        }
    }


    // wifi及蓝牙相关广播接收器，包括wifi变化和网络连接变化
    private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts on four events only: Wi-Fi disabling is passed to ConnectionManager, while
            // Wi-Fi disabled, a connected network and Bluetooth turning on each trigger a redraw.
            if ( WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) ) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch ( wifiState ) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        ConnectionManager.getInstance().handleWifiDisabling();
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        updateUI();
                        break;
                    default:
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A broadcast without NetworkInfo is ignored.
                if (null == parcelableExtra) {
                    return;
                }
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();

                if (state == NetworkInfo.State.CONNECTED ) {
                    updateUI();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int new_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if ( new_state == BluetoothAdapter.STATE_ON ) {
                    updateUI();
                }
            }
        }
    };

    /* ------------------- MessageQueue ----------------------*/
    private void startBusThread() {
        // Each activity instance starts its own thread, so connect calls run off the main thread
        // and never block the UI.
        HandlerThread busThread = new HandlerThread("BackgroundHandler");
        busThread.start();
        mHandler = new BackgroundHandler(busThread.getLooper());
    }

    private void stopBusThread() {
        // The quit request queues behind any pending connect messages, so those still run before
        // the looper stops; clearing mHandler makes later taps skip sending.
        mHandler.sendEmptyMessage(MESSAGE_QUIT_THREAD);
        mHandler = null;
    }

    private final class BackgroundHandler extends Handler {
        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CONNECT_DEVICE:
                    //连接设备之前，失败其它的
                    ConnectionManager.getInstance().disconnect();
                    // The statistics report is sent before connect, using the source tag from
                    // arg1.
                    StatisticsManager.getInstance().reportConnect(msg.arg1, 2);
                    ConnectionManager.getInstance().connect((DeviceInfo)msg.obj);
                    break;
                case MESSAGE_QUIT_THREAD:
                    // Quitting the looper ends the HandlerThread once this message is handled.
                    getLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 手动连接电视
     * @param lastInputIp
     */
    private void onHandConnectTV(String lastInputIp) {
        //1.判断当前网络是否为WiFi
        if (NetworkUtils.getNetworkType(this) != 1) {
            // Without Wi-Fi the dialog is never opened and nothing is reported.
            FunApplication.getInstance().showToast("请先连接WiFi");
            return;
        }
        // 打开手动输入框
        ConnectTVDialog connectDialog = new ConnectTVDialog(this);
        // The add button passes an empty string, giving an empty field; a retry after error 12 or
        // 24 passes the failed IP.
        connectDialog.setIp(lastInputIp);
        // The typed address becomes a type-0 DeviceInfo sent with source tag 3, and is stored in
        // mHandConnectIp so a failure can reopen the dialog with it.
        connectDialog.setOnConnectListener(inputIp -> {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.ip = inputIp;
            deviceInfo.setType(0);
            mHandConnectIp = inputIp;
            showLoading(true);
            if ( mHandler != null) {
                Message msg = new Message();
                msg.what = MESSAGE_CONNECT_DEVICE;
                msg.obj = deviceInfo;
                msg.arg1 = 3;
                mHandler.sendMessage(msg);
            }
            StatisticsManager.getInstance().reportEvent(0, 1,"", 14);
        });
        connectDialog.show();
        // One statistics event is sent when the dialog opens and a different one when the user
        // confirms an address.
        StatisticsManager.getInstance().reportEvent(0, 1,"", 13);
    }
}
