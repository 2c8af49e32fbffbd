/*
 * Owns one TCP socket and two worker threads: a reader that reassembles varint-length-prefixed
 * frames and hands each whole frame to the SocketListener, and a writer that drains a queue of
 * byte arrays to the socket. Connection setup runs synchronously on the caller's thread, while
 * data and failure reports arrive on the worker threads. The volatile connected flag stops connect
 * from being used twice and stops close from tearing down threads that were never started.
 */
package app.push.client;

import app.protocol.VarintReader;
import app.protocol.VarintWriter;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 读取数据 write 发送数据
 */
public class SocketConnection {

	public final String TAG = getClass().getSimpleName();
	private Socket socket;
	private ReadThread readThread;
	private WriteThread writeThread;
	/**
	 * Set only after both threads have started, so a failed connect leaves it false and a later
	 * connect can retry with a fresh Socket.
	 */
	private volatile boolean connected = false;
	protected SocketListener listener;

	private int port;
	private String host;


	public SocketConnection(SocketListener handler) {
		this.listener = handler;
		this.host = "";
		this.port = -1;
	}


	/**
	 * Order matters: onConnecting fires first, then a connect bounded by 10 s, then both threads
	 * start before connected is set and onConnected fires. Any IOException, including a timeout,
	 * is reported as onDisconnected rather than thrown.
	 */
	private void connectSocket() {

		listener.onConnecting("connecting");


		this.socket = new Socket();
		InetSocketAddress addrDest = new InetSocketAddress(host, port);
		try {

			socket.connect(addrDest, 10000);
			this.readThread = new ReadThread(this.socket.getInputStream());
			readThread.setPriority(Thread.MAX_PRIORITY);
			this.writeThread = new WriteThread(this.socket.getOutputStream());
			writeThread.setPriority(Thread.MAX_PRIORITY);
			this.readThread.start();
			this.writeThread.start();
			connected = true;

			listener.onConnected("connected");

		} catch (IOException e) {
			e.printStackTrace();
			listener.onDisconnected("connect fail");
		}
	}

	private void markDisconnected() {
		connected = false;


	}

	/**
	 * Does nothing while connected, so host and port cannot change until close has run.
	 */
	public void connect(String host, int port) {
		if (connected) {
			return;
		}

		this.host = host;
		this.port = port;

		connectSocket();


	}

	/**
	 * The writer casts each payload to byte[], so only byte arrays may be sent. Before the first
	 * successful connect there is no writer, and the payload is dropped.
	 */
	public void send(Object msg) {
		if (this.writeThread != null) {
			this.writeThread.enqueue(msg);
		}
	}

	/**
	 * The stop requests are made before the socket halves are shut down, so the threads wake into
	 * a stopped state. Each join waits at most one second, so close can return while a thread is
	 * still alive. markDisconnected runs even when not connected.
	 */
	public void close() {
		if (connected) {

			this.readThread.stopReading();
			this.writeThread.stopWriting();

			try {
				this.socket.shutdownInput();
				this.socket.shutdownOutput();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				this.readThread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();

				this.readThread.interrupt();
			}

			try {
				this.writeThread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();

				this.writeThread.interrupt();
			}

			if (this.socket != null) {
				try {
					this.socket.close();
				} catch (IOException e) {
				}
			}
			listener.onClosed("disconnected");

		}
		this.markDisconnected();

	}

	/**
	 * Its queue accepts payloads from any thread; lock exists only so that enqueue and stopWriting
	 * can wake the writer early.
	 */
	public class WriteThread extends Thread {
		private static final String TAG = "WriteThread";
		private OutputStream outputStream;
		private ConcurrentLinkedQueue<Object> queue;
		private final Object lock = new Object();

		private volatile boolean running = true;

		public WriteThread(OutputStream outputStream) {

			queue = new ConcurrentLinkedQueue<>();
			this.outputStream = outputStream;
		}

		/**
		 * Null payloads are not queued, but the writer is still woken.
		 */
		public void enqueue(Object payload) {
			if (payload != null) {
				this.queue.add(payload);
			}
			// wake the writer so it drains the queue
			synchronized (this.lock) {
				lock.notify();
			}
		}

		public void stopWriting() {
			this.queue.clear();

			this.running = false;
			// wake the writer so it sees the stop flag
			synchronized (this.lock) {
				lock.notify();
			}


		}

