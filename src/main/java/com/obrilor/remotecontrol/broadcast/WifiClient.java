/*
 * Opens a TCP socket to a remote device on a background thread and, once connected, gives its
 * streams to a read thread and a write handler held by AbsSocketService. connect clears the
 * previous session, starts a ConnectThread and reports the connecting state. That thread either
 * reports failure or calls onSocketConnected, which builds the I/O workers and reports the
 * connected state. disconnect stops all three workers and resets the state to none.
 */
package com.obrilor.remotecontrol.broadcast;

import android.os.Handler;
import android.os.HandlerThread;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.connection.AbsSocketService;
import com.obrilor.remotecontrol.protocol.ConnectType;
import com.obrilor.remotecontrol.util.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class WifiClient extends AbsSocketService {
	private static final String TAG = "l";
	/**
	 * 链接超时
	 */
	private static final int CONNECT_TIMEOUT_MS = 5 * 1000;
	/**
	 * 链接线程
	 */
	private ConnectThread connectThread;

	public WifiClient(Handler handler) {
		super(handler);
	}

	/**
	 * Creates the unconnected socket up front so closeSocket can cancel the attempt from another
	 * thread while run blocks in connect.
	 */
	private class ConnectThread extends Thread {
		private Socket socket;
		private SocketAddress address;

		public ConnectThread(String ip, int port) {
			LogUtils.writeLog(FunApplication.getInstance(), "fun_connect", "ConnectThread---> ip: " + ip + " port: " + port, true);
			socket = new Socket();
			address = new InetSocketAddress(ip, port);
		}

		public void closeSocket() {
			try {
				if (socket != null) {
					socket.close();
					socket = null;
				}
			} catch (IOException e) {
				LogUtils.writeLog(FunApplication.getInstance(), "fun_connect", "close() of connect  socket failed" + e, true);
			}
		}

		@Override
		public void run() {
			try {
				// closeSocket may already have run before this thread started and left no socket,
				// so that case is reported as a failure.
				if (socket == null) {
					notifyConnectionFailed();
					return;
				}

				socket.connect(address, CONNECT_TIMEOUT_MS);
				socket.setTcpNoDelay(true);
				// Linger on with a zero timeout makes a later close drop unsent data and reset the
				// connection instead of closing gracefully.
				socket.setSoLinger(true, 0);
			} catch (Exception e) {
				LogUtils.writeLog(FunApplication.getInstance(), "fun_connect", "ConnectThread unable to connect device:" + e.getMessage(), true);
				try {
					if (socket != null) {
						socket.close();
						socket = null;
					}
				} catch (Exception ee) {
					LogUtils.writeLog(FunApplication.getInstance(), "fun_connect", "unable to close socket during connection failure:" + ee, true);
				}
				notifyConnectionFailed();
				return;
			}
			onSocketConnected(socket);
		}
	}

	/**
	 * 处理socket
	 */
	private void onSocketConnected(Socket socket) {
		// Stops workers left from an earlier session before new ones are built on this socket.
		if (this.readThread != null) {
			this.readThread.shutdown();
			this.readThread = null;
		}
		if (this.writeHandler != null) {
			this.writeHandler.shutdown();
			this.writeHandler = null;
		}
		DataInputStream dis = null;
		DataOutputStream dos = null;
		try {
			dis = new DataInputStream(socket.getInputStream());
			this.readThread = new ReadThread(dis);
			this.readThread.start();

			HandlerThread writeHandlerThread = new HandlerThread("WifiWriteThread");
			writeHandlerThread.start();
			dos = new DataOutputStream(socket.getOutputStream());
			this.writeHandler = new WriteHandler(dos, writeHandlerThread.getLooper());
		} catch (Exception e) {
			e.printStackTrace();
			notifyConnectionFailed();
			return;
		}
		// Reached only when both streams were set up; a stream error reports failure instead.
		setState(STATE_CONNECTED, ConnectType.WIFI_CODE);
	}

	@Override
	public void connect(ConnectTarget connectTarget) {
		if (connectTarget == null) {
			notifyConnectionFailed();
			return;
		}
		// An attempt still in progress is cancelled by closing its socket, which makes its blocked
		// connect throw and report failure.
		if (state == STATE_CONNECTING) {
			if (this.connectThread != null) {
				this.connectThread.closeSocket();
				this.connectThread = null;
			}
		}
		if (this.readThread != null) {
			this.readThread.shutdown();
			this.readThread = null;
		}
		if (this.writeHandler != null) {
			this.writeHandler.shutdown();
			this.writeHandler = null;
		}
		// The target's name field is used as the host address.
		String ip = connectTarget.name;
		int port = connectTarget.port;
		this.connectThread = new ConnectThread(ip, port);
		this.connectThread.start();
		setState(STATE_CONNECTING, ConnectType.WIFI_CODE);
	}

	@Override
	public void disconnect() {
		// The connect thread's socket is closed too, and it stays the connected socket after
		// success, so this ends an open connection as well as a pending attempt.
		LogUtils.writeLog(FunApplication.getInstance(), "fun_connect", "stop WifiClientService", true);
		if (this.readThread != null) {
			this.readThread.shutdown();
			this.readThread = null;
		}
		if (this.writeHandler != null) {
			this.writeHandler.shutdown();
			this.writeHandler = null;
		}
		if (this.connectThread != null) {
			this.connectThread.closeSocket();
			this.connectThread = null;
		}
		setState(STATE_NONE, ConnectType.WIFI_CODE);
	}
}
