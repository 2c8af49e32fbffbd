/*
 * Runs a push connection on one background HandlerThread: the public calls (connect, send,
 * disconnect, stop, startHeartbeat) only post messages or tasks to its handler, and handleMessage
 * does the work and invokes the PushCallback on that thread. Socket events arrive from
 * SocketConnection through the SocketListener methods, mostly from its reader and writer threads,
 * and are forwarded the same way. Outgoing messages are protobuf-encoded and then length-prefixed
 * before they reach the socket; incoming frames are unwrapped and decoded on the reader thread
 * before being posted. A heartbeat task resends a stored message and declares the link dead when
 * too many intervals pass without incoming bytes.
 */
package app.push.client;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.protocol.VarintReader;
import app.protocol.VarintWriter;
import app.push.callback.PushCallback;

import com.obrilor.protobuf.proto.ObrilorMessage;

import java.io.IOException;

public class PushClient implements Handler.Callback, SocketListener {
	public final String TAG = getClass().getSimpleName();
	private HandlerThread eventThread;


	private Handler handler = null;
	private PushCallback callBack;

	private static final int MSG_CONNECT = 0x61;
	private static final int MSG_CONNECTED = 0x62;
	private static final int MSG_SEND = 0x63;
	private static final int MSG_RECEIVE = 0x64;
	private static final int MSG_DECODE_ERROR = 0x65;
	private static final int MSG_DISCONNECT = 0x66;
	private static final int MSG_STOP = 0x67;


	/**
	 * Static, so the count is shared by every PushClient instance in the process. It counts
	 * heartbeat ticks since bytes last arrived and is reset to zero in onBytesReceived.
	 */
	private static int heartbeatTimeoutCount = 0;
	private ObrilorMessage heartPackage;

	private class HeartbeatTask implements Runnable {

		/**
		 * Trace: the first tick, 15 s after startHeartbeat, raises the count to 1 and sends. If no
		 * bytes arrive, ticks 2 and 3 send again at 4-minute spacing, and tick 4 makes the count
		 * 4, which exceeds 3, so a disconnect is queued and the task is not reposted. That is
		 * about 12 minutes 15 seconds of silence.
		 */
		@Override
		public void run() {

			if (handler == null) {
				return;
			}

			PushClient.heartbeatTimeoutCount++;


			if (PushClient.heartbeatTimeoutCount > 3) {

				PushClient.heartbeatTimeoutCount = 0;

				handler.obtainMessage(PushClient.MSG_DISCONNECT, null).sendToTarget();

				handler.removeCallbacks(this);

			} else {

				sendHeartbeat();

				handler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
			}

		}
	}

	private void sendHeartbeat() {

		if (heartPackage != null) {
			send(heartPackage);
		}

	}

	/**
	 * 60 × 4 × 1000 = 240000 ms, four minutes between heartbeat ticks.
	 */
	private static final int HEARTBEAT_INTERVAL_MS = 60 * 4 * 1000;
	private SocketConnection connection;


	/**
	 * Does nothing while a thread already exists. The handler is bound to the new thread's looper,
	 * so every message posted through it is handled there one at a time, in order.
	 */
	private void startEventThread() {
		if (this.eventThread == null) {
			this.eventThread = new HandlerThread("PushClient:EventHandler"); //$NON-NLS-1$

			this.eventThread.setPriority(Thread.MAX_PRIORITY);
			this.eventThread.start();
			this.handler = new Handler(this.eventThread.getLooper(), this);
		}
	}

