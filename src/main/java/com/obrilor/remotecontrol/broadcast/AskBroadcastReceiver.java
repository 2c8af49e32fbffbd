/*
 * Runs as a background thread that repeatedly waits delayMs, then blocks receiving one UDP
 * datagram of up to 8192 bytes on the socket it was given. It decodes that datagram as UTF-8 text
 * and posts it to the handler as message 102. shutdown sets the stop flag, interrupts the thread
 * and closes the socket, which makes a blocked receive throw. That exception is then swallowed
 * because stopped is already true. Any other failure closes the socket, marks the thread stopped
 * and posts message 101 with arg1 0.
 */
package com.obrilor.remotecontrol.broadcast;

import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class AskBroadcastReceiver extends Thread {
 
	private DatagramSocket socket;
	private volatile boolean stopped = false;
    /**
     * Pause in milliseconds before each receive. The constructor argument replaces the 2000
     * default.
     */
    private int delayMs = 2000;
	private Handler handler;
    public AskBroadcastReceiver(DatagramSocket ds,int delayTime, Handler handler) {
		this.socket = ds;
		this.handler = handler;
        this.delayMs = delayTime;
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
                // The sleep comes before every receive, so each datagram is waited for only after
                // a full delay. An interrupt from shutdown lands here or in receive.
                Thread.sleep(delayMs);
                DatagramPacket packet = new DatagramPacket(data, data.length);
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
					"begin wait for receive ask broadcast", true);
				DebugLog.infoLog("begin wait for receive ask broadcast");
                if(null != socket){
                socket.receive(packet);}
                DebugLog.infoLog("end wait for receive ask broadcast");
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "end wait for receive ask broadcast", true);
			    // Only getLength() bytes are decoded, not the whole 8192-byte buffer. For example,
			    // a 6-byte datagram yields a 6-character string.
			    String ascRespond = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
				if (this.handler != null) {
					// 102: ask broadcast response
					Message msg = handler.obtainMessage(102, ascRespond);
					handler.sendMessage(msg);
				}
            } catch (Exception e) {
                // A shutdown closes the socket or interrupts the sleep, so the resulting exception
                // is expected and ends the loop silently.
                if (stopped) {
                    break;
                }
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect",
                        "get broadcast ask error:" + e.getMessage(), true);
            	DebugLog.debugLog("get broadcast ask error:" + e.getMessage());
				// On a genuine failure the socket is released here and the thread ends itself
				// instead of retrying.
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
