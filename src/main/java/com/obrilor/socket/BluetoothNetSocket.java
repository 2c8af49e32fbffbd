package com.obrilor.socket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.obrilor.remotecontrol.protocol.TBasicInfo;
import com.obrilor.remotecontrol.utils.DebugLog;
import com.obrilor.remotecontrol.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Bluetooth RFCOMM client: ConnectThread makes the connection, then a ReadThread and a WriteThread
 * share the socket.
 */
public class BluetoothNetSocket extends AbsSocketService {

    private static final String TAG = "BluetoothNetSocket";

    UUID mUUID;
    final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    ConnectThread mConnectThread;

    public BluetoothNetSocket(final Handler statusHandler, final UUID uuid) {
        super(statusHandler);
        mUUID = uuid;
    }

    /**
     * Start the read and write threads to begin managing the connection.
     * 
     * @param socket The BluetoothSocket on which the connection was made
     * @param device The BluetoothDevice that has been connected
     */

    final synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // Cancel the threads of a previous connection

        // cancel read thread
        if (mReadThread != null) {
            mReadThread.cancel();
            mReadThread = null;
        }
        // cancel write thread
        if (mWriteThread != null) {
            mWriteThread.cancel();
            mWriteThread = null;
        }

        // On IOException the read and write threads may be missing; connectionFailed is posted.
        try {
            DataInputStream inputStream = new DataInputStream(socket.getInputStream());
            DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
            // start read thread
            mReadThread = new ReadThread(this, inputStream);
            mReadThread.start();

            // start write thread
            final HandlerThread writeThread = new HandlerThread("BluetoothWriteThread");
            // The HandlerThread must be started before getLooper(), which waits for its looper.
            writeThread.start();
            mWriteThread = new WriteThread(this, outputStream, writeThread.getLooper());

        } catch (IOException e) {
            Log.e(TAG, "bluetooth socket create failed! \n" + e.getMessage());
            try {
                socket.close();
            } catch (IOException closeException) {
                Log.e(TAG, "bluetooth socket close failed! \n" + closeException.getMessage());
            }
            this.connectionFailed();
            return;
        }

        // Send the name of the connected device to the status handler
        Message msg = mStatusHandler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        mStatusHandler.sendMessage(msg);

        // Transport type 1 is passed with every state change from this class.
        setState(STATE_CONNECTED, 1);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.obrilor.socket.AbsSocketService#stop()
     */
    @Override
    public synchronized void stop() {
        Log.d(TAG, "stop");
        // Cancels the writer, reader and connect thread before reporting
        // STATE_NONE.
        if (mWriteThread != null) {
            mWriteThread.cancel();
            mWriteThread = null;
        }
        if (mReadThread != null) {
            mReadThread.cancel();
            mReadThread = null;
        }
        if (mConnectThread != null) {
            DebugLog.d("stop");
            mConnectThread.cancel();
            mConnectThread = null;
        }
        setState(STATE_NONE, 1);
    }

    /**
     * Start the ConnectThread to initiate a connection to a remote device.
     * 
     * @param device The TBasicInfo of the remote device, holding its Bluetooth address
     */
    @Override
    public synchronized void connect(final Object device) {
        DebugLog.d("bluetooth connect");

        // device state
        boolean bluetoothEnabled = Utils.getBluetoothState();
        // Needs the adapter in STATE_ON; otherwise posts status 5 with a "toast" text and does not
        // connect.
        if (!bluetoothEnabled || mAdapter == null) {
            // make toast
            Message msg = mStatusHandler.obtainMessage(5);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "bluetooth not open");
            msg.setData(bundle);
            mStatusHandler.sendMessage(msg);
            return;
        }

        // The device must be a TBasicInfo carrying the remote Bluetooth address; anything else
        // reports connectionFailed.
        if (null != device && device instanceof TBasicInfo) {
            TBasicInfo info = (TBasicInfo) device;
            if (info != null) {
                // get a BluetoothDevice
                BluetoothDevice remoteDevice = mAdapter.getRemoteDevice(info.getSBluetoothAddress());

                // Cancel any thread attempting to make a connection
                if (mState == STATE_CONNECTING) {
                    if (mConnectThread != null) {
                        mConnectThread.cancel();
                        mConnectThread = null;
                    }
                }
                // Cancel any thread currently running a connection
                if (mReadThread != null) {
                    mReadThread.cancel();
                    mReadThread = null;
                }
                // cancel any thread currently running a connection
                if (mWriteThread != null) {
                    mWriteThread.cancel();
                    mWriteThread = null;
                }

                // Start the thread to connect with the given device
                mConnectThread = new ConnectThread(this, remoteDevice, true);
                // the connection result is reported from this thread
                mConnectThread.start();
                // set connection status
                setState(STATE_CONNECTING, 1);
            } else {
                this.connectionFailed();
            }
        } else {
            this.connectionFailed();
        }

    }
}
