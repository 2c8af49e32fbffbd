/*
 * Reads frames from the connection's input stream on its own thread: a 4-byte type, an unsigned
 * 2-byte length, then that many bytes. Each non-empty payload goes to msgCallback with tag 7 and
 * the type as arg1. Any read error calls connectionLost and ends the loop.
 */
package com.obrilor.socket;

import android.util.Log;

import com.obrilor.remotecontrol.utils.DebugLog;

import java.io.DataInputStream;
import java.io.IOException;

public class ReadThread extends Thread {

    private static final String TAG = "AbsSocketService";

    final AbsSocketService socketService;
    private DataInputStream mmDataInStream;
    private boolean isRunning = false;

    public ReadThread(AbsSocketService socket, DataInputStream mmDataInStream) {
        super();
        this.socketService = socket;
        this.mmDataInStream = mmDataInStream;
    }

    @Override
    public void run() {
        DebugLog.d("BEGIN ReadThread");
        isRunning = true;
        // Keep listening to the InputStream while connected

        while (isRunning) {
            try {
                int transType = mmDataInStream.readInt();
                // The length is read unsigned, so a payload is 0 to 65535 bytes, which covers
                // WriteThread's file chunks of at most 32768 bytes.
                int size = mmDataInStream.readUnsignedShort();

                // Zero-length frames are consumed but not forwarded.
                if (size > 0) {
                    byte[] buffer = new byte[size];
                    mmDataInStream.readFully(buffer, 0, buffer.length);
                    Log.d(TAG, "received msg length:" + buffer.length);
                    // post received msg to handler
                    socketService.msgCallback(7, transType, buffer);
                }

            } catch (Exception e) {
                Log.e(TAG, "disconnected", e);
                // 连接断开异常
                socketService.connectionLost();
                break;
            }
        }
    }

    public void cancel() {
        try {
            // Clearing the flag ends the loop before the next frame is read, and the stream is
            // then closed and dropped.
            isRunning = false;

            if (mmDataInStream != null) {
                mmDataInStream.close();
                mmDataInStream = null;
            }

        } catch (IOException e) {
            Log.e(TAG, "close() of connect socket failed", e);
        }
    }
}
