package com.obrilor.socket;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.obrilor.remotecontrol.utils.DebugLog;

import java.io.IOException;

/**
 * This thread runs a bluetooth connect with a remote device. thread
 * connect as a client
 *  
 */
class ConnectThread extends Thread {

    private static final String TAG = "BluetoothNetSocket";

    // The local reference point to the BluetoothNetSocket for alertions
    final BluetoothNetSocket bluetoothNetSocket;
    // The socket used to connect to the remote device
    private BluetoothSocket mmSocket;
    private final BluetoothDevice mmDevice;

    /**
     * Creates the RFCOMM socket for mUUID; if creation fails mmSocket stays null and run reports
     * failure.
     */
    public ConnectThread(BluetoothNetSocket bluetoothNetSocket,
            BluetoothDevice device,
            boolean secure) {

        super();

        // create a reference point to BluetoothNetSocket
        this.bluetoothNetSocket = bluetoothNetSocket;
        mmDevice = device;
        BluetoothSocket tmp = null;

        // Get a BluetoothSocket for a connection with the given
        // BluetoothDevice
        try {
            Log.d(TAG, "ConnectThread uuid:" + bluetoothNetSocket.mUUID.toString());
            if (secure) {
                tmp = device.createRfcommSocketToServiceRecord(bluetoothNetSocket.mUUID);
            } else {
                tmp = device.createInsecureRfcommSocketToServiceRecord(bluetoothNetSocket.mUUID);
            }
        } catch (IOException e) {
            Log.e(TAG, "Socket create() failed", e);
        }

        mmSocket = tmp;
    }

    @Override
    @SuppressLint("NewApi")
    public void run() {
        Log.d(TAG, "ConnectThread is running");

        // 即便设备已经配对，发现并连接还是相对耗时的，
        // 可在连接之前调用方法cancelDiscovery()
        // 。如果发现仍然在进行中，但连接将被大幅度减慢
        // 并且有很大机会连接失败。
        bluetoothNetSocket.mAdapter.cancelDiscovery();
        // Make a connection to the server
        try {
            // 通过socket连接到设备
            if (mmSocket == null) {
                bluetoothNetSocket.connectionFailed();
                return;
            }
            Log.d(TAG, "isConnected:" + mmSocket.isConnected());
            // Blocks until connected or failed; cancel closing the socket makes it throw and
            // report connectionFailed.
            mmSocket.connect();
        } catch (IOException e) {
            Log.e(TAG, "unable to mmSocket.connect() ", e);
            // Close the socket
            try {
                mmSocket.close();
            } catch (Exception e2) {
                Log.e(TAG, "unable to close() socket during connection failure", e2);
            }
            bluetoothNetSocket.connectionFailed();
            return;
        }

        // Reset the ConnectThread because we're done
        // synchronize a reference of mConnectThread
        synchronized (bluetoothNetSocket) {
            bluetoothNetSocket.mConnectThread = null;
        }

        // Start the connected thread
        bluetoothNetSocket.connected(mmSocket, mmDevice);

    }

    /**
     * Closes the socket to end a blocking connect; does nothing when socket creation failed.
     */
    public void cancel() {
        DebugLog.d("cancel");
        try {
            if (mmSocket != null) {
                mmSocket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close() of connect socket failed", e);
        }
    }
}
