/*
 * Runs as a background thread that sends the UTF-8 bytes of "fun.tv" as a UDP datagram to
 * address:port, then sleeps intervalMs, and repeats until stopped. shutdown sets the flag,
 * interrupts and closes the socket, and the resulting exception ends the loop quietly. Any other
 * failure closes the socket, marks the thread stopped and posts message 101 with arg1 0.
 * BroadcastController answers that message with stopAskSender, which clears its reference so a
 * later startAskBroadcast builds a fresh sender.
 */
package com.obrilor.remotecontrol.broadcast;

import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class AskBroadcastSender extends Thread {

    private String address;
    private int port;
    private int intervalMs = 1000;

    private DatagramSocket socket;

    private Handler handler;

    private volatile boolean stopped = false;


    public AskBroadcastSender(String address, int port, int intervalMs, DatagramSocket ds, Handler handler) {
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
            try {
                byte[] data = "fun.tv".getBytes("UTF-8");
                DatagramPacket packet;
                // The address is resolved again on every iteration. If it can't be resolved, the
                // exception goes to the catch and ends the thread.
                packet = new DatagramPacket(data, data.length, InetAddress.getByName(address), port);
                if (null != socket) {
                    LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                            "start send ask info FUN_MARK", true);
                    DebugLog.infoLog("start send ask info FUN_MARK");
                    socket.send(packet);
                }
                // Sleeping after the send means the first datagram goes out immediately. Later
                // ones follow every intervalMs; with the controller's 5000, that is one every 5
                // seconds.
                Thread.sleep(intervalMs);
            } catch (Exception e) {
                // Set by shutdown, whose close or interrupt causes this exception, so no error is
                // reported.
                if (stopped) {
                    break;
                }
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "send broadcast with ip address error"+e.getMessage(), true);
                DebugLog.debugLog("send broadcast with ip address error");
                if (null != socket) {
                    socket.close();
                    socket = null;
                }
                stopped = true;

                if (handler != null) {
                    // 101 with arg1 0: stop the ask sender
                    Message msg = handler.obtainMessage(101);
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }
                break;
            }
        }
    }

}
