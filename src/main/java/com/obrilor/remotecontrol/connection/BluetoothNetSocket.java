/*
 * Opens a Bluetooth RFCOMM connection to a device named by its address and hands the socket's
 * streams to the base-class reader and writer. connect() tears down any previous link, sets the
 * connecting state and starts ConnectThread, which blocks in socket.connect() off the caller's
 * thread. On success ConnectThread clears itself and calls onConnected, which starts ReadThread
 * and a WriteHandler on a new HandlerThread, sends the device name as what 4 and sets the
 * connected state. Connect failures are reported as what 11, and disconnect() stops the writer,
 * the reader and any pending connect, then sets STATE_NONE.
 */
package com.obrilor.remotecontrol.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obrilor.remotecontrol.broadcast.ConnectTarget;
import com.obrilor.remotecontrol.protocol.ConnectType;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.SignUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙网络链接对象
 *
 */
public class BluetoothNetSocket extends AbsSocketService
{
    private final static String TAG = "BluetoothNetSocket";

    /**
     * Null on devices without Bluetooth; connect() checks for that before any use.
     */
    private final BluetoothAdapter adapter;

    private ConnectThread connectThread = null;

    /**
     * Service record UUID that the remote side must be listening on.
     */
    private UUID uuid;

    public BluetoothNetSocket(Handler handler, UUID uuid)
    {
        super(handler);

        adapter = BluetoothAdapter.getDefaultAdapter();
        this.uuid = uuid;
    }

    /**
     * Runs on ConnectThread. Stale readers and writers are stopped first so that only the new pair
     * uses the new socket; stopping an old reader can also send what 10.
     */
    private void onConnected(BluetoothSocket socket, BluetoothDevice device)
    {
        // Stop any existing read thread
        if (readThread != null)
        {
            readThread.shutdown();
            readThread = null;
        }

        // Stop any existing write handler
        if (writeHandler != null)
        {
            writeHandler.shutdown();
            writeHandler = null;
        }

        // Start the thread to manage the connection and perform transmissions
        try
        {
            InputStream inStream = socket.getInputStream();
            OutputStream outStream = socket.getOutputStream();
            readThread = new ReadThread(new DataInputStream(inStream));
            readThread.start();

            // Each connection gets its own HandlerThread; WriteHandler.shutdown quits its looper,
            // which ends that thread.
            HandlerThread handlerThread = new HandlerThread("BluetoothWriteThread");
            handlerThread.start();
            writeHandler = new WriteHandler(new DataOutputStream(outStream), handlerThread.getLooper());
        }
        catch (IOException e)
        {
            // If either stream cannot be obtained, the socket is closed and what 11 is reported,
            // and state stays at connecting.
            try
            {
                socket.close();
            }
            catch (IOException ignored)
            {
            }
            notifyConnectionFailed();
            return;
        }

        // Send the name of the connected device back to the status handler
        Message msg = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState(STATE_ALT_CONNECTED, ConnectType.BLUETOOTH_CODE);
    }

    @Override
    public void connect(ConnectTarget device)
    {
        DebugLog.traceLog("bluetooth connect");

        // With Bluetooth off or absent, only a what 5 message carrying a toast text is sent; state
        // and any existing connection are left as they are.
        if (!SignUtils.isBluetoothEnabled() || adapter == null)
        {
            Message msg = handler.obtainMessage(5);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "bluetooth not open");
            msg.setData(bundle);
            handler.sendMessage(msg);
            return;
        }
        // Get the remote device by its address
        BluetoothDevice clientDevice = adapter.getRemoteDevice(device.name);
        // Cancel any pending connection attempt
        if (state == STATE_ALT_CONNECTING)
        {
            if (connectThread != null)
            {
                connectThread.cancel();
                connectThread = null;
            }
        }

        // Cancel any thread currently running a connection
        if (readThread != null)
        {
            readThread.shutdown();
            readThread = null;
        }

        if (writeHandler != null)
        {
            writeHandler.shutdown();
            writeHandler = null;
        }

        // A secure RFCOMM socket is opened to this instance's uuid. The state is set before the
        // thread starts.
        connectThread = new ConnectThread(clientDevice, true);
        setState(STATE_ALT_CONNECTING, ConnectType.BLUETOOTH_CODE);
        connectThread.start();
    }

    @Override
    public void disconnect()
    {
        if (writeHandler != null)
        {
            writeHandler.shutdown();
            writeHandler = null;
        }

        if (readThread != null)
        {
            readThread.shutdown();
            readThread = null;
        }

        if (connectThread != null)
        {
            DebugLog.traceLog("stopWebServer");
            connectThread.cancel();
            connectThread = null;
        }

        setState(STATE_NONE, ConnectType.BLUETOOTH_CODE);
    }

    /**
     * 连接client的对象
     *
     */
    private class ConnectThread extends Thread
    {
        /**
         * Null when socket creation failed; run() then reports what 11 without trying to connect.
         */
        private BluetoothSocket socket;

        private final BluetoothDevice device;

        /**
         * secure picks the authenticated, encrypted RFCOMM socket over the insecure one; connect()
         * passes true.
         */
        public ConnectThread(BluetoothDevice clientDevice, boolean secure)
        {
            device = clientDevice;

            BluetoothSocket tmp = null;

            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            try
            {
                if (secure)
                {
                    tmp = device.createRfcommSocketToServiceRecord(uuid);
                }
                else
                {
                    tmp = device.createInsecureRfcommSocketToServiceRecord(uuid);
                }
            }
            catch (IOException ignored)
            {
            }
            socket = tmp;
        }

        /**
         * Closing the socket makes a socket.connect() blocked in run() throw, so the thread leaves
         * through its failure path and sends what 11.
         */
        public void cancel()
        {
            DebugLog.traceLog("cancel");
            try
            {
                if (socket != null)
                {
                    socket.close();
                }
            }
            catch (IOException ignored)
            {
            }

        }

        @Override
        @SuppressLint("NewApi")
        public void run()
        {
            // Discovery is cancelled first because an active device scan slows down a connection
            // attempt.
            adapter.cancelDiscovery();

            // Make a connection to the BluetoothSocket
            try
            {
                if (socket == null)
                {
                    notifyConnectionFailed();
                    return;
                }

                // This is a blocking call and will only return on a
                // successful connection or an exception
                socket.connect();
            }
            catch (IOException e)
            {
                // Close the socket
                try
                {
                    socket.close();
                }
                catch (Exception ignored)
                {
                }
                notifyConnectionFailed();
                return;
            }

            // Reset the ConnectThread because we're done
            synchronized (BluetoothNetSocket.this)
            {
                connectThread = null;
            }

            // Start the connected thread
            onConnected(socket, device);
        }
    }

}
