/*
 * Runs as a background thread that blocks on its socket for UDP datagrams of up to 8192 bytes and
 * decodes each one with JceCodec.decodeResponse. When decoding yields exactly two elements, the
 * second is posted to the handler as message 100, which BroadcastController forwards to its result
 * handler. shutdown sets the flag, interrupts and closes the socket, and the resulting exception
 * ends the loop quietly. Any other failure closes the socket, marks the thread stopped and posts
 * 101 with arg1 3, which the controller handles with stopIpReceiver.
 */
package com.obrilor.remotecontrol.broadcast;

import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.connect.JceCodec;
import com.obrilor.remotecontrol.util.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class IpBroadcastReceiver extends Thread {

    private DatagramSocket socket;
    private volatile boolean stopped = false;
    /**
     * Static, and therefore shared by all receivers. At 0 there is no pause between receives.
     */
    private static int sleepMs = 0;
    private Handler handler;

    public IpBroadcastReceiver(DatagramSocket ds, Handler handler) {
        this.socket = ds;
        this.handler = handler;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void shutdown() {
        stopped = true;
        interrupt();
        if (null != socket) {
            socket.close();
            socket = null;
        }
    }

    public void run() {
        while (!stopped) {
            byte[] data = new byte[8192];
            try {
                Thread.sleep(sleepMs);
                DatagramPacket packet = new DatagramPacket(data, data.length);
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "begin wait for receive ip broadcast", true);
                if (null != socket) {
                    socket.receive(packet);
                }

                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "end wait for receive ip broadcast", true);
                // 发现服务器IP地址
                InetAddress address = packet.getAddress();
                // A packet that received nothing has no source address, so the loop goes back
                // without decoding.
                if (null == address) {
                    continue;
                }
                // The source address and port are only logged. The decoded payload alone is
                // forwarded.
                String hostIp = address.toString();
                int port = packet.getPort();
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "searched ip: " + hostIp, true);
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "searched port: " + port, true);
                // The whole 8192-byte buffer is passed, not just the getLength() bytes that were
                // received.
                Object[] result = JceCodec.decodeResponse(packet.getData());
                if (handler != null && null != result && result.length == 2) {
                    // 100: device info received
                    Message msg = handler.obtainMessage(100, result[1]);
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                if (stopped) {
                    break;
                }
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "get broadcast ip error:" + e.getMessage(), true);
                if (null != socket) {
                    socket.close();
                    socket = null;
                }
                stopped = true;
                //广播接收失败
                if (handler != null) {
                    // A plain Message is used here rather than obtainMessage. sendMessage sets its
                    // target to this handler.
                    Message msg = new Message();
                    msg.what = 101;
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                }
                break;
            }
        }
    }

}
