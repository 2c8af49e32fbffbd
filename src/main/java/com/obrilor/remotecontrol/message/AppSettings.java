/*
 * Keeps one app-wide connection to the push server, which handles registration, heartbeat,
 * acknowledgements, push dispatch and request timeouts. connect() fetches a host and port over
 * HTTP, falling back to a saved pair, and hands them to the PushClient. The client then calls back
 * into onConnected, onMessage and onDisconnected. Outgoing requests can get a per-type
 * RepeatingTimer that resends them on each onTick, and a delayed message on a TimeoutHandler
 * thread that posts a ResponseMessage unless a push of the same type removes it first. The handler
 * map, the timers and the connected/registered flags are shared state that reset(),
 * onDisconnected() and release() clear.
 */
package com.obrilor.remotecontrol.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;

import app.push.callback.PushCallback;
import app.push.client.PushClient;
import app.protocol.RepeatingTimer;

import com.obrilor.protobuf.proto.ClientMessageType;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AddressConst;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.api.response.GetIPAndPortResponse;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.g.ResponseMessage;
import com.obrilor.remotecontrol.push.handler.BindPushHandler;
import com.obrilor.remotecontrol.push.handler.CancelVideoCallHandler;
import com.obrilor.remotecontrol.push.handler.EmptyPayloadHandler;
import com.obrilor.remotecontrol.push.handler.ForceLoginHandler;
import com.obrilor.remotecontrol.push.handler.GenericPushHandler;
import com.obrilor.remotecontrol.push.handler.NoopPushHandler;
import com.obrilor.remotecontrol.push.handler.NotifyIfOnlineHandler;
import com.obrilor.remotecontrol.push.handler.NotifyVideoCallHandler;
import com.obrilor.remotecontrol.push.handler.PassThroughPushHandler;
import com.obrilor.remotecontrol.push.handler.PushHandler;
import com.obrilor.remotecontrol.push.handler.StartVideoCallHandler;
import com.obrilor.remotecontrol.push.handler.TvStatusHandler;
import com.obrilor.remotecontrol.push.handler.UnBindPushHandler;
import com.obrilor.remotecontrol.push.handler.UnreadCountHandler;
import com.obrilor.remotecontrol.push.handler.VideoCallFailedHandler;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallSession;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 业务逻辑消息处理：连接推送服务器，注册、心跳、收发消息及超时处理。
 */
public class AppSettings implements PushCallback, RepeatingTimer.TickListener {
    private final String tag = AppSettings.class.getSimpleName();
    /**
     * 30000 ms is the default timeout for TV requests; startVideoCall waits four times this,
     * 120000 ms.
     */
    private final int timeoutMs = 30 * 1000;
    private static AppSettings instance;

    private PushClient connection;

    private boolean connected = false;
    private boolean registered = false;
    private String host;
    private int port;

    /**
     * Maps each incoming push type to its handler; onMessage still acknowledges types with no
     * entry, but nothing processes them.
     */
    private SparseArray<PushHandler> messageHandlers;
    /**
     * At most one timer per message type, because addTimerMessage replaces any existing entry.
     */
    private SparseArray<RepeatingTimer> timers = new SparseArray<>();
    private TimeoutHandler timeoutHandler;

    /**
     * Handled by TimeoutHandler as a quit request rather than a timeout, so release() can stop the
     * handler thread from its own queue.
     */
    private final int quitWhat = 101;
    private AppSettings() {
        registerHandlers();
    }

    /**
     * Falls back to the address pair saved by AccountManager and starts connecting to it; returns
     * false when no pair is saved, so the caller can report failure.
     */
    private boolean loadCachedAddress() {
        Pair<String, Integer> address = AccountManager.getInstance().getSavedLoginInfo();
        if (address != null) {
            this.host = address.first;
            this.port = address.second;
            connection.connect(host, port);
            return true;
        }
        return false;
    }

