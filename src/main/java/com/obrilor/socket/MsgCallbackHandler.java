/*
 * Runs on the looper's thread and passes every message, unchanged, to the manager's
 * notifyObservers.
 */
package com.obrilor.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MsgCallbackHandler extends Handler {
	final SocketCommunicatorManager manager;
	
    public MsgCallbackHandler(SocketCommunicatorManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
    public void handleMessage(Message msg)
    {
        manager.notifyObservers(msg);
    }
};
