/*
 * Keeps one shared manager that finds remote devices over Wi-Fi, through a DeviceSearcher, or over
 * Bluetooth, through a BluetoothNetSocket built on demand. Found devices from system broadcasts
 * and searcher callbacks go through reportDevice to the main thread. There they are de-duplicated
 * into one shared list and may start an automatic connection. scanFlags records which scan
 * channels are still running, so the finish broadcast and the last auto-connect happen once all
 * are done. Socket events reach eventHandler and become connectStatus changes, each of which
 * setConnectStatus broadcasts and reports. release undoes the setup so that getInstance builds a
 * fresh manager.
 */
package com.obrilor.remotecontrol.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.transfile.TransfileManager;
import com.obrilor.remotecontrol.connection.AbsSocketService;
import com.obrilor.remotecontrol.connection.BluetoothNetSocket;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.broadcast.ConnectTarget;
import com.obrilor.remotecontrol.broadcast.DeviceSearcher;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.LogUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理WIFI与蓝牙设备的扫描、自动连接以及连接状态的广播。
 */
public class ConnectManager implements DeviceSearcher.DeviceSearchListener {

    /**
     * TAG
     */
    private static final String TAG = "e";

    //WIFI连接
    private static final int TYPE_WIFI = 0;

    //蓝牙连接
    private static final int TYPE_BLUETOOTH = 1;

    //该网络信号可用标志
    private static final int NETWORK_AVAILABLE_FLAG = 0x10;

    /**
     * WIFI、蓝牙相关状态标志位
     */
    private int scanFlags = 0;

    /**
     * 可连接设备
     */
    private List<BasicInfo> devices = new ArrayList<BasicInfo>();

    /**
     * 蓝牙通信通道
     */
    private BluetoothNetSocket bluetoothSocket = null;

    /**
     * Null when the hardware has no Bluetooth; startBluetoothDiscovery checks for this and reports
     * code 23 instead of scanning.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


    /**
     * 当前连接状态
     */
    private ConnectionState connectStatus;

    /**
     * 通信通道
     */
    private int connectType = TYPE_WIFI;

    /**
     * 是否可以自动连接
     */
    private boolean autoConnectEnabled = true;

    /**
     * 上下文实例
     */
    private Context context;

    /**
     * 自动连接次数
     */
    private final int maxAutoConnectTimes = 3;
    /**
     * Counts automatic connection attempts; autoConnect stops once it reaches maxAutoConnectTimes,
     * and both connect() and a successful connection set it to that limit. Only release sets it
     * back to 0.
     */
    private int autoConnectTimes;

    /**
     * 要连接的设备
     */
    private BasicInfo currentDevice = null;

    /**
     * 搜索设备中
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * Performs Wi-Fi discovery and the Wi-Fi connection (postDevice, getAutoConnector,
     * sendStopMessage); this class is its listener for found devices and for the end of a scan.
     */
    private DeviceSearcher tvConnector;
    /**
     * Cleared by release, so the next getInstance call creates a new manager and registers its
     * receivers again.
     */
    private static ConnectManager instance;

