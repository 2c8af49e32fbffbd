package com.obrilor.socket;

import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.manager.StatusHandlerManager;
import com.obrilor.remotecontrol.utils.DebugLog;

/**
 * 此类用于描述网络服务基类
 *
 */
public abstract class AbsSocketService {

    /**
     * Status codes to mStatusHandler: 1 state change, 4 device name, 5 toast, 10 lost, 11 failed,
     * 12 transfer error.
     */
    private static final String TAG = "AbsSocketService";

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0; // we're doing nothing
    public static final int STATE_LISTEN = 1; // now listening for incoming
    // connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing
    // connection
    public static final int STATE_CONNECTED = 3; // now connected to a remote
    // device

    // read status code
    public static final int HEART_PACKAGE = -1;

    /**
     * Frames are a 4-byte int type, a 2-byte unsigned length and the payload; OP_CODE and
     * TRANS_FILE_CODE are the handled types.
     */
    public static final int OP_CODE = 1;

    public static final int TRANS_FILE_CODE = 2;

    // status handler
    protected Handler mStatusHandler = null;
    // connection state
    protected int mState = STATE_NONE;
    // write thread
    protected WriteThread mWriteThread;
    // read thread
    protected ReadThread mReadThread;
    // max length/byte of every message
    protected static final int MAX_PACKAGE_SIZE = 32 * 1024;

    /**
     * statusHandler may be null; status reports are then skipped.
     */
    protected AbsSocketService(Handler statusHandler) {
        super();
        this.mStatusHandler = statusHandler;
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    public abstract void stop();

    public abstract void connect(final Object device);

    /**
     * Set the current connection state.
     * 
     * @param state An integer defining the current connection state
     */
    protected synchronized void setState(int state, int transType) {
        // The state change is posted as what=1 with arg1 the new state and arg2 the transport
        // type.
        DebugLog.d("setState() " + mState + " -> " + state);

        mState = state;

        // Give the new state to the status handler
        if (mStatusHandler != null) {
            mStatusHandler.obtainMessage(1, state,
                    transType).sendToTarget();
        }
    }

    /**
     * Write to the WriteThread in an unsynchronized manner
     * 
     * @param message
     * @param transCode
     * @see WriteThread#handleMessage(Message)
     */
    public void sendMessage(Object message, int transCode) {
        // Create temporary object
        WriteThread r;
        // Synchronize a copy of the WriteThread
        synchronized (this) {
            // Messages are dropped unless connected; the writer is read under the lock and posted
            // outside it.
            if (mState != STATE_CONNECTED)
                return;
            r = mWriteThread;
        }
        // Perform the write unsynchronized
        if (r != null)
            r.obtainMessage(transCode, message).sendToTarget();
    }

    /**
     * Indicate that the connection attempt failed and notify the status handler.
     */
    public void connectionFailed() {
        DebugLog.d("connectionFailed");
        // Send a failure message to the status handler
        if (mStatusHandler != null) {
            Message msg = mStatusHandler.obtainMessage(11);
            mStatusHandler.sendMessage(msg);
        }
    }

    /**
     * 
     * @param op 1 code, 2 file transfer
     */
    protected void handleTransError(int op) {
        DebugLog.d("handleTransError");
        // Send a failure message to the status handler
        if (mStatusHandler != null) {
            Message msg = mStatusHandler.obtainMessage(12);
            msg.arg1 = op;
            mStatusHandler.sendMessage(msg);
        }
    }

    /**
     * Indicate that the connection was lost and notify the status handler.
     */
    protected void connectionLost() {
        DebugLog.d("connectionLost");
        // Send a failure message to the status handler
        if (mStatusHandler != null) {
            Message msg = mStatusHandler.obtainMessage(10);
            mStatusHandler.sendMessage(msg);
        }
    }

    /**
     * Posts a message to the currently registered handler.
     */
    final synchronized void msgCallback(int msgTag, int arg1, Object msgObject) {
        // Payload events go to the StatusHandlerManager's current handler, not mStatusHandler: 7
        // received bytes, 9 file progress, 13 write done.
        Handler currentHandler = StatusHandlerManager.getInstance().getCurrentHandler();
        if (currentHandler != null) {
            currentHandler.obtainMessage(msgTag, arg1, -1, msgObject)
                    .sendToTarget();
        }
    }
}