    /**
     * Lazy creation under a class lock; release() sets instance back to null, so the next call
     * builds a fresh object with new handlers.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the PushClient once, with this object as its callback, and then builds the
     * type-to-handler table.
     */
    private void registerHandlers() {
        if (connection == null) {
            connection = new PushClient(this);
        }
        messageHandlers = new SparseArray<>();
        messageHandlers.put(PushMessageType.HEART_BEAT_PUSH_MESSAGE, new NoopPushHandler());
        messageHandlers.put(PushMessageType.TV_ONLINE_STATUS_PUSH_MESSAGE, new TvStatusHandler());
        messageHandlers.put(PushMessageType.TV_OPTIMIZE_PUSH_MESSAGE, new PassThroughPushHandler());
        messageHandlers.put(PushMessageType.CHILDREN_PROGRAM_PUSH_MESSAGE, new GenericPushHandler());
        messageHandlers.put(PushMessageType.UNREAD_MSG_PUSH_MESSAGE, new UnreadCountHandler());
        messageHandlers.put(PushMessageType.USER_MULTI_LOGIN_PUSH_MESSAGE, new ForceLoginHandler());
        messageHandlers.put(PushMessageType.CHILDREN_INFO_MODIFY_PUSH_MESSAGE, new EmptyPayloadHandler());
        messageHandlers.put(PushMessageType.BIND_PUSH_MESSAGE, new BindPushHandler());
        messageHandlers.put(PushMessageType.UNBIND_PUSH_MESSAGE, new UnBindPushHandler());
        messageHandlers.put(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE, new StartVideoCallHandler());
        messageHandlers.put(PushMessageType.CALLVIDEO_NOTIFY_RESULT_PUSH_MESSAGE, new NotifyVideoCallHandler());
        messageHandlers.put(PushMessageType.CALLVIDEO_NOTIFY_IF_ONLINE_PUSH_MESSAGE, new NotifyIfOnlineHandler());
        messageHandlers.put(PushMessageType.CALLVIDEO_CANCEL_PUSH_MESSAGE, new CancelVideoCallHandler());
        messageHandlers.put(PushMessageType.CALLVIDEO_FAILED_PUSH_MESSAGE, new VideoCallFailedHandler());
    }

    /**
     * 首次连接或重新连接
     */
    public boolean connect() {
        // The return value only says whether an attempt was started or a connection already
        // exists; the real outcome comes later through onConnected or an ErrorResponse.
        if (connected) {
            return true;
        }
        if (!CommonUtils.isLoggedIn(false)) {
            return false;
        }
        final String url = AddressConst.getIPAndPortURL();

        // The address lookup runs on the io scheduler and its result is delivered on the main
        // thread, so host and port are written there.
        RetrofitFactory
                .getRxAdapter("http://sss//")
                .create(ConfigService.class).getIPAndPortRx(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GetIPAndPortResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(GetIPAndPortResponse data) {
                        if (data != null) {
                            host = data.getHost();
                            port = data.getPort();
                            // A fetched address is saved before connecting, which is what lets
                            // loadCachedAddress reuse it when a later lookup fails.
                            AccountManager.getInstance().saveTvAddress(host, port);
                            connection.connect(host, port);
                        } else {
                            // A null response is treated the same as a network error, so it also
                            // falls back to the saved address.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                        if (!loadCachedAddress()) {
                            // Code 201 is posted only when both the lookup and the saved-address
                            // fallback fail.
                            EventBus.getDefault().post(new ErrorResponse(201, PushMessageType.CONNECTION_MESSAGE_RESULT_REQ, null));
                        }
                    }
                });

