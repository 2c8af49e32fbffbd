/*
 * Acts as a process-wide hub that receives Messages on its own background looper thread, decodes
 * raw server replies and passes each message first to a ResponseHandler and then to every
 * registered MessageCallback. Producers post to the DispatchHandler returned by getHandler. Its
 * handleMessage rewrites encoded server messages in place, so arg2 becomes the decoded type or
 * inner message id and obj the decoded object, before dispatchEvent runs. The callback list and
 * singleton creation share one static lock, and delivery iterates a copy of the list. destroy
 * clears listeners, stops the looper and drops the singleton, so the next getInstance builds a
 * fresh dispatcher with a new thread.
 */
package com.obrilor.remotecontrol.event;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obrilor.remotecontrol.connect.JceCodec;
import com.obrilor.remotecontrol.connect.ResponseHandler;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.CommonPackage;
import com.obrilor.remotecontrol.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher {
    /**
     * Guards both lazy singleton creation and every change to, or copy of, the callbacks list.
     */
    private static final Object LOCK = new Object();
    private static volatile MessageDispatcher instance = null;
    private DispatchHandler handler;
    private ResponseHandler processor;
    private List<MessageCallback> callbacks = new ArrayList<>();

    private MessageDispatcher() {
        // The thread must be started before getLooper so the looper exists; all dispatch then runs
        // on this thread rather than on the poster's.
        HandlerThread ht = new HandlerThread("EventHandler");
        ht.start();
        Looper looper = ht.getLooper();
        handler = new DispatchHandler(looper);
        processor = new ResponseHandler();
    }


    /**
     * Double-checked locking; the volatile instance field makes the fully built dispatcher visible
     * to other threads.
     */
    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.LOCK) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }

            }
        }

        return instance;
    }

    /**
     * A callback already in the list is not added twice; null throws instead of being skipped.
     */
    public void addCallback(MessageCallback callback) {
        if (callback != null) {
            synchronized (LOCK) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        } else {
            throw new NullPointerException("IMessageCallback is null");
        }
    }

    private void forwardToProcessor(Message msg) {
        if (processor != null) {
            processor.handleMessage(msg);
        }
    }

    public void removeCallback(MessageCallback callback) {
        if (callback != null) {
            synchronized (LOCK) {
                if (callbacks.contains(callback)) {
                    callbacks.remove(callback);
                }
            }
        } else {
            throw new NullPointerException("IMessageCallback is null");
        }
    }

    public void clearCallbacks() {
        if (callbacks != null) {
            synchronized (LOCK) {
                callbacks.clear();
            }
        }
    }

    public class DispatchHandler extends Handler {
        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 服务端返回的数据先解码再分发
            if (msg.what == 7 && msg.arg1 == 1) {
                byte[] responseData = (byte[]) msg.obj;
                // The decoder is expected to give a two-element [type, data] array; a null or
                // other-length result leaves msg as it was, and it is still dispatched with the
                // raw bytes in obj.
                Object[] result = JceCodec.decodeResponse(responseData);
                if (result != null && result.length == 2) {
                    // The chained assignments update msg and the locals together. For a common
                    // package the envelope type in arg2 is then replaced by the inner message id
                    // and obj by the parsed payload, so listeners switch on that inner id.
                    int type = msg.arg2 = (Integer) result[0];
                    Object data = msg.obj = result[1];
                    if (type == CommandCode.ID_COMMON_PACKAGE) {
                        CommonPackage pkg = (CommonPackage) data;
                        if (pkg != null) {
                            msg.arg2 = pkg.getMsgId();
                            msg.obj = JceCodec.parseCommonPackage(pkg);
                        }
                    }
                }
            }
            dispatchEvent(msg);
        }
    }

    private void dispatchEvent(Message msg) {
        DebugLog.traceLog("dispatchEvent----msg.what:" + msg.what);
        DebugLog.traceLog("dispatchEvent----msg.arg1:" + msg.arg1);
        // The processor gets the same Message object before any listener, so listeners see
        // whatever state it leaves in msg.
        forwardToProcessor(msg);
        List<MessageCallback> snapshot;
        synchronized (LOCK) {
            // The copy is taken under the lock so callbacks run without holding it and may add or
            // remove listeners during delivery without disturbing this loop.
            snapshot = new ArrayList<>(callbacks);
        }
        for (int i = 0; i < snapshot.size(); i++) {
            MessageCallback callback = snapshot.get(i);
            if (callback != null) {
                callback.onMessageReceived(msg);
            }
        }
    }


    public DispatchHandler getHandler() {
        return handler;
    }

    public void destroy() {
        clearCallbacks();
        if (handler != null) {
            // Pending messages are dropped first; quitSafely, on API 18 and later, lets messages
            // already due finish, while older versions quit at once.
            handler.removeCallbacksAndMessages(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handler.getLooper().quitSafely();
            } else {
                handler.getLooper().quit();
            }
            handler = null;
        }
        if (processor != null) {
            processor.cancel();
            processor = null;
        }
        // Code still holding the old DispatchHandler keeps pointing at the stopped looper; only
        // getInstance reaches the new one.
        instance = null;
    }
}
