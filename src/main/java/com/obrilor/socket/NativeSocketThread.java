/*
 * Runs a background loop that serializes queued FPackage objects with JceOutputStream and passes
 * the bytes to native socket calls. Callers add packets with enqueuePacket from any thread; run
 * connects when host is non-empty, then each pass sends at most one packet, sleeps 100 ms and
 * calls native_handle, until shutdown sets the stop flag and closes the native connection.
 */
package com.obrilor.socket;

import android.text.TextUtils;

import com.obrilor.Fms.FPackage;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.taf.jce.JceOutputStream;

import java.util.Vector;

public class NativeSocketThread extends Thread {
	private boolean stopped = false;
	private String host;
	private Short port;
	private final Vector<Object> packets = new Vector<Object>();

	public NativeSocketThread(String host, short port) {
		this.host = host;
		this.port = port;
	}

	public void enqueuePacket(FPackage packet) {
		synchronized (packets) {
			DebugLog.debugLog("sendFPackageMsg");
			packets.addElement(packet);
		}
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(host)) {
			native_startSocketCommunicatorCenter(host, port);
		}
		while (!stopped) {
			try {
				byte[] data = null;
				synchronized (packets) {
					if (!packets.isEmpty()) {
						FPackage packet = (FPackage) packets.elementAt(0);
						packets.removeElementAt(0);
						JceOutputStream out = new JceOutputStream();
						out.setServerEncoding("utf-8");
						packet.writeTo(out);
						data = out.toByteArray();
					}
				}
				// The send happens after the queue lock is released, so enqueuePacket callers are
				// not blocked while it runs.
				if (data != null) {
					native_sendSocketMsg(data, data.length);
				}
				Thread.sleep(100L);
				synchronized (this) {
					native_handle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void shutdown() {
		stopped = true;
		interrupt();
		native_closeSocketCommunicatorCenter();
	}

	private native static void native_startSocketCommunicatorCenter(String host, short port);

	private native static void native_closeSocketCommunicatorCenter();

	private native static boolean native_isConnected();

	private native static void native_handle();

	private native static void native_sendSocketMsg(byte[] data, int length);
}