    /**
     * 获取单例
     *
     * @return ConnectManager
     */
    public static ConnectManager getInstance() {
        // The outer check skips the lock on later calls; the inner check under the lock keeps two
        // threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (ConnectManager.class) {
                if (instance == null) {
                    instance = new ConnectManager();
                }
            }
        }

        return instance;
    }

    private ConnectManager() {
        // The application context is used because the receivers registered below must stay valid
        // beyond any single screen.
        context = FunApplication.getInstance().getApplicationContext();
        connectStatus = ConnectionState.NONE;
        tvConnector = new DeviceSearcher();
        tvConnector.addListener(this);
        registerReceivers(context);
    }

    /**
     * 从扫描到的设备列表中选择设备
     * @param curDevice 当前设备
     * @param curConnectTime 当前连接次数
     * @return 选定设备
     */
    private BasicInfo chooseDevice(BasicInfo curDevice, int curConnectTime) {
        List<BasicInfo> devices = getWifiDevices();
        if (devices.size() == 0) {
            return null;
        }
        // With no previous choice, the first Wi-Fi device in discovery order is used; Bluetooth
        // entries are never chosen here.
        if (curDevice == null) {
            return devices.get(0);
        }
        // Rotates by attempt number: with 2 Wi-Fi devices, attempt 1 gives index 1 and attempt 2
        // wraps to index 0; with 3 devices, attempt 2 gives index 2.
        int index = curConnectTime % devices.size();

        return devices.get(index);
    }

    /**
     * 获取当前可用的WIFI设备列表
     *
     * @return 列表
     */
    private List<BasicInfo> getWifiDevices() {
        // A new filtered list is built on each call, so counting or indexing it does not touch the
        // shared devices list.
        List<BasicInfo> wifiDevices = new ArrayList<>();
        for (BasicInfo device : devices) {
            if (device.connectType == TYPE_WIFI) {
                wifiDevices.add(device);
            }
        }

        return wifiDevices;
    }

    /**
     * 处理发现设备，若与当前已连接设备相同则更新tbasic信息，
     * 然后加入设备列表
     *
     * @param device 发现设备数据
     */
    private void handleDeviceFound(final BasicInfo device) {
        if (device == null) {
            return;
        }
        // Only a CONNECTED device is matched; when the new entry is the same device, it replaces
        // currentDevice and its info is saved through TbasicManager before the normal add path
        // runs.
        BasicInfo connected = getConnectedDevice();
        // 更新tbasic
        if (connected != null && CommonUtils
                .isSameDevice(device, connected)) {
            currentDevice = device;
            TbasicManager.getInstance().updateTbasicInfo(
                    currentDevice);
        }
        addDeviceAndNotify(device);
    }

    /**
     * 注册网络、蓝牙状态及蓝牙搜索相关的广播接收器
     *
     * @param context 上下文
     */
    private void registerReceivers(Context context) {
        // connectivityReceiver follows Wi-Fi connectivity and Bluetooth on/off, while
        // bluetoothReceiver follows discovery results, discovery end and bond changes;
        // unregisterReceivers removes both.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(connectivityReceiver, filter);
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bluetoothReceiver, bluetoothFilter);
    }

    /**
     * 移除指定连接类型的设备并通知设备列表变化
     *
     * @param iDeviceType 连接类型
     */
    private void removeDevicesOfType(int iDeviceType) {
        // Removing through the iterator lets entries be dropped during the walk without a
        // ConcurrentModificationException; null entries are kept.
        Iterator<BasicInfo> iterator = devices.iterator();
        while (iterator.hasNext()) {
            BasicInfo device = iterator.next();
            if (device != null && iDeviceType == device.connectType) {
                iterator.remove();
            }
        }
        // The same deviceadd broadcast also signals removals, so listeners need to reread
        // getDevices rather than assume a device was added.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.obrilor.remotecontrol.deviceadd"));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so that
     * thread needs a Looper; BluetoothNetSocket posts its events here.
     */
    @SuppressLint("HandlerLeak")
    private final Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message is copied to TransfileManager's handler, when it has one, because the
            // original belongs to this handler and is recycled after handleMessage returns.
            Handler handler = TransfileManager.getInstance().getHandler();
            if (handler != null) {
                handler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
            }

            DebugLog.traceLog("mEventHandler---msg.what:" + msg.what);
            switch (msg.what) {
                case 1: // 连接状态变化
                    // A success on either channel ends automatic connecting by disabling the flag
                    // and setting the attempt count to its limit.
                    if (msg.arg1 == AbsSocketService.STATE_CONNECTED) {// success
                        autoConnectEnabled = false;
                        autoConnectTimes = maxAutoConnectTimes;
                        if (msg.arg2 == TYPE_BLUETOOTH) {
                            setConnectStatus(ConnectionState.CONNECTED, 20);
                        } else {
                            setConnectStatus(ConnectionState.CONNECTED, 10);
                            // After a Wi-Fi connection, this phone's model name is sent to the
                            // peer as an ID_COLLECTINFO struct; Bluetooth connections skip this.
                            BasicInfo basicInfo = new BasicInfo();
                            basicInfo.alljoynServiceName = DeviceInfo.getModel(context);
                            MessageSender
                                    .getInstance()
                                    .sendStruct(CommandCode.ID_COLLECTINFO, basicInfo, 1);
                        }
                    } else if (msg.arg1 == AbsSocketService.STATE_CONNECTING) {// connecting
                        if (msg.arg2 == TYPE_BLUETOOTH) {
                            setConnectStatus(
                                    ConnectionState.CONNECTING, 3);
                        } else {
                            setConnectStatus(ConnectionState.CONNECTING, 2);
                        }
                    } else if (msg.arg1 == AbsSocketService.STATE_NONE) {// close
                        setConnectStatus(ConnectionState.NONE,
                                -1);
                    }
                    break;
                // A dropped link is reported as CONNECT_FAILED with code 22 and then retried
                // through autoConnect, which does nothing once the attempt count has reached its
                // limit.
                case 10: // 连接断开
                    setConnectStatus(ConnectionState.CONNECT_FAILED, 22);
                    autoConnect();
                    break;
                case 5: // 连接失败或超时
                case 11:
                    // Bluetooth failures are only reported; only Wi-Fi failures start another
                    // automatic attempt.
                    if (msg.arg2 == TYPE_BLUETOOTH) {
                        setConnectStatus(ConnectionState.CONNECT_FAILED, 24);
                    } else {
                        setConnectStatus(ConnectionState.CONNECT_FAILED, 12);
                        autoConnect();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    // 注册广播接收器通过注册广播接收器以下动作。
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                DebugLog.infoLog("receive ConnectivityManager.CONNECTIVITY_ACTION");
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // 当前的网络信息连接到网络状态报告是什么?
                NetworkInfo wifiNetworkInfo = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the Wi-Fi network counts here, so losing Wi-Fi drops every Wi-Fi device
                // from the list even if another network is up.
                if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {

                    DebugLog.infoLog("net work is available");
                    // The bit is set only while no scan runs, so a change during a scan cannot add
                    // a channel whose scan was not started in that pass.
                    if (!scanning.get()) {
                        scanFlags |= NETWORK_AVAILABLE_FLAG;
                    }
                } else {
                    DebugLog.infoLog("net work is not available");
                    scanFlags &= ~NETWORK_AVAILABLE_FLAG;
                    removeDevicesOfType(TYPE_WIFI);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent
                    .getAction())) {
                DebugLog.infoLog("receive BluetoothAdapter.ACTION_STATE_CHANGED");
                // -1 is the fallback for a missing extra and matches neither case, so such intents
                // are ignored.
                final int bluetoothState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, -1);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_ON:
                        DebugLog.infoLog("BluetoothAdapter.STATE_ON");
                        if (!scanning.get()) {
                            scanFlags |= TYPE_BLUETOOTH;
                        }
                        // A socket is prepared as soon as Bluetooth comes on, replacing the one
                        // closeBluetoothSocket discarded at STATE_OFF.
                        ensureBluetoothSocket();

                        break;
                    case BluetoothAdapter.STATE_OFF:
                        DebugLog.infoLog("BluetoothAdapter.STATE_OFF");
                        // The socket is closed before the Bluetooth bit and devices are dropped.
                        // bluetoothSocket is set to null, so STATE_ON builds a new one.
                        closeBluetoothSocket();
                        scanFlags &= ~TYPE_BLUETOOTH;
                        removeDevicesOfType(TYPE_BLUETOOTH);
                        break;
                }
            }
        }
    };

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                DebugLog.infoLog("BluetoothDevice.ACTION_FOUND");
                BluetoothDevice bluetoothDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice != null) {
                    BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                    // A device with no class cannot be filtered by type, so it is skipped.
                    if (bluetoothClass == null) {
                        return;
                    }
                    int deviceType = bluetoothClass.getMajorDeviceClass();
                    DebugLog.traceLog("BluetoothDevice.ACTION_FOUND" +
                            ": device name:" + bluetoothDevice.getName() + "; device type:" + deviceType);
                    // Only major classes accepted by CommonUtils.isSupportedType become entries;
                    // they then pass through reportDevice to the main thread like Wi-Fi results.
                    if (!CommonUtils.isSupportedType(deviceType)) {
                        return;
                    }
                    BasicInfo deviceInfo = DeviceInfoHelper.fromBluetoothDevice(bluetoothDevice);
                    reportDevice(deviceInfo);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {//蓝牙关闭问题
                DebugLog.infoLog("BluetoothDevice.ACTION_BOND_STATE_CHANGED");
                BluetoothDevice bluetoothDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice != null) {
                    int bondState = bluetoothDevice.getBondState();
                    // A lost bond is broadcast as code 24 directly, so the stored connectStatus is
                    // not changed.
                    if (bondState == BluetoothDevice.BOND_NONE) {
                        DebugLog.traceLog("BluetoothDevice.BOND_NONE");
                        broadcastConnectStatus(ConnectionState.CONNECT_FAILED, 24);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                DebugLog.infoLog("BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
                // Clears only the Bluetooth bit; the scan ends once the Wi-Fi bit is also clear.
                finishScanStep(TYPE_BLUETOOTH);
            }
        }
    };

    private void closeBluetoothSocket() {
        if (bluetoothSocket != null) {
            bluetoothSocket.disconnect();
            // Set to null so ensureBluetoothSocket creates a new socket. disconnectBluetoothSocket
            // keeps the instance instead.
            bluetoothSocket = null;
        }
    }

    /**
     * Call only once after registerReceivers, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private void unregisterReceivers(Context context) {
        context.unregisterReceiver(connectivityReceiver);
        context.unregisterReceiver(bluetoothReceiver);
    }


    /**
     * Add new device.
     *
     * @param device new device
     */
    private void addDevice(BasicInfo device) {
        // 重复添加
        for (BasicInfo it : devices) {
            // A device is a duplicate when equals matches or when both have the same non-empty
            // Wi-Fi IP, compared ignoring case.
            if (it != null && it.equals(device)) {
                return;
            }
            if (it != null && !TextUtils.isEmpty(it.getWifiIp())
                    && it.getWifiIp().equalsIgnoreCase(device.getWifiIp())) {
                return;
            }
        }
        // 方案：正在自动连接设备，而且未连接上
        if (autoConnectEnabled && connectStatus != ConnectionState.CONNECTED) {
            // Only Wi-Fi devices start a connection on discovery. This happens when no device info
            // is stored, when the new device is on another subnet, or when it has the stored IP;
            // another address in the same subnet waits for the end of the scan.
            if (device != null && device.connectType == TYPE_WIFI) {
                BasicInfo tvinfo = TbasicManager.getInstance()
                        .getTbasicInfo();
                if (tvinfo == null || !CommonUtils.isSameSubnet(
                        tvinfo.getWifiIp(), device.getWifiIp()) || tvinfo
                        .getWifiIp().equalsIgnoreCase(device.getWifiIp())) {
                    currentDevice = device;
                    autoConnect();
                    // The flag is turned off after the first start, so later finds in the same
                    // scan do not open more connections; retries go through the attempt counter.
                    autoConnectEnabled = false;
                }
            }
        }
        // The device is listed even when it just started a connection.
        devices.add(device);
    }

    /**
     * The deviceadd broadcast is sent even when addDevice dropped the device as a duplicate.
     */
    private void addDeviceAndNotify(BasicInfo device) {
        addDevice(device);
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.obrilor.remotecontrol.deviceadd"));
    }


    /**
     * Find TV that can auto connect first time by old IP(pref me). Find TV that
     * can auto connect a few times (pref other) else.
     */
    private void autoConnect() {
        // Each call is one attempt out of maxAutoConnectTimes (3); once the count reaches that
        // limit, calls return without connecting.
        if (autoConnectTimes >= maxAutoConnectTimes) {
            return;
        }

        if (currentDevice != null) {
            // The first attempt always goes to the device already chosen.
            if (autoConnectTimes == 0) {
                connectTo(currentDevice);
            } else {
                BasicInfo tvInfo = TbasicManager.getInstance().getTbasicInfo();
                // Java groups this as (stored info present and same IP) or exactly one Wi-Fi
                // device, and either case retries the same device; otherwise, with two or more
                // Wi-Fi devices, chooseDevice rotates by attempt number.
                if (tvInfo != null
                        && currentDevice.getWifiIp().equals(tvInfo.getWifiIp())
                        || getWifiDevices().size() == 1) {
                    connectTo(currentDevice);
                } else if (getWifiDevices().size() >= 2) {
                    currentDevice = chooseDevice(currentDevice, autoConnectTimes);
                    connectTo(currentDevice);
                }
            }
        } else {
            // With no device chosen, as after finishScanStep, the first Wi-Fi device is tried; an
            // empty list leaves currentDevice null and starts nothing.
            currentDevice = chooseDevice(null, autoConnectTimes);
            if (currentDevice != null) {
                connectTo(currentDevice);
            }
        }
        // The count rises even when no connection started, so an empty list still uses up an
        // attempt.
        ++autoConnectTimes;
    }

    private void broadcastConnectStatus(ConnectionState status, int errorCode) {
        DebugLog.traceLog("broadcastConnectStatusResult----->status:" + status
                + ", errorCode: " + errorCode);
        // Listeners read the ConnectionState and the numeric code from these two extras.
        Intent intent = new Intent(Constants.ACTION_CONNECT);
        intent.putExtra("Connect_STATUS_Result", status);
        intent.putExtra(
                "Connect_STATUS_Result_ErrorCode",
                errorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        String failedDesc = "";
        // Failure codes not listed below leave the description empty; every failure is still
        // reported with card state 2, and a success with state 1 and an empty description.
        switch (status) {
            case CONNECT_FAILED:
                switch (errorCode) {
                    case 4:
                        failedDesc = UiUtils.getStringRes(R.string.device_auto_connect_fail);
                        break;
                    case 23:
                        failedDesc = UiUtils.getStringRes(R.string.device_no_bluetooth_adapter);
                        break;
                    case 24:
                        failedDesc = UiUtils.getStringRes(R.string.device_connect_fail_for_bluetooth);
                        break;
                    case 25:
                        failedDesc = UiUtils.getStringRes(R.string.device_no_bluetooth_address);
                        break;
                    case 12:
                        failedDesc = UiUtils.getStringRes(R.string.device_connect_fail_for_wifi);
                        break;
                    case 22:
                        failedDesc = UiUtils.getStringRes(R.string.device_socket_disconnect);
                        break;
                    case 13:
                        failedDesc = UiUtils.getStringRes(R.string.device_no_open_wifi);
                        break;
                    case 5:
                        failedDesc = UiUtils.getStringRes(R.string.device_no_open_for_all);
                        break;
                    case 21:
                        failedDesc = UiUtils.getStringRes(R.string.device_no_open_bluetooth);
                        break;
                }
                ReportManager.getInstance().reportCardState(2, failedDesc);
                break;
            case CONNECTED:
                // Saves the connected device's info, whose IP addDevice and autoConnect later
                // compare against.
                TbasicManager.getInstance().updateTbasicInfo(
                        currentDevice);
                // 上报卡片连接成功事件
                ReportManager.getInstance().reportCardState(1, failedDesc);
                break;
            default:
                break;
        }
    }

    private void finishScanStep(int iType) {
        // Example: a scan on both channels sets scanFlags to 0x11; the end of Bluetooth discovery
        // clears 0x01 and leaves 0x10, so nothing happens; the Wi-Fi searcher stopping clears
        // 0x10, the value reaches 0 and the finished broadcast goes out.
        scanFlags &= ~iType;
        if (scanFlags == 0) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("com.obrilor.remotecontrol.deviceaddfinished"));
            scanning.set(false);
            // 如果需要自动连接设备并且没有连接
            if (autoConnectEnabled && connectStatus != ConnectionState.CONNECTED) {
                // currentDevice is reset so autoConnect starts from the first Wi-Fi device in the
                // final list; this runs only if no discovery in addDevice has already used the one
                // automatic start.
                currentDevice = null;
                autoConnect();
                autoConnectEnabled = false;
            }
        }
    }

    /**
     * 连接蓝牙
     *
     * @param info 设备信息
     */
    private void connectBluetooth(BasicInfo info) {
        // The channel switches to Bluetooth before the address check, so getActiveConnection
        // returns the Bluetooth socket even when the address is rejected.
        setConnectType(TYPE_BLUETOOTH);
        ensureBluetoothSocket();
        // checkBluetoothAddress accepts only the uppercase colon-separated form, such as
        // 00:11:22:AA:BB:CC; anything else fails with code 25 and the socket is not called.
        if (!BluetoothAdapter.checkBluetoothAddress(info.bluetoothAddress)) {
            setConnectStatus(ConnectionState.CONNECT_FAILED, 25);
        } else {
            if (bluetoothSocket != null) {
                ConnectTarget connectTarget = new ConnectTarget();
                // The socket connects by the address passed in ConnectTarget.name.
                connectTarget.name = info.getBluetoothAddress();
                bluetoothSocket.connect(connectTarget);

            }
        }
    }


    /**
     * Clear devices.
     */
    private void clearDevices() {
        // Empties the shared list without a broadcast; the next deviceadd broadcast brings
        // listeners up to date.
        devices.clear();
    }

    /**
     * 断开蓝牙连接，但不释放通道
     */
    private void disconnectBluetoothSocket() {
        if (bluetoothSocket != null) {
            bluetoothSocket.disconnect();
        }
    }


    /**
     * 连接指定设备
     *
     * @param info 设备详情
     */
    private void connectTo(final BasicInfo info) {
        // CONNECTING is broadcast before the handoff, so listeners see the attempt before any
        // socket event; the device always goes to the Wi-Fi searcher, and Bluetooth uses
        // connectBluetooth instead.
        setConnectStatus(ConnectionState.CONNECTING, -1);
        tvConnector.postDevice(info);
    }

    /**
     * 设置链接状态，并广播该状态
     *
     * @param connectStatus
     */
    private synchronized void setConnectStatus(ConnectionState connectStatus,
                                               int errorCode) {
        connectStatus.describe();
        // Synchronized so one thread at a time stores a state and broadcasts it; broadcasts sent
        // directly elsewhere leave the stored state unchanged.
        this.connectStatus = connectStatus;
        broadcastConnectStatus(connectStatus, errorCode);
    }


    private void ensureBluetoothSocket() {
        if (bluetoothSocket == null) {
            // The socket reports to eventHandler, which is how Bluetooth state changes reach
            // handleMessage.
            bluetoothSocket = new BluetoothNetSocket(
                    this.eventHandler, Constants.SERVICE_UUID);
        }
    }


    /**
     * 获取当前链接设备
     * @return 设备详情
     */
    public BasicInfo getConnectedDevice() {
        // A device chosen but not yet connected is hidden; callers get null until the state is
        // CONNECTED.
        if (connectStatus == ConnectionState.CONNECTED) {
            return currentDevice;
        }

        return null;
    }

    /**
     * 获取当前链接状态
     *
     * @return connectStatus
     */
    public ConnectionState getConnectStatus() {
        return connectStatus;
    }

    /**
     * 获取链接类型
     *
     * @return 蓝牙或WIFI
     */
    public int getConnectType() {
        return connectType;
    }

    /**
     * 获取设备列表
     *
     * @return 设备列表
     */
    public List<BasicInfo> getDevices() {
        // Returns the shared list itself, which the main thread changes as devices are found or
        // removed.
        return devices;
    }

    public boolean isScanning() {
        return scanning.get();
    }

    /**
     * 获取当前链接通道
     *
     * @return 基础链接类
     */
    public AbsSocketService getActiveConnection() {
        // The channel follows the last setConnectType call; null is returned only for an unknown
        // type.
        if (TYPE_WIFI == connectType) {
            return tvConnector.getAutoConnector();
        } else if (TYPE_BLUETOOTH == connectType) {
            return bluetoothSocket;
        }

        return null;
    }

    public Handler getEventHandler() {
        return eventHandler;
    }

    /**
     * 当前连接设备
     * @param info 设备信息
     */
    public void connect(BasicInfo info) {
        // A manual connection ends automatic connecting until release, by disabling the flag and
        // setting the attempt count to its limit; null input does nothing.
        if (info != null) {
            autoConnectEnabled = false;
            autoConnectTimes = maxAutoConnectTimes;
            currentDevice = info;
            if (TYPE_WIFI == info.connectType) {
                if (NetworkUtils2.isWifiConnected(context)) {
                    setConnectType(TYPE_WIFI);
                    connectTo(info);
                } else {
                    // When the needed channel is off, the failure is broadcast directly (13 for
                    // Wi-Fi, 21 for Bluetooth), so connectStatus keeps its previous value.
                    broadcastConnectStatus(ConnectionState.CONNECT_FAILED, 13);
                }
            } else if (TYPE_BLUETOOTH == info.connectType) {
                if (SignUtils.isBluetoothEnabled()) {
                    connectBluetooth(info);
                } else {
                    broadcastConnectStatus(ConnectionState.CONNECT_FAILED, 21);
                }
            }
        }
    }

    public void startScan(boolean reConnect) {
        String tag = "scanDevices";
        // getAndSet checks and claims the flag in one step, so a call made while a scan runs
        // returns at once.
        if (scanning.getAndSet(true)) {
            return;
        }
        LogUtils.writeLog(context, "fun_connect", tag, true);
        clearDevices();

        // 未打开任何通道
        if (!SignUtils.isBluetoothEnabled() && !NetworkUtils2.isWifiConnected(context)) {
            // The flag is released on this early exit so a later call can scan once a channel is
            // on.
            scanning.set(false);
            LogUtils.writeLog(context, "fun_connect", tag
                    + "--->bt & wifi closed! ", true);

            broadcastConnectStatus(ConnectionState.CONNECT_FAILED, 5);

            return;
        }

        ensureBluetoothSocket();

        // bluetooth
        startBluetoothDiscovery();

        // wifi
        if (NetworkUtils2.isWifiConnected(context)) {
            // The Wi-Fi bit is set before the searcher starts, so its stop callback can clear the
            // bit and end the scan.
            scanFlags |= NETWORK_AVAILABLE_FLAG;
            tvConnector.startScan();
        }
    }

    /**
     * 开始蓝牙搜索
     */
    private void startBluetoothDiscovery() {
        if (bluetoothAdapter == null) {
            scanFlags &= ~TYPE_BLUETOOTH;
            broadcastConnectStatus(ConnectionState.CONNECT_FAILED, 23);
            return;
        }

        // Any discovery already running is cancelled first so a new one starts.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // The Bluetooth bit is set only when discovery really starts; otherwise finishScanStep
        // would wait for a DISCOVERY_FINISHED that never comes.
        if (SignUtils.isBluetoothEnabled()) {
            scanFlags |= TYPE_BLUETOOTH;
            bluetoothAdapter.startDiscovery();
        } else {
            scanFlags &= ~TYPE_BLUETOOTH;
        }
    }

    /**
     * 设置当前链接
     */
    public void setCurrentDevice(BasicInfo info) {
        this.currentDevice = info;
    }

    /**
     * 设置链接类型
     */
    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    /**
     * 设置是否正在搜索
     */
    public void setScanning(boolean scanning) {
        // Setting false by hand lets startScan run again even while scanFlags still has bits set.
        this.scanning.set(scanning);
    }

    public void finishWifiScan() {
        finishScanStep(NETWORK_AVAILABLE_FLAG);
    }

    @Override
    public void onDeviceFound(BasicInfo info) {
        // Wi-Fi results move to the main thread through reportDevice, the same path as Bluetooth
        // results.
        reportDevice(info);
    }

    @Override
    public void onScanStopped() {
        LogUtils.writeLog(FunApplication.getInstance(), "fun_connect", "onScanFinished", true);

        finishWifiScan();
    }


    public void reportDevice(final BasicInfo device) {
        // Device handling runs on the main thread, which is also where the receivers registered
        // here are called.
        FunApplication.getInstance().runOnMainThread(() -> handleDeviceFound(device));
    }

    public void release() {
        // Receivers and the searcher are stopped first so no new events arrive; then the socket is
        // closed and queued handler messages are dropped before the state is reset.
        unregisterReceivers(context);
        TransfileManager.getInstance().release();
        tvConnector.removeListener(this);
        tvConnector.stop();
        closeBluetoothSocket();
        eventHandler.removeCallbacksAndMessages(null);
        connectStatus = ConnectionState.NONE;
        scanning.set(false);
        autoConnectTimes = 0;
        autoConnectEnabled = true;
        // With context null and the singleton cleared, this instance must not be used again;
        // getInstance builds a new one.
        context = null;
        instance = null;
    }

    public void disconnect() {
        // Only a CONNECTED link is closed on its channel; in any other state the device and status
        // are still reset.
        if (getConnectStatus() == ConnectionState.CONNECTED) {
            if (getConnectType() == TYPE_BLUETOOTH) {
                disconnectBluetoothSocket();
            } else if (getConnectType() == TYPE_WIFI) {
                // For Wi-Fi the stop is sent through the searcher; the Bluetooth socket is
                // disconnected but kept for reuse.
                tvConnector.sendStopMessage();
            }
        }

        currentDevice = null;
        // 设置状态
        setConnectStatus(ConnectionState.NONE, -1);
    }


}
