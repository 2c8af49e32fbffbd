/*
 * Runs as a background thread that sends a fixed payload to address:port, then sleeps intervalMs,
 * and repeats until stopped. A null or empty payload ends the thread before anything is sent. An
 * interrupt during the sleep ends it quietly. Any other failure closes the socket, marks the
 * thread stopped and posts 101 with arg1 2. BroadcastController's handleMessage has no branch for
 * arg1 2 and ignores it.
 */
package com.obrilor.remotecontrol.broadcast;

import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.util.DebugLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class IpBroadcastSender extends Thread {

    private String address;
    private int port;
    private byte[] payload;
    private int intervalMs = 5000;

    private DatagramSocket socket;

    private Handler handler;

    private volatile boolean stopped = false;


    public IpBroadcastSender(byte[] payload, String address, int port, int intervalMs, DatagramSocket ds, Handler handler) {
        this.payload = payload;
        this.address = address;
        this.port = port;
        this.intervalMs = intervalMs;
        this.socket = ds;
        this.handler = handler;
    }


    public boolean isStopped() {
        return stopped;
    }

    public void shutdown() {
        stopped = true;
        interrupt();

        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void run() {
        while (!stopped) {
            // payload never changes after construction, so in effect this test only decides
            // whether the first send happens at all.
            if (null == payload || payload.length <= 0) {
                break;
            }
            try {
                DatagramPacket packet;
                packet = new DatagramPacket(payload, payload.length, InetAddress.getByName(address), port);
                if (null != socket) {
                    DebugLog.infoLog("send broadcast with ip address: " + address);
                    socket.send(packet);
                }
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                DebugLog.debugLog("send broadcast with ip address error:" + e.getMessage());
                if (null != socket) {
                    socket.close();
                    socket = null;
                }
                stopped = true;

                if (handler != null) {
                    // 101 with arg1 2: ip sender failed
                    Message msg = handler.obtainMessage(101);
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }
                break;
            }
        }
    }

}
