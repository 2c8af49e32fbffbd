/*
 * Turns the engine's internal Android messages into calls on the engine's listener, run on the
 * handler's looper thread. handleMessage switches on msg.what: plain codes become onEvent calls
 * stamped with the clock, result codes pass msg.obj text to onResult, and error codes map an
 * Integer in msg.obj through ErrorCodes to onError. It reads and writes fields it shares with
 * SpeechEngine (listener, cancelled, three caches and two speech flags), so those changes happen
 * on the looper thread.
 */
package app.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.core.ErrorCodes;

class EngineMessageHandler extends Handler {
    /**
     * Engine whose listener, cancel flag, caches and speech flags the cases read or change; it is
     * set once in the constructor.
     */
    final SpeechEngine engine;

    /**
     * Binds to the Looper of the thread that constructs it, so that thread must already have a
     * Looper; handleMessage then runs there.
     */
    public EngineMessageHandler(SpeechEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * Runs handleMessage on the given looper's thread, whatever thread posts the message.
     */
    public EngineMessageHandler(SpeechEngine engine, Looper looper) {
        super(looper);
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        // Most cases return early when there is no listener or the engine was cancelled; return
        // and break do the same thing here because nothing follows the switch.
        switch (msg.what) {
            case 1:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                // The timestamp is the millisecond clock cast to int, which keeps only the low 32
                // bits, so it wraps and can be negative.
                engine.listener.onEvent(3103, (int) System.currentTimeMillis());
                break;
            case 20:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onEvent(1105, (int) System.currentTimeMillis());
                break;
            case 1210:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                // For result codes msg.obj must hold a String or null, or the cast throws
                // ClassCastException.
                engine.listener.onResult(1210, (String) msg.obj);
                break;
            case 3201:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onResult(3201, (String) msg.obj);
                break;
            case 5:
                if (engine.listener != null && !engine.cancelled) {
                    engine.listener.onEvent(1107, (int) System.currentTimeMillis());
                }
                // 重置缓存，即使没有回调也执行
                engine.resultCache.clear();
                engine.partialCache.clear();
                engine.eventCache.clear();
                // Clearing speechEnded means a later code 12 will not send 1107 again for this
                // round.
                engine.speechEnded = false;
                break;
            case 6:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onEvent(1118, (int) System.currentTimeMillis());
                break;
            case 7:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onEvent(1119, (int) System.currentTimeMillis());
                break;
            case 8:
                // Codes 8, 15 and 16, the three error codes and the default case still fire after
                // cancellation; only a missing listener stops them.
                if (engine.listener == null) {
                    return;
                }
                engine.listener.onEvent(1123, (int) System.currentTimeMillis());
                break;
            case 1201:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onResult(1201, (String) msg.obj);
                break;
            case 1202:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onResult(1202, (String) msg.obj);
                break;
            case 11:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onEvent(1101, (int) System.currentTimeMillis());
                break;
            case 12:
                if (engine.listener != null && !engine.cancelled) {
                    engine.listener.onEvent(1102, (int) System.currentTimeMillis());
                    // speechStarted is set only while a listener is present and the engine is not
                    // cancelled; if speechEnded is already true, 1107 follows 1102 at once, so the
                    // listener gets both in that order.
                    engine.speechStarted = true;
                    if (engine.speechEnded) {
                        engine.listener.onEvent(1107, (int) System.currentTimeMillis());
                    }
                }
                break;
            case 13:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onEvent(1104, (int) System.currentTimeMillis());
                break;
            case 14:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onEvent(1131, (int) System.currentTimeMillis());
                break;
            case 15:
                if (engine.listener == null) {
                    return;
                }
                engine.listener.onEvent(1117, (int) System.currentTimeMillis());
                break;
            case 16:
                if (engine.listener == null) {
                    return;
                }
                engine.listener.onEvent(1108, (int) System.currentTimeMillis());
                break;
            case 17:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onEvent(1122, (int) System.currentTimeMillis());
                break;
            case 18:
                if (engine.listener == null || engine.cancelled) {
                    return;
                }
                engine.listener.onEvent(1103, (int) System.currentTimeMillis());
                break;
            case 53:
                if (engine.listener == null) {
                    return;
                }
                // msg.obj must be an Integer error code: null fails unboxing with
                // NullPointerException, and any other type throws ClassCastException. The outer
                // code is fixed per case: 53 gives 3301, 54 gives 1303, 55 gives 1300.
                engine.listener.onError(3301, ErrorCodes.getMessage((Integer) msg.obj));
                break;
            case 54:
                if (engine.listener == null) {
                    return;
                }
                engine.listener.onError(1303, ErrorCodes.getMessage((Integer) msg.obj));
                break;
            case 55:
                if (engine.listener == null) {
                    return;
                }
                engine.listener.onError(1300, ErrorCodes.getMessage((Integer) msg.obj));
                break;
            default:
                if (engine.listener != null) {
                    // Any code not listed is passed on with msg.what itself as the event id, so a
                    // message with what 1110 reaches onEvent(1110, time), even when cancelled.
                    engine.listener.onEvent(msg.what, (int) System.currentTimeMillis());
                }
                break;
        }
    }
}
