/*
 * Owns one socket connection used to push file data and runs connect, write, disconnect and quit
 * on a private HandlerThread, so callers never block. Public methods only enqueue messages on
 * ConnectionHandler. The private connect, sendData and disconnect run on that thread, which is the
 * only one that touches the connection field. startConnection queues a disconnect ahead of the
 * connect, so an earlier socket is closed before a new one opens. The connection kind, Bluetooth
 * or WiFi, follows the device that ConnectManager reports as connected, and the socket is built
 * with the Handler passed to startConnection.
 */
package com.obrilor.remotecontrol.transfile;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obrilor.remotecontrol.broadcast.ConnectTarget;
import com.obrilor.remotecontrol.broadcast.PortConfig;
import com.obrilor.remotecontrol.broadcast.WifiClient;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connection.AbsSocketService;
import com.obrilor.remotecontrol.connection.BluetoothNetSocket;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.ConnectType;

/**
 * 负责发送文件数据
 */
public class ConnectionController {

    private static final String TAG = "b";

    /**
     * The what codes that ConnectionHandler.handleMessage switches on.
     */
    private static final int MSG_CONNECT = 0;
    private static final int MSG_SEND = 1;
    private static final int MSG_DISCONNECT = 2;
    private static final int MSG_QUIT = 3;

    private AbsSocketService connection = null;

    private ConnectionHandler handler = null;

    public ConnectionController() {
        initThread();
    }

    /**
     * 建立socket连接
     */
    private void connect(Handler h, int port) {
        // With no connected device, or a type that is neither Bluetooth nor WiFi, connection is
        // left as is; after the preceding disconnect that means null, so later sends are dropped.
        BasicInfo info = ConnectManager.getInstance().getConnectedDevice();
        // 蓝牙连接
        if (info != null && info.connectType == ConnectType.BLUETOOTH_CODE) {
            ConnectTarget target = new ConnectTarget();
            target.name = info.getBluetoothAddress();
            connection = createConnection(info.connectType, h, target);
        // WiFi连接
        } else if (info != null && info.connectType == ConnectType.WIFI_CODE) {
            ConnectTarget target = new ConnectTarget();
            target.name = info.getWifiIp();
            // A port of 0 from the caller means the default: port 0 gives
            // PortConfig.PORT_SECONDARY, while port 9000 is used as 9000.
            if (port == 0) {
                // 默认端口
                target.port = PortConfig.PORT_SECONDARY;
            } else {
                target.port = port;
            }
            connection = createConnection(info.connectType, h, target);
        }
    }

    /**
     * Assigns the connection field itself as well as returning it, and calls connect on the new
     * socket without waiting for any result; an unknown type returns null.
     */
    private AbsSocketService createConnection(int connectType, Handler h, ConnectTarget target) {
        if (connectType == ConnectType.BLUETOOTH_CODE) {
            connection = new BluetoothNetSocket(h, Constants.SPP_UUID);
            connection.connect(target);
            return connection;
        } else if (connectType == ConnectType.WIFI_CODE) {
            connection = new WifiClient(h);
            connection.connect(target);
            return connection;
        }
        return null;
    }

    /**
     * 发送数据
     */
    private void sendData(Object obj, int type) {
        // Writes queued before a connection exists, or after disconnect, are silently ignored.
        if (connection != null) {
            connection.write(obj, type);
        }
    }

    /**
     * 断开连接
     */
    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
            // Nulling the field makes a repeated disconnect and any later sendData a no-op.
            connection = null;
        }
    }

    private void initThread() {
        HandlerThread ht = new HandlerThread("BackgroundHandler");
        ht.start();
        Looper looper = ht.getLooper();
        handler = this.new ConnectionHandler(looper);
    }

    /**
     * 开始连接
     */
    public void startConnection(Handler h, int port) {
        // Both messages go to the same queue, so the old socket is always torn down before the new
        // connect runs.
        handler.sendDisconnectMessage();
        handler.sendConnectMessage(h, port);
    }

    /**
     * 发送消息
     */
    public void send(Object obj, int type) {
        handler.sendDataMessage(obj, type);
    }

    /**
     * 停止发送
     */
    public void release() {
        // After MSG_QUIT is handled the looper stops, so this controller cannot be used again;
        // messages sent after that are never handled.
        handler.sendQuitMessage();
    }

    public void stop() {
        handler.sendDisconnectMessage();
    }

    private final class ConnectionHandler extends Handler {

        public ConnectionHandler(Looper looper) {
            super(looper);
        }

        public void sendConnectMessage(Object obj, int port) {
            // These helpers post through the outer handler field, which is this same instance once
            // initThread has assigned it.
            Message msg = handler.obtainMessage(MSG_CONNECT);
            msg.obj = obj;
            msg.arg1 = port;
            handler.sendMessage(msg);
        }

        public void sendDisconnectMessage() {
            Message msg = handler.obtainMessage(MSG_DISCONNECT);
            handler.sendMessage(msg);
        }

        public void sendQuitMessage() {
            Message msg = handler.obtainMessage(MSG_QUIT);
            handler.sendMessage(msg);
        }

        public void sendDataMessage(Object obj, int type) {
            Message msg = handler.obtainMessage(MSG_SEND);
            msg.obj = obj;
            msg.arg1 = type;
            handler.sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    connect((Handler) msg.obj, msg.arg1);
                    break;
                case MSG_SEND:
                    sendData(msg.obj, msg.arg1);
                    break;
                case MSG_DISCONNECT:
                    disconnect();
                    break;
                case MSG_QUIT:
                    disconnect();
                    // Quitting discards any messages still queued behind the quit.
                    getLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }

}
