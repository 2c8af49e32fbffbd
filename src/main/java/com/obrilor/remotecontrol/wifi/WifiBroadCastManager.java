/*
 * Runs UDP broadcast discovery as an enum singleton: one thread sends asks from port 5000 to port
 * 5000 while another listens on port 5001. Both threads report through workHandler. infoHandler,
 * set by startReceiveInfoBroadCast, gets what -1 when a socket cannot be opened. A start method
 * creates a thread only if none exists or the last one stopped, and a stop method stops the thread
 * and forgets it.
 */
package com.obrilor.remotecontrol.wifi;

import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.utils.DebugLog;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public enum WifiBroadCastManager {
	INSTANCE;

	private AskSendThread askSendThread;
	private InfoReceiveThread infoReceiveThread;
	private Handler workHandler = new WifiBroadcastHandler(this);
	/**
	 * This is static and is replaced on each startReceiveInfoBroadCast call; error messages go
	 * nowhere until it is set.
	 */
	static Handler infoHandler;

	/**
	 * 开始接收IP广播信息线程
	 * 
	 * @param remotePort
	 * @param timeout
	 *            领取超时时长
	 */
	private InfoReceiveThread startReceiveThread(int remotePort, int timeout) {
		InfoReceiveThread receiveThread;
		try {
			DatagramSocket socket = new DatagramSocket(remotePort);
			socket.setReuseAddress(true);
			socket.setBroadcast(true);
			receiveThread = new InfoReceiveThread(socket, timeout, workHandler);
			receiveThread.start();
		} catch (SocketException e1) {
			DebugLog.e("接收IP的Socket错了");
			e1.printStackTrace();
			INSTANCE.sendErrorMessage();
			// The null return leaves infoReceiveThread null, so the next start call tries again.
			return null;
		}

		return receiveThread;
	}

	/**
	 * 开始发送广播询问
	 * 
	 * @param remotePort
	 */

	private AskSendThread startSendThread(String hostAddress, int localPort, int remotePort) {
		AskSendThread sendThread = null;
		try {
			DatagramSocket socket = new DatagramSocket(localPort);
			socket.setReuseAddress(true);
			socket.setBroadcast(true);
			sendThread = new AskSendThread(hostAddress, localPort, remotePort, socket, workHandler);
			sendThread.start();
		} catch (SocketException e2) {
			DebugLog.e("广播IP的Socket错了:" + e2.getMessage());
			INSTANCE.sendErrorMessage();
		}
		return sendThread;
	}

	private void sendErrorMessage() {
		if (infoHandler != null) {
			Message infoMsg = new Message();
			infoMsg.what = -1;
			infoHandler.sendMessage(infoMsg);
		}

	}

	/**
	 * 
	 * 开始接收IP广播信息
	 * 
	 * @param iInfoHandler
	 *            信息回调接口
	 */
	public void startReceiveInfoBroadCast(Handler iInfoHandler) {

		infoHandler = iInfoHandler;
		// The handler is replaced even when an existing receiver keeps running.
		if (infoReceiveThread == null || infoReceiveThread.isStopped()) {
			infoReceiveThread = startReceiveThread(5001, 2000);
		}

	}

	/**
	 * 开始发送广播询问
	 */
	public void startSendAskBroadCast() {
		DebugLog.d("startSendAskBroadCast");
		if (askSendThread == null || askSendThread.isStopped()) {
			InetAddress address = NetworkAddressHelper.getInetAddress(FunApplication.getContext());
			// Without a local address nothing starts and no error message is sent.
			if (address != null) {
				String addr = address.getHostAddress();
				DebugLog.d("host address :" + addr);
				askSendThread = startSendThread(addr, 5000, 5000);
			}
		}
	}

	/**
	 * 停止接收IP广播信息
	 */
	public void stopReceiveInfoBroadCast() {
		if (infoReceiveThread != null) {
			infoReceiveThread.stopThread();
			infoReceiveThread = null;
		}
	}

	/**
	 * 停止发送广播询问
	 */
	public void stopSendAskBroadCast() {

		if (askSendThread != null) {
			askSendThread.stopThread();
			askSendThread = null;
		}
	}

}
