/*
 * Receives connection state changes and decoded messages from the push client, all delivered on
 * its event thread.
 */
package app.push.callback;

import com.obrilor.protobuf.proto.ObrilorMessage;

public interface PushCallback {

	void onConnected();

	void onMessage(ObrilorMessage message);

	void onDecodeError();

	void onDisconnected();
}