        return true;
    }

    /**
     * A null message schedules nothing. For a given type, any running timer is stopped before the
     * new one is stored, so two timers never resend the same type. The method is synchronized with
     * onTick and cancelTimer because ticks may arrive on another thread.
     */
    private synchronized void addTimerMessage(int msgType, ObrilorMessage message, int period, int repeat,
            RepeatingTimer.TickListener listener) {
        if (message != null) {
            RepeatingTimer timer = timers.get(msgType);
            if (timer != null) {
                timer.stop();
            }
            timer = new RepeatingTimer();
            timers.put(msgType, timer);
            timer.setPeriod(period)
                    .setMsgType(msgType)
                    .setMessage(message)
                    .setListener(listener)
                    .setRepeat(repeat)
                    .start();
        }
    }

    public synchronized void cancelTimer(int msgType) {
        RepeatingTimer timer = timers.get(msgType);
        if (timer != null) {
            timer.stop();
            timers.remove(msgType);
        }
    }


    /**
     * Stops every timer first and then clears the array, so no stopped timer stays reachable for
     * onTick.
     */
    public synchronized void cancelTimers() {
        for (int i = 0; i < timers.size(); i++) {
            RepeatingTimer timer = timers.valueAt(i);
            if (timer != null) {
                timer.stop();
            }
        }
        timers.clear();
    }

    /**
     * Called on each onConnected: the register request is sent at once and then resent every 10000
     * ms until onMessage sees the first response and cancels that timer.
     */
    private void sendRegisterAndPing() {
        final ObrilorMessage registerMessage = MessageBuilder.registerMessage();
        connection.send(registerMessage);
        connection.startHeartbeat(MessageBuilder.pingMessage());
        // repeat -1: resend until the register response arrives
        addTimerMessage(PushMessageType.CONNECTION_MESSAGE_RESULT_REQ, registerMessage, 10000,
                -1, this);
    }

    /**
     * Echoes the server's message id back so the server knows this push was received.
     */
    private void sendAck(String messageId) {
        final ObrilorMessage ack = MessageBuilder.ackMessage(messageId);
        connection.send(ack);
    }

    /**
     * Returns false when not connected and posts no error event, unlike the feature-specific
     * senders below.
     */
    public boolean sendMessage(ObrilorMessage message) {
        if (isConnected() && connection != null) {
            connection.send(message);
            return true;
        }
        return false;
    }

    /**
     * When disconnected, code 203 is posted instead of sending. Otherwise a 30000 ms timeout keyed
     * by CHILDREN_PROGRAM_PUSH_MESSAGE is queued. A matching push received within 30 s removes it
     * in onMessage; if none arrives, TimeoutHandler posts ResponseMessage(206,
     * CHILDREN_PROGRAM_PUSH_MESSAGE, timeout text).
     */
    public void sendTvShowProgram(String tvId, String tvMac) {
        if (!connected) {
            EventBus.getDefault().post(new ErrorResponse(203, PushMessageType.CHILDREN_PROGRAM_PUSH_MESSAGE, null));
        } else {
            final ObrilorMessage showProgram = MessageBuilder.tvShowProgramMessage(tvId, tvMac);
            connection.send(showProgram);
            sendTimeoutMessage(PushMessageType.CHILDREN_PROGRAM_PUSH_MESSAGE,
                    206,
                    PushMessageType.CHILDREN_PROGRAM_PUSH_MESSAGE,
                    null, timeoutMs);
        }
    }

    /**
     * Follows the same pattern as sendTvShowProgram, keyed by TV_OPTIMIZE_PUSH_MESSAGE.
     */
    public void sendRemoteOptimize(String tvId, String tvMac) {
        if (!connected) {
            EventBus.getDefault().post(new ErrorResponse(203, PushMessageType.TV_OPTIMIZE_PUSH_MESSAGE, null));
        } else {
            final ObrilorMessage remoteOptimize = MessageBuilder.remoteOptimizeMessage(tvId, tvMac);
            connection.send(remoteOptimize);
            sendTimeoutMessage(PushMessageType.TV_OPTIMIZE_PUSH_MESSAGE,
                    206,
                    PushMessageType.TV_OPTIMIZE_PUSH_MESSAGE,
                    null, timeoutMs);
        }
    }

    /**
     * 清除数据重置
     */
    public void reset() {
        // Differs from onDisconnected by closing the connection itself and posting no 205 event.
        // Host and port are cleared, so the next connect() must look up an address again.
        connection.disconnect();
        cancelTimers();
        AccountManager.getInstance().getAccountStore().setAllOffline();
        connected = false;
        registered = false;
        host = "";
        port = -1;
    }

    /**
     * Tears everything down: resets the state, stops the client, empties the handler table and
     * quits the timeout thread. Because instance is nulled, this object must not be used
     * afterwards.
     */
    public void release() {
        reset();
        connection.stop();
        messageHandlers.clear();
        if (timeoutHandler != null) {
            // The quit request is queued on the handler's own thread. When the looper quits, any
            // delayed timeouts still pending never fire.
            timeoutHandler.sendEmptyMessage(quitWhat);
            timeoutHandler = null;
        }
        instance = null;
    }

    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public void onConnected() {
        connected = true;
        sendRegisterAndPing();
    }

    /**
     * Removes only queued timeouts whose what equals msgType. Timers for that type keep running.
     */
    public void removeTimeout(int msgType) {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(msgType);
        }
    }

    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }
        final int messageType = message.messageType;
        // Only the first response after connecting counts as the register reply: it stops the
        // register resend timer and sets registered, so later responses skip this block.
        if (messageType == PushMessageType.RESPONSE_PUSH_MESSAGE && !registered) {
            cancelTimer(PushMessageType.CONNECTION_MESSAGE_RESULT_REQ);
            removeTimeout(PushMessageType.CONNECTION_MESSAGE_RESULT_REQ);
            registered = true;
        }
        // Responses are neither acknowledged nor dispatched. Every other push is acknowledged
        // before its handler runs, and its arrival clears any pending timeout of the same type.
        if (messageType != PushMessageType.RESPONSE_PUSH_MESSAGE) {
            sendAck(message.messageId);
            final PushHandler handler = messageHandlers.get(messageType);
            if (handler != null) {
                handler.onMessage(message);
            }
            removeTimeout(messageType);
        }
    }

    @Override
    public void onDecodeError() {
        // -1 means the error is not tied to any message type.
        EventBus.getDefault().post(new ErrorResponse(204,
                -1, null));
    }

    /**
     * Called when a timer fires. A running timer resends its stored message and is restarted. A
     * timer no longer running is dropped from the array.
     */
    @Override
    public synchronized void onTick(int msgType) {
        RepeatingTimer timer = timers.get(msgType);
        if (timer != null) {
            if (timer.isRunning()) {
                connection.send(timer.getMessage());
                timer.start();
            } else {
                timers.remove(msgType);
            }
        }
    }

    /**
     * Marks every account offline and clears the flags and address, so a later connect() starts
     * over, including registration.
     */
    @Override
    public void onDisconnected() {
        EventBus.getDefault().post(
                new ErrorResponse(205,
                        -1, null));
        cancelTimers();
        AccountManager.getInstance().getAccountStore().setAllOffline();
        connected = false;
        registered = false;
        host = "";
        port = -1;
    }

    /**
     *
     * @param what timeout message id, removed when the response arrives
     * @param arg1 the msg to notify
     * @param arg2 the msg to cancel timer
     */
    private void sendTimeoutMessage(int what, int arg1, int arg2, Object object, long delay) {
        if (timeoutHandler == null) {
            HandlerThread thread = new HandlerThread("TimeOutHandler");
            thread.start();
            timeoutHandler = new TimeoutHandler(thread.getLooper());
        }
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = object;
        timeoutHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Queues a 60000 ms timeout for the start result with code 210, without sending anything.
     */
    public void startVideoCallTimeout() {
        sendTimeoutMessage(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE,
                210, PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE, null, 60 * 1000);
    }

    public void startVideoCall(VideoCallSession session) {
        if (!connected || session == null) {
            EventBus.getDefault().post(
                    new ErrorResponse(203,
                            PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE, null));
        } else {
            final ObrilorMessage startVideoCallMessage = MessageBuilder.startVideoCallMessage(
                    session);
            connection.send(startVideoCallMessage);
            // The start request is resent every 10000 ms while the 120000 ms timeout is pending.
            // If the timeout fires, TimeoutHandler cancels this timer through arg2.
            addTimerMessage(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE, startVideoCallMessage, 10000,
                    -1, this);
            sendTimeoutMessage(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE,
                    206,
                    PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE, null, timeoutMs * 4);
        }
    }

    /**
     *
     * @param isAccepted rejects the call if false
     */
    public void sendVideoCallAnswer(boolean isAccepted, VideoCallSession session) {
        if (!isAccepted) {
            // Rejecting clears the start timeout first, even when not connected or when the
            // session is null.
            removeTimeout(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE);
        }
        if (connected && session != null) {
            final ObrilorMessage videoCallAck = MessageBuilder.ackVideoCallMessage(isAccepted,
                    session);
            connection.send(videoCallAck);
            // The answer is scheduled for resending under VIDEOCALL_ACK_REQ with period 3000 ms
            // and repeat count 2.
            addTimerMessage(ClientMessageType.VIDEOCALL_ACK_REQ, videoCallAck, 3000, 2, this);
        }
    }

    public void sendVideoCallCancel(VideoCallSession session) {
        // The start resend timer and its timeout are cleared before the connection check, so a
        // cancel always stops local retries.
        cancelTimer(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE);
        removeTimeout(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE);
        if (connected && session != null) {
            final ObrilorMessage videoCallHangup = MessageBuilder.cancelVideoCallMessage(session);
            connection.send(videoCallHangup);
            addTimerMessage(ClientMessageType.VIDEOCALL_CANCEL_REQ, videoCallHangup, 3000, 2, this);
        }
    }

    public void sendVideoCallFailed(int code, String message, String tvMac, String tvId) {
        // Goes through sendMessage, so the report is silently dropped when not connected.
        sendMessage(MessageBuilder.videoCallFailedMessage(code, message, tvMac, tvId));
    }

    private class TimeoutHandler extends Handler {
        TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == quitWhat) {
                getLooper().quit();
            } else {
                EventBus.getDefault().post(new ResponseMessage(msg.arg1, msg.arg2,
                        UiUtils.getStringRes(R.string.toast_op_timeout)));
                cancelTimer(msg.arg2);
                if (msg.what == PushMessageType.CONNECTION_MESSAGE_RESULT_REQ) {
                    reset();
                }
            }
        }
    }
}