		/**
		 * Each pass drains everything queued, flushes, then waits on lock for up to 500 ms. A
		 * notify sent while the writer is busy writing rather than waiting is not seen, so the
		 * timeout bounds how long a new payload can sit in the queue. An IO failure reports
		 * onDisconnected and ends the loop through running.
		 */
		@Override
		public void run() {

			while (running) {
				try {
					while (!queue.isEmpty()) {
						byte[] bodyBytes = (byte[]) queue.poll();
						if (bodyBytes != null && outputStream != null) {
							outputStream.write(bodyBytes, 0, bodyBytes.length);
						}

					}

					outputStream.flush();
				} catch (SocketException e) {
					listener.onDisconnected("disconnected");
					running = false;

					continue;

				} catch (IOException e) {
					listener.onDisconnected("disconnected");
					running = false;

					continue;
				}

				synchronized (lock) {
					try {
						lock.wait(500);
					} catch (InterruptedException e) {
						this.interrupt();
					}
				}
			}
		}

	}

	/**
	 * Stopped by interrupt rather than a flag; the interrupt is checked once the stream ends.
	 */
	public class ReadThread extends Thread {

		private InputStream input;

		/**
		 * Delivers every complete varint-length-prefixed frame in the buffer and
		 * returns the incomplete remainder, or null when nothing is left over.
		 */
		private byte[] parseFrames(byte[] mBytes) {
			// Example, assuming a one-byte prefix: for a 6-byte buffer whose prefix says 3, sumLen
			// is 4, so bytes 0 to 3 go to the listener and the remaining 2 are parsed again. If
			// those 2 start with a prefix saying 5, sumLen 6 exceeds 2, and they come back
			// unchanged as the leftover.
			if (mBytes != null && mBytes.length > 0) {
				ByteBuffer bb = ByteBuffer.wrap(mBytes);
				int length = VarintReader.readVarint(bb);

				// readVarint gives 0 for an incomplete prefix too; a 0 prefix byte is a whole empty frame
				if (length > 0 || mBytes[0] == 0) {
					int sumLen = length + VarintWriter.varintSize(length);

					if (sumLen <= mBytes.length) {
						ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
						arrayOutputStream.write(mBytes, 0, sumLen);
						listener.onBytesReceived(arrayOutputStream.toByteArray());

						try {
							arrayOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Copies the tail and recurses, one level per whole frame in the buffer.
						if (sumLen < mBytes.length) {
							int ix = 0;
							byte[] bytes = new byte[mBytes.length - sumLen];
							for (int i = sumLen; i < mBytes.length; i++) {
								bytes[ix] = mBytes[i];
								ix++;
							}
							mBytes = parseFrames(bytes);
						} else {
							mBytes = null;
						}

					}
				}

				return mBytes;
			}
			return null;
		}

		public ReadThread(InputStream input) {

			this.input = input;
		}

		public void stopReading() {
			this.interrupt();
		}

		/**
		 * The outer loop body runs only once. Within it, each read's data is appended to the
		 * leftover before parsing, so a frame split across reads of the 4 KB buffer is delivered
		 * once its last byte arrives.
		 */
		@Override
		public void run() {

			while (!Thread.interrupted()) {
				try {

					byte[] buffer = new byte[1024 * 4];

					int bytesRead = 0;
					byte[] bytes = null; // bytes of an incomplete frame left from the previous read

					while ((bytesRead = this.input.read(buffer)) != -1) {

						int bytesLen = 0;
						byte[] returnBytes = null;
						if (bytes != null && bytes.length > 0) {
							bytesLen = bytes.length;
							returnBytes = new byte[bytesLen + bytesRead];
							for (int i = 0; i < bytesLen; i++) {
								returnBytes[i] = bytes[i];
							}
						}
						if (bytesLen == 0) {
							returnBytes = new byte[bytesRead];
						}
						for (int i = 0; i < bytesRead; i++) {
							returnBytes[i + bytesLen] = buffer[i];
						}
						bytes = null;

						bytes = parseFrames(returnBytes);

						bytesLen = 0;
					}
					// end of stream: the server closed the link, unless close() (which interrupts first) shut it
					if (!isInterrupted()) {
						listener.onDisconnected("disconnected");
					}


				} catch (EOFException e) {
					// End of stream and every read error are reported the same way, and PushClient
					// treats each as a disconnect.
					listener.onDisconnected("disconnected");

				} catch (SocketException e) {
					listener.onDisconnected("disconnected");

				} catch (IOException e) {
					listener.onDisconnected("disconnected");
				}
				// the stream has ended or failed: reading it again gives the same end or error
				break;
			}
		}
	}
}
