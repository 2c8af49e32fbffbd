/*
 * Runs one screenshot request at a time against the connected TV and saves the image as a JPEG in
 * the screenshots directory. startScreenShot sends the request and arms a countdown. The TV's
 * file-head reply makes ConnectionController open a data connection on the given port, and once it
 * reports connected the handler acknowledges the head and appends incoming chunks to a temporary
 * ".fun" file until the announced length is reached. The temp file is then renamed, media-scanned
 * and reported as success, while TV errors, connection errors, the countdown or a connect-failed
 * broadcast end in onError with a code. All transfer state lives in ScreenShotHandler on its own
 * HandlerThread, and listener callbacks are posted to the main thread.
 */
package com.obrilor.remotecontrol.connect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.event.MessageCallback;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.transfile.ConnectionController;
import com.obrilor.remotecontrol.connection.AbsSocketService;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.g.StatusCode;
import com.obrilor.remotecontrol.newprotocol.BaseProtocol;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.newprotocol.RequestScreenShot;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.ConnectType;
import com.obrilor.remotecontrol.protocol.RequestTransFileHead;
import com.obrilor.remotecontrol.protocol.ResponseTransFileHead;
import com.obrilor.remotecontrol.protocol.ResponseTransFinish;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.tools.screenshot.ScreenShotCheckActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.RandomAccessFileWriter;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenShotManager {
    /**
     * Double-checked locking in getInstance relies on volatile, so threads see a fully built
     * instance. release() sets it back to null, so the next getInstance builds a new one with a
     * new thread and receiver.
     */
    private volatile static ScreenShotManager instance = null;
    /**
     * Static, yet each constructor replaces it and release() nulls it. The handler checks it for
     * null before starting a connection.
     */
    private static ConnectionController helper = null;
    private Timer timer;
    /**
     * The handler reads this field to rearm the countdown on each data chunk, and cancelTimer
     * nulls it between requests.
     */
    private CountdownTask countdownTask;
    /**
     * Countdown tick. With the 100000 ms Wi-Fi timeout, the countdown expires after 100 ticks with
     * no data.
     */
    private final int periodMs = 1000;
    private int fullTimeoutMs = 100000;//网络传输倒计时
    private int shortTimeoutMs = 20000;//蓝牙传输倒计时
    private int timeoutMs = fullTimeoutMs;//实际传输倒计时
    /**
     * Marks in-progress files. ensureScreenShotDir deletes leftovers carrying it, and onFail
     * deletes the current one.
     */
    private final String tempSuffix = ".fun";
    /**
     * Set by startScreenShot and cleared only by stopScreenShot. It makes a second start while one
     * is running show a toast instead of sending again.
     */
    private boolean running;
    private ScreenShotHandler handler;
    private String screenShotDir;
    /**
     * The %s is filled with a yyyyMMddHHmmss timestamp when the file head arrives, so names are
     * unique only to the second.
     */
    private String screenShotPathFormat;
    private LocalBroadcastManager broadcastManager = null;

    public static ScreenShotManager getInstance() {
        if (instance == null) {
            synchronized (ScreenShotManager.class) {
                if (instance == null) {
                    instance = new ScreenShotManager();
                }
            }
        }

        return instance;
    }

    /**
     * The HandlerThread gives the handler its own looper, so file writes run off the main thread.
     * The directory is cleaned of stale temp files before the path format is built from it.
     */
    private ScreenShotManager() {
        helper = new ConnectionController();
        HandlerThread thread = new HandlerThread("ScreenShotHandler");
        thread.start();
        handler = new ScreenShotHandler(thread.getLooper());
        screenShotDir = StorageUtils.getScreenshotsDir();
        ensureScreenShotDir();
        screenShotPathFormat = screenShotDir + File.separator + "screenshot_%s.jpg";
        registerReceiver();
    }

    /**
     * Only CONNECT_FAILED is acted on. It becomes MSG_ERROR with 501, so the failure reaches
     * onFail on the handler thread like other errors.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.ACTION_CONNECT.equals(intent.getAction())) {
                ConnectionState state = (ConnectionState) intent.getSerializableExtra("Connect_STATUS_Result");
                switch (state){
                    case CONNECT_FAILED:
                        //连接失败时，通知截屏处理流程
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = ScreenShotHandler.MSG_ERROR;
                            msg.arg1 = 501;//CONNECT_FAIL
                            handler.sendMessage(msg);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Picks 100000 ms for Wi-Fi and 20000 ms otherwise, and schedules with zero delay, so the
     * first tick subtracts 1000 at once. For Bluetooth, leftTime reaches 0 on the 20th tick, about
     * 19 s after the request if no data arrives.
     */
    private void startTimer() {
        cancelTimer();
        if (timer == null) {
            if (ConnectManager.getInstance().getConnectType() == ConnectType.WIFI_CODE) {
                timeoutMs = fullTimeoutMs;
            }else {
                timeoutMs = shortTimeoutMs;
            }
            timer = new Timer();
            countdownTask = new CountdownTask(periodMs, timeoutMs);
            timer.schedule(countdownTask, 0, periodMs);
        }
    }

    /**
     * The null check on broadcastManager means registration happens at most once until
     * unregisterReceiver clears it.
     */
    private void registerReceiver() {
        if (null == broadcastManager) {
            broadcastManager = LocalBroadcastManager.getInstance(FunApplication.getInstance());
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.ACTION_CONNECT);
            broadcastManager.registerReceiver(statusReceiver, filter);
        }
    }

    /**
     * Opens ScreenShotCheckActivity from the current top activity with success, path and result
     * extras. With no top activity the result is not shown.
     */
    private void showResultActivity(boolean success, String path, String result){
        Activity activity = FunApplication.getInstance().getTopActivity();
        if (null != activity) {
            Intent it = new Intent(activity, ScreenShotCheckActivity.class);
            it.putExtra("success", success);
            it.putExtra("path", path);
            it.putExtra("result", result);
            activity.startActivity(it);
            activity.overridePendingTransition(R.anim.screenshot_dialog_enter_ani, R.anim.screenshot_dialog_exit_ani);
        }
    }


    /**
     * Each run subtracts period from leftTime. On reaching zero it sends MSG_ERROR 502 once and
     * goes inactive, and the next run cancels the task. setLeftTime is called on every data chunk,
     * so the timeout measures the gap since the last chunk, not the total transfer time.
     */
    class CountdownTask extends TimerTask {
        private int leftTime = 0;
        private int period = 0;
        private boolean active = true;

        public CountdownTask(int period, int timeoutMs) {
            this.period = period;
            this.leftTime = timeoutMs;
        }

        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }

        @Override
        public void run() {
            if (active) {
                leftTime -= period;
                if (leftTime <= 0) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = ScreenShotHandler.MSG_ERROR;
                        msg.arg1 = 502;//TIME_OUT
                        handler.sendMessage(msg);
                    }
                    active = false;
                }
            } else {
                this.cancel();
            }
        }
    }

    /**
     * Nulls both fields so the next startTimer builds a fresh Timer and task.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private void unregisterReceiver() {
        if (null != broadcastManager) {
            broadcastManager.unregisterReceiver(statusReceiver);
            broadcastManager = null;
        }
    }

    /**
     * Creates the directory when missing. Otherwise it deletes any file whose full path contains
     * the temp suffix, which removes files left by interrupted transfers. requestScreenShot also
     * calls it before every request.
     */
    public void ensureScreenShotDir() {
        if (!TextUtils.isEmpty(screenShotDir)) {
            File dir = new File(screenShotDir);
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                //directory exists: remove unfinished temp files
                String files[] = dir.list();
                if (null != files) {
                    for (int i = 0; i < files.length; i++) {
                        String temp = screenShotDir + File.separator + files[i];
                        if (temp.contains(tempSuffix)){
                            FileUtils.deleteFile(temp);
                        }
                    }
                }
            }
        }
    }

    /**
     * After release the HandlerThread's looper has quit and handler is null. An old reference that
     * calls requestScreenShot therefore gets onError(503), and callers must use getInstance to get
     * a working object.
     */
    public void release() {
        stopScreenShot();
        if (null != handler) {
            handler.getLooper().quit();
            handler = null;
        }
        unregisterReceiver();
        screenShotPathFormat = "";
        helper = null;
        instance = null;
    }

    public boolean isRunning() {
        return running;
    }

    public String getScreenShotDir() {
        return screenShotDir;
    }

    /**
     * Posts StatusCode(0) when a request starts and StatusCode(1) when it ends, on both the error
     * and the success path.
     */
    public void startScreenShot() {
        if (running) {
            FunApplication.getInstance().postToastResource(R.string.toast_screen_shot_running);
        } else {
            running = true;
            FunApplication.getInstance().postToastResource(R.string.toast_screen_shot_start);
            EventBus.getDefault().post(new StatusCode(0));
            requestScreenShot(new ScreenShotListener() {
                @Override
                public void onProgress(int progress) {

                }

                // The tip shown to the user distinguishes only 502 and 505. Every other code shows
                // the generic failure text.
                @Override
                public void onError(int errorcode) {
                    String errtip = UiUtils.getStringRes(R.string.screen_shot_fail);
                    if (errorcode == 502) {
                        errtip = UiUtils.getStringRes(R.string.screen_shot_timeout);
                    }else if (errorcode == 505) {
                        errtip = UiUtils.getStringRes(R.string.unsupport_screen_shot);
                    }
                    showResultActivity(false, "", errtip);
                    // stopScreenShot resets the handler, which also clears this listener, so a
                    // late error or success from the same transfer is not delivered twice.
                    stopScreenShot();
                    EventBus.getDefault().post(new StatusCode(1));

                    // The report result is 2 for every error code and 1 on success. The switch
                    // only chooses the reason text, and codes not listed, such as a finish-ack
                    // code from the TV, keep the generic reason.
                    int result = 2;
                    String reason = UiUtils.getStringRes(R.string.screen_shot_fail);
                    switch (errorcode) {
                        case 501://连接失败
                            result = 2;
                            reason = UiUtils.getStringRes(R.string.screen_shot_fail);
                            break;
                        case 502://截屏超时
                        case 505://不支持截屏
                            result = 2;
                            reason = errtip;
                            break;
                        case 503://设备未连接
                            result = 2;
                            reason = UiUtils.getStringRes(R.string.screen_shot_unconnect_device);
                            break;
                        case 504:
                            result = 2;
                            reason = UiUtils.getStringRes(R.string.screen_shot_no_sdcard);
                            break;
                        case 300://文件传输出错
                            result = 2;
                            reason = UiUtils.getStringRes(R.string.screen_shot_transfer_error);
                            break;
                        case 401://文件错误或者不存在
                            result = 2;
                            reason = UiUtils.getStringRes(R.string.screen_shot_error_file);
                            break;
                        case 420:
                            result = 2;
                            reason = UiUtils.getStringRes(R.string.screen_shot_disconnect);
                            break;
                    }
                    ReportManager.getInstance().reportScreenShot(1, result, reason);
                }

                @Override
                public void onSuccess(String filePath) {
                    showResultActivity(true, filePath, UiUtils.getStringRes(R.string.screen_shot_end));
                    stopScreenShot();
                    EventBus.getDefault().post(new StatusCode(1));
                    ReportManager.getInstance().reportScreenShot(1, 1, "");
                }
            });
        }
    }

    /**
     * Each step checks for null, so it can also be called when idle. Removing the dispatcher
     * callback makes later TV messages for this transfer ignored until the next request.
     */
    public void stopScreenShot() {
        cancelTimer();
        if (null != handler) {
            handler.reset();
            MessageDispatcher.getInstance().removeCallback(handler);
        }
        if (null != helper) {
            helper.stop();
        }
        running = false;
    }

    /**
     * Needs both a live handler and a connected TV; otherwise it reports 503 at once on the
     * caller's thread. The listener and the dispatcher callback are set before the request is
     * sent, so an immediate reply is not lost. The countdown starts after sending.
     */
    public void requestScreenShot(ScreenShotListener listener) {
        if (handler != null && CommonUtils.isTvConnected(false)) {
            handler.setListener(listener);
            ensureScreenShotDir();
            MessageDispatcher.getInstance().addCallback(handler);
            BaseProtocol request = new RequestScreenShot();
            MessageSender.getInstance().sendRawMessage(CommandCode.ID_SCREEN_SHOT, request.toBytes());
            startTimer();
        } else {
            if (listener != null) {
                listener.onError(503);
            }
        }
    }

    /**
     * Besides the codes listed below, onError also receives 501, 300, 401, 420 and whatever error
     * code the TV puts in a finish ack.
     */
    public interface ScreenShotListener {

        /**
         * 进度
         *
         * @param progress 0～100
         */
        void onProgress(int progress);

        /**
         * 错误
         * 503:设备未连接
         * 504:sdcard不存在
         * 505:设备不支持截屏
         * 502:timeout时间已到
         */
        void onError(int errorCode);

        /**
         * 成功
         */
        void onSuccess(String filePath);
    }

    /**
     * Serves both as the Handler on the screenshot thread and as the MessageCallback registered
     * with MessageDispatcher. onMessageReceived handles protocol replies directly on the calling
     * thread and forwards data chunks as MSG_DATA onto this handler's queue.
     */
    private class ScreenShotHandler extends Handler implements MessageCallback {
        public static final int MSG_ERROR = 0x2711;
        public static final int MSG_DATA = 0x2712;

        /**
         * The file name from the TV's head, echoed back in the head ack and the finish ack.
         */
        private String taskId;
        private String filePath;
        private long totalLength;
        private int receivedLength;
        private ScreenShotListener listener;
        /**
         * Set once the last chunk is written or a write fails. It blocks further chunks.
         */
        private boolean finished = false;
        /**
         * hasTask is set by a screenshot file head, and ready by the connected state of the data
         * connection. requestNextData and finishFile need both. startConnection is called only
         * after hasTask is set.
         */
        private boolean hasTask = false;
        private boolean ready = false;

        public ScreenShotHandler(Looper looper) {
            super(looper);
        }

        private void handleResponse(int msgId, Object response) {
            if (response == null) {
                return;
            }

            // Only file type 259 is handled; heads of other types are ignored.
            if (CommandCode.ID_TRANS_FILE_HEAD_SYN == msgId) {
                RequestTransFileHead requestTransFileHead = (RequestTransFileHead) response;
                if (259 == requestTransFileHead.getFileType()) {
                    taskId = requestTransFileHead.getFileName();
                    filePath = String.format(screenShotPathFormat, TimeUtils
                            .formatTimestampWithPattern(System.currentTimeMillis() + "", "yyyyMMddHHmmss"));
                    totalLength = requestTransFileHead.getFileLength();
                    hasTask = true;
                    if (helper != null) {
                        helper.startConnection(handler, requestTransFileHead.getPort());
                    }
                }
            } else if (CommandCode.ID_TRANS_FILE_FINISH_ACK == msgId) {
                // A finish ack from the TV ends the request through onFail with the TV's own error
                // code.
                ResponseTransFinish responseTransFinish = (ResponseTransFinish) response;
                int errCode = responseTransFinish.getErrorCode();
                onFail(errCode);
            }else if (CommandCode.ID_COMMON_ERROR_ACK == msgId) {
                CommonErrorRes errorRes = (CommonErrorRes) response;
                // Only a no-function error for the screenshot command maps to 505. Other common
                // errors are ignored, and the countdown still runs.
                if (CommonErrorRes.ERR_NO_FUNCTION == errorRes.getErrorCode()){
                    if (CommandCode.ID_SCREEN_SHOT == errorRes.getMsgId()) {
                        //协议不支持
                        onFail(505);
                    }
                }
            }
        }

        /**
         * The temp file is deleted unless finished is set. On a write failure, finished is set
         * only after this call, so the partial file is still removed. The listener is read when
         * the runnable runs, so if reset cleared it meanwhile, nothing is delivered.
         */
        private void onFail(final int errorcode) {
            if (!TextUtils.isEmpty(filePath) && !finished) {
                FileUtils.deleteFile(filePath + tempSuffix);
            }

            FunApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(errorcode);
                    }
                }
            });
        }

        private void onSuccess(final String path) {
            FunApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess(path);
                    }
                }
            });
        }

        private void onProgress(final int progress) {
            FunApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            });
        }

        /**
         * Returns quietly until both the head and the connection are in place. A non-positive
         * length fails with 401. The ack with start position 0 and error 0 asks for the file from
         * its first byte.
         */
        private void requestNextData() {
            if (!ready ||!hasTask) {
                return;
            }
            if (totalLength <= 0) {
                onFail(401);
                return;
            }

            ResponseTransFileHead headTransFileHead = new ResponseTransFileHead();
            headTransFileHead.setFileName(taskId);
            headTransFileHead.setFileType(259);
            headTransFileHead.setStartPos(0);
            headTransFileHead.setErrorCode(0);
            MessageSender.getInstance().sendStruct(CommandCode.ID_TRANS_FILE_HEAD_ACK, headTransFileHead, 1);
        }

        /**
         * Sends the finish ack with code 500 only while still connected and holding a task. The
         * temp file is renamed to the timestamped .jpg path and scanned with the jpg MIME type so
         * it appears in the media store.
         */
        private void finishFile(final String tmpFilePath) {
            if (ready && hasTask) {
                ResponseTransFinish responseTransFinish = new ResponseTransFinish(taskId, 500);
                MessageSender.getInstance().sendStruct(CommandCode.ID_TRANS_FILE_FINISH_ACK, responseTransFinish, 1);
            }

            File tmpFile = new File(tmpFilePath);
            if (tmpFile.exists()) {
                File realFile = new File(filePath);
                tmpFile.renameTo(realFile);
                CommonUtils.scanMedia(FunApplication.getInstance(), filePath,
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"));
            }
            onSuccess(filePath);
        }

        /**
         * Called through stopScreenShot at the end of each request, so the next transfer starts
         * from empty state and no listener.
         */
        public void reset() {
            taskId = "";
            filePath = "";
            totalLength = 0;
            receivedLength = 0;
            ready = false;
            hasTask = false;
            finished = false;
            listener = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // What 1 carries the data connection's state, sent by the ConnectionController that
            // got this handler in startConnection. What 10 maps to 420, and 11 and 12 map to 300.
            super.handleMessage(msg);
            if (msg == null) return;

            switch (msg.what) {
                case 1:
                    // 连接状态变化
                    // State 3 sets ready and may trigger the data request; states 2 and 0 clear
                    // ready.
                    switch (msg.arg1) {
                        case AbsSocketService.STATE_CONNECTED:
                            ready = true;
                            requestNextData();
                            break;

                        case AbsSocketService.STATE_CONNECTING:
                        case AbsSocketService.STATE_NONE:
                            ready = false;
                            break;
                    }
                    break;

                case MSG_ERROR:
                    onFail(msg.arg1);
                    break;

                case MSG_DATA:
                    // Only arg1 3 chunks are written, and none after finished. countdownTask is
                    // copied to a local because cancelTimer can null the field from another
                    // thread.
                    if (msg.arg1 == 3 && !finished) {
                        CountdownTask task = countdownTask;
                        if (task != null) {
                            task.setLeftTime(timeoutMs);
                        }
                        byte[] datas = (byte[]) msg.obj;
                        if (datas == null) return;

                        // The count is increased before the write. Each chunk reopens the temp
                        // file, seeks to its end and appends, so chunks must arrive in order.
                        receivedLength += datas.length;
                        RandomAccessFileWriter rw = null;
                        final String tmpFilePath = filePath + tempSuffix;
                        try {
                            rw = new RandomAccessFileWriter(tmpFilePath, "rw");
                            rw.seek(rw.length());
                            rw.write(datas);
                            rw.close();
                        } catch (Exception e) {
                            e.getMessage();
                            if (rw != null) {
                                try {
                                    rw.close();
                                } catch (Exception ignored) {
                                }
                            }
                            // onFail runs before finished is set so the partial temp file is
                            // deleted, and setting finished then drops any later chunks.
                            onFail(300);
                            finished = true;
                            return;
                        }

                        // The totalLength check avoids dividing by zero. For example, 150000 of
                        // 600000 bytes reports 25.
                        if (totalLength > 0) {
                            onProgress((int) (receivedLength * 100 / totalLength));
                        }

                        // Completion needs the count to equal the announced length exactly.
                        if (receivedLength == totalLength) {
                            finished = true;
                            finishFile(tmpFilePath);
                        }
                    }
                    break;

                case 11:
                    onFail(300);
                    break;

                case 10:
                    onFail(420);
                    break;

                case 12:
                    onFail(300);
                    break;

                default:
                    break;
            }
        }

        public void setListener(ScreenShotListener listener) {
            this.listener = listener;
        }

        @Override
        public void onMessageReceived(Message msg) {
            // What 7 is the dispatcher's message. arg1 1 is a protocol reply whose id is in arg2,
            // and arg1 3 is screenshot data, which is re-posted here so all file writes happen on
            // the handler thread in arrival order.
            if (7 == msg.what) {
                if (1 == msg.arg1) {
                    handleResponse(msg.arg2, msg.obj);
                } else if (3 == msg.arg1) {//接受截图
                    if (handler == null) return;
                    //将数据传递给handler
                    Message tmp = handler.obtainMessage(MSG_DATA);
                    tmp.arg1 = msg.arg1;
                    tmp.obj = msg.obj;
                    tmp.sendToTarget();
                }
            }
        }
    }
}
