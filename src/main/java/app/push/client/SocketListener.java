/*
 * Receives connection lifecycle events and raw frames from a socket connection.
 */
package app.push.client;

public interface SocketListener {

	void onConnected(String msg);

	void onClosed(String msg);

	void onBytesReceived(byte[] msg);

	void onDisconnected(String msg);

	void onConnecting(String msg);

}
