/*
 * Coordinates device discovery and an automatic connection on a single HandlerThread. startScan
 * starts the controller's IP receiver and ask broadcast, then schedules stopScanning 15 seconds
 * later. Device info that the controller forwards as message 100 gets a default port and is handed
 * to the listeners, which are held weakly. postDevice queues a disconnect and then a connect
 * through a WifiClient. stop ends both broadcast threads, drops pending work and queues a
 * disconnect. All of these messages run on one thread in the order they were queued.
 */
package com.obrilor.remotecontrol.broadcast;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connection.AbsSocketService;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the device searching and connecting
 *
 */
public class DeviceSearcher implements Handler.Callback {

    private static final String TAG = DeviceSearcher.class.getSimpleName();

    public static interface DeviceSearchListener {
        public void onDeviceFound(BasicInfo info);
        public void onScanStopped();
    }

    private BroadcastController controller;
    /**
     * Listeners are held weakly, so a collected listener is skipped without a call to
     * removeListener, although its empty entry stays in the list.
     */
    private List<WeakReference<DeviceSearchListener>> listeners = new ArrayList<WeakReference<DeviceSearchListener>>();

    private HandlerThread thread;
    private Handler handler;

    private AbsSocketService autoConnector;

    private static final int SCAN_DELAY_MS = 15000;

    /**
     * Private what codes, kept apart from 100, which BroadcastController forwards to this same
     * handler.
     */
    private final int autoConnectWhat = 10001;
    private final int stopWhat = 10002;

    /**
     * Starts the handler thread and the broadcast controller
     */
    public DeviceSearcher() {
        initThread();
    }

    /**
     * notify all active listeners with device found
     *
     * @param info
     */
    private void notifyListeners(BasicInfo info) {
        if (null == info) {
            return;
        }
        for (WeakReference<DeviceSearchListener> weak : listeners) {
            DeviceSearchListener listener = weak.get();
            if (listener != null) {
                listener.onDeviceFound(info);
            }
        }
    }

    private void initThread() {
        if (thread == null) {
            thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper(), this);
        }

        // The controller reports to this handler. Its -1 error message matches no case in
        // handleMessage and is ignored.
        controller = new BroadcastController(handler);
    }

    /**
     * stop searching
     * notify all active listeners scan stopped
     */
    private void stopScanning() {
        controller.stopIpReceiver();
        controller.stopAskSender();
        for (WeakReference<DeviceSearchListener> weak : listeners) {
            DeviceSearchListener listener = weak.get();
            if (listener != null) {
                listener.onScanStopped();
            }
        }
    }

    /**
     * add a listener of  device found
     *
     * @param listener
     */
    public void addListener(DeviceSearchListener listener) {
        // Listeners are compared by identity, so adding the same one twice is a no-op.
        for (WeakReference<DeviceSearchListener> weak : listeners) {
            if (weak.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void postDevice(BasicInfo info) {
        if (null == info) return;
        if (handler != null) {
            // The disconnect is queued first, and stopWhat clears autoConnector. That makes
            // autoConnectWhat build a new WifiClient for every posted device.
            handler.obtainMessage(stopWhat).sendToTarget();
            handler.obtainMessage(autoConnectWhat, info).sendToTarget();
        }
    }

    /**
     * remove a listener of  device found
     *
     * @param listener
     */
    public void removeListener(DeviceSearchListener listener) {
        for (WeakReference<DeviceSearchListener> weak : listeners) {
            if (weak.get() == listener) {
                // The loop breaks right after the removal so the for-each iterator is never
                // advanced over a modified list.
                listeners.remove(weak);
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // device info forwarded by the broadcast controller
            case 100: {
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "handle message BROADCAST_IP", true);
                BasicInfo info = (BasicInfo) msg.obj;
                if (info != null) {
                    // A device that reports port 0 is given PortConfig.PORT_PRIMARY before any
                    // listener sees it.
                    if (0 == info.port) {
                        info.port = PortConfig.PORT_PRIMARY;
                    }
                    notifyListeners(info);
                } else {
                    LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                            "handle message BROADCAST_IP " +
                                    " TBasicInfo is null", true);
                }
                break;
            }
            case autoConnectWhat: {
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "handle message WIFI_AUTO_CONNECT", true);
                BasicInfo info = (BasicInfo) msg.obj;
                // A connector is created only when none exists. Without a preceding stop, the
                // current one is reused.
                if (autoConnector == null) {
                    autoConnector = new WifiClient(ConnectManager.getInstance().getEventHandler());
                }

                ConnectTarget target = new ConnectTarget();
                // The device's WiFi IP goes into name. host stays null.
                target.name = info.getWifiIp();
                if (info.getPort() == 0) {
                    target.port = PortConfig.PORT_PRIMARY;
                } else {
                    target.port = info.getPort();
                }
                autoConnector.connect(target);
                break;
            }

            case stopWhat: {
                if (autoConnector != null) {
                    autoConnector.disconnect();
                    autoConnector = null;
                }
                break;
            }
        }
        return false;
    }

    public void sendStopMessage() {
        handler.obtainMessage(stopWhat).sendToTarget();
    }

    /**
     * scan the devices.
     */
    public void startScan() {
        LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                "wifiScan", true);
        controller.startIpReceiver();
        controller.startAskBroadcast();
        // Each call posts its own timeout, so calling twice yields two stopScanning runs and two
        // onScanStopped notifications.
        handler.postDelayed(() -> stopScanning(), SCAN_DELAY_MS);
    }

    public AbsSocketService getAutoConnector() {
        return autoConnector;
    }

    /**
     * The pending timeout is removed, so stop never triggers onScanStopped.
     */
    public void stop(){
        controller.stopIpReceiver();
        controller.stopAskSender();
        // Also removes the pending scan timeout posted by startScan; the stop is queued after it.
        handler.removeCallbacksAndMessages(null);
        sendStopMessage();
    }

}