	/**
	 * Called from handleMessage for MSG_STOP, so it runs on the event thread itself. Where
	 * available, quitSafely lets messages already due still run and drops later delayed ones.
	 * Clearing handler afterwards makes send, stop and disconnect do nothing until connect
	 * restarts the thread.
	 */
	private void stopEventThread() {
		if (this.eventThread != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				this.eventThread.quitSafely();
			} else {
				this.eventThread.quit();
			}
			this.eventThread = null;
		}

		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}

	}

	/**
	 * Runs on the event thread and closes any previous connection before making a new one.
	 * SocketConnection.connect blocks here for up to its 10-second connect timeout, so sends
	 * queued in the meantime wait behind it.
	 */
	private void connectTo(String host, int port) {

		if (this.connection != null) {
			this.connection.close();
		}
		this.connection = new SocketConnection(this);
		this.connection.connect(host, port);

	}

	/**
	 * Reached from connectSocket, which runs inside connectTo on the event thread. Posting a
	 * message instead of calling back directly means the callback runs only after connectTo
	 * returns.
	 */
	@Override
	public void onConnected(String msg) {
		if (this.handler != null) {

			this.handler.obtainMessage(MSG_CONNECTED).sendToTarget();
		}

	}

	public PushClient(PushCallback callBack) {
		this.callBack = callBack;

		startEventThread();
	}


	/**
	 * Runs on the socket's reader thread with one complete frame, prefix included. Decoding
	 * happens here, and only the resulting message is handed to the event thread. Any arrival,
	 * even one that fails to decode, resets the heartbeat count.
	 */
	@Override
	public void onBytesReceived(byte[] msg) {
		if (handler == null) {
			return;
		}
		PushClient.heartbeatTimeoutCount = 0;

		// A null result from the prefix reader is reported as a decode error, the same as a
		// protobuf failure.
		byte[] bytes = VarintReader.readLengthPrefixed(msg);
		if (bytes != null) {

			try {
				ObrilorMessage message = ObrilorMessage.ADAPTER.decode(bytes);
				if (message != null) {
					handler.obtainMessage(MSG_RECEIVE, message).sendToTarget();
				}
			} catch (IOException e) {
				e.printStackTrace();

				handler.obtainMessage(MSG_DECODE_ERROR).sendToTarget();
			}


		} else {
			handler.obtainMessage(MSG_DECODE_ERROR).sendToTarget();
		}


	}

	@Override
	public void onClosed(String msg) {
	}

	@Override
	public void onDisconnected(String msg) {
		if (this.handler != null) {
			this.handler.obtainMessage(PushClient.MSG_DISCONNECT).sendToTarget();
		}

	}

	@Override
	public void onConnecting(String msg) {
	}

	/**
	 * Returning false lets the Handler's own handleMessage run as well; for a plain Handler that
	 * does nothing.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_CONNECT:
				Bundle bundle = (Bundle) msg.obj;

				String host = bundle.getString("host");

				int port = bundle.getInt("port");

				connectTo(host, port);
				break;
			case MSG_CONNECTED:
				if (this.callBack != null) {
					this.callBack.onConnected();
				}

				break;
			case MSG_SEND:

				// A message posted before any connection exists, or after MSG_DISCONNECT has
				// cleared it, is encoded and then dropped.
				ObrilorMessage fm = (ObrilorMessage) msg.obj;
				if (fm != null) {
					byte[] protobufMessage = ObrilorMessage.ADAPTER.encode(fm);
					byte[] sendBytes = VarintWriter.writeLengthPrefixed(protobufMessage);

					if (sendBytes != null && this.connection != null) {
						this.connection.send(sendBytes);
					}
				}


				break;
			case MSG_RECEIVE:

				if (this.callBack != null) {
					this.callBack.onMessage((ObrilorMessage) msg.obj);
				}

				break;
			case MSG_DECODE_ERROR:
				if (this.callBack != null) {
					this.callBack.onDecodeError();
				}
				break;
			// Shared end point for socket failures, heartbeat timeouts and disconnect(). Clearing
			// connection makes later sends drop until the next connect.
			case MSG_DISCONNECT:
				if (this.connection != null) {
					this.connection.close();
					this.connection = null;
				}
				if (this.callBack != null) {
					this.callBack.onDisconnected();
				}

				break;
			case MSG_STOP:
				if (this.connection != null) {
					this.connection.close();
					this.connection = null;
				}
				this.stopEventThread();
				break;
			default:
				break;
		}

		return false;
	}

	public void stop() {
		if (this.handler != null) {
			this.handler.obtainMessage(MSG_STOP).sendToTarget();
		}

	}

	public void send(ObrilorMessage data) {
		if (this.handler != null && data != null) {
			Message message = this.handler.obtainMessage(MSG_SEND);
			message.obj = data;
			this.handler.sendMessage(message);
		}


	}

	/**
	 * Re-creates the event thread after stop(). Any connect still pending is removed first, so
	 * calls made within the 200 ms delay collapse into the last host and port.
	 */
	public void connect(String ip, int port) {

		if (this.handler == null) {
			this.startEventThread();
		}

		this.handler.removeMessages(MSG_CONNECT);

		Bundle bundle = new Bundle();
		bundle.putString("host", ip);
		bundle.putInt("port", port);
		Message message = this.handler.obtainMessage(MSG_CONNECT);
		message.obj = bundle;

		this.handler.sendMessageDelayed(message, 200);
	}

	/**
	 * Clearing every pending message and task first discards queued sends, a pending connect and
	 * the heartbeat task, so heartbeats stop until startHeartbeat is called again.
	 */
	public void disconnect() {
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);

			this.handler.obtainMessage(PushClient.MSG_DISCONNECT).sendToTarget();
		}
	}

	/**
	 * Each call posts a new task without removing earlier ones, and all such tasks share the same
	 * counter.
	 */
	public void startHeartbeat(ObrilorMessage heart) {
		this.heartPackage = heart;

		if (this.handler != null) {

			this.handler.postDelayed(new HeartbeatTask(), 15 * 1000);

		}
	}
}
