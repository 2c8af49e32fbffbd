/*
 * Sends an APK from the phone to the connected TV. showConfirmDialog checks the preconditions and
 * asks the user. Its yes button leads to prepareTransfer, which opens a progress dialog and starts
 * the transfer through TransfileManager. Transfer callbacks and the cancel button only post
 * messages to one Handler. Each ending message goes through finishTransfer, which closes the
 * dialog, stops the connection and the countdown, notifies the result listener and reports the
 * outcome. On connection type 0, a Timer countdown posts a timeout unless progress keeps arriving.
 * The confirmShowing and transferring flags block a second dialog or transfer, and release()
 * clears everything when the owning screen goes away.
 */
package com.obrilor.remotecontrol.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.ScreenShotManager;
import com.obrilor.remotecontrol.transfile.TransfileCallback;
import com.obrilor.remotecontrol.transfile.TransfileConfig;
import com.obrilor.remotecontrol.transfile.TransfileManager;
import com.obrilor.remotecontrol.report.ReportConstants;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.CommonProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 对安装文件(APK)传输到电视的操作封装
 */
public class AppTransferHelper {
    public static final String TAG = "AppTransferAndInstall";

    public static final int MSG_START = 1;
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_SUCCESS = 3;
    public static final int MSG_ERROR = 4;
    public static final int MSG_CANCEL = 5;
    public static final int MSG_TIMEOUT = 6;

    /**
     * Static, so every helper instance shares it. It is passed to the transfer report, and
     * prepareTransfer puts it back to 1 when it bails out.
     */
    public static int transferType = 1;
    /**
     * Idle limit for the countdown. With periodMs of 1000 it allows ten ticks, and each progress
     * message restores the full amount.
     */
    public final int timeoutMs = 10 * 1000;//10s
    public final int periodMs = 1 * 1000;//1s

    private Context context = null;
    TransferResultListener resultListener;
    private CommonDialog confirmDialog;
    private CommonProgressDialog progressDialog;
    private Timer timer = null;
    private CountdownTask countdown = null;

    private boolean confirmShowing;
    private boolean transferring;
    private boolean countdownEnabled = false;

    public AppTransferHelper() {
    }

    /**
     * A Handler built without a Looper argument binds to the creating thread's Looper, so all UI
     * updates and finishTransfer calls run there. Messages that arrive while progressDialog is
     * null, before prepareTransfer creates it or after release nulls it, are dropped by the first
     * check.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog == null) {
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    //传输开始
                    progressDialog.setTitle(UiUtils.getStringRes(R.string.app_start_transfer));
                    startCountdown();
                    break;
                case MSG_PROGRESS:
                    //传输过程中，更新右侧进度
                    progressDialog.setTitle(String.format(UiUtils.getStringRes(R.string.app_transfer_update), (String) msg.obj));
                    // msg.obj must be an integer percent string such as "42", because
                    // Integer.valueOf parses it; the same text also fills the title.
                    progressDialog.setProgress(Integer.valueOf((String) msg.obj));
                    // Each progress update resets the remaining time to timeoutMs, so a timeout
                    // fires only after about ten seconds with no progress.
                    if (countdownEnabled) {
                        if (countdown != null) {
                            countdown.setLeftTime(timeoutMs);
                        }
                    }
                    break;
                case MSG_CANCEL:
                    //用户点击取消时
                    finishTransfer(3, UiUtils.getStringRes(R.string.app_transfer_cancel));
                    break;
                case MSG_ERROR:
                    String info = (String) msg.obj;
                    // info can be null or empty here; finishTransfer then substitutes the generic
                    // failure text.
                    finishTransfer(2, info);
                    break;
                case MSG_TIMEOUT:
                    //传输过程中，服务器不响应，超时
                    finishTransfer(2, UiUtils.getStringRes(R.string.app_transfer_timeout));
                    break;
                case MSG_SUCCESS:
                    //传输成功
                    finishTransfer(1, UiUtils.getStringRes(R.string.app_transfer_success));
                    break;
            }
        }
    };

    /**
     * 传输结束处理函数
     *
     * @param state 1成功，2失败，3取消
     */
    private void finishTransfer(int state, String title) {
        title = TextUtils.isEmpty(title) ? UiUtils.getStringRes(R.string.app_transfer_fail) : title;
        transferring = false;
        boolean isSuccess = (state == 1);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            FunApplication.getInstance().postToast(title);
        }
        TransfileManager.getInstance().stopConnection();
        stopCountdown();
        if (resultListener != null) {
            resultListener.onResult(isSuccess);
        }
        //上报传输结果信息
        ReportManager.getInstance().reportTransfer(state, state == 1 ? "" : title, transferType);
    }

    private void startCountdown() {
        if (countdownEnabled) {
            // A fresh Timer is created for each transfer. The first tick runs at once (delay 0),
            // then one tick runs every periodMs.
            timer = new Timer();
            countdown = new CountdownTask(periodMs, timeoutMs);
            timer.schedule(countdown, 0, countdown.period);
        }
    }

    /**
     * 点击确认后，开始传输
     * <p>
     * 1、进度dialog出现；
     * 2、准备连接、认证、传输；
     *
     * @param type
     * @param info
     */
    private void beginTransfer(final int type, final TransfileConfig info) {
        // The static type is set before the checks in prepareTransfer, which reset it to 1 if they
        // fail.
        transferType = type;
        prepareTransfer(info);
    }

    private void onConfirmDismissed(DialogInterface dialog) {
        confirmShowing = false;
    }

    /**
     * This also clears countdownEnabled, so the countdown stays off until prepareTransfer sets it
     * again for the next transfer.
     */
    private void stopCountdown() {
        if (!countdownEnabled) {
            return;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        countdownEnabled = false;
    }

    /**
     * Runs on the Timer's background thread and only posts MSG_TIMEOUT to the handler; it never
     * touches the UI. Example: with leftTime 10000 and period 1000, leftTime reaches 0 on the
     * tenth tick, about nine seconds after start, because the first tick is immediate.
     */
    class CountdownTask extends TimerTask {
        private int leftTime = 0;
        private int period = 0;

        private boolean running = true;

        public CountdownTask(int period, int leftTime) {
            this.period = period;
            this.leftTime = leftTime;
        }

        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }

        @Override
        public void run() {
            if (running) {
                leftTime -= period;
                // After the timeout is posted once, running turns false and the next tick cancels
                // this task, so MSG_TIMEOUT is sent at most once per task.
                if (leftTime <= 0) {
                    handler.sendEmptyMessage(MSG_TIMEOUT);
                    running = false;
                }
            } else {
                cancel();
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Dismisses both dialogs, drops the transfer callbacks and the countdown, and clears the
     * listener, flags and context. Afterwards showConfirmDialog returns early, because context
     * stays null until setContext is called again.
     */
    public void release() {
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        TransfileManager.getInstance().clearCallbacks();
        stopCountdown();
        resultListener = null;
        confirmShowing = false;
        transferring = false;
        this.context = null;
    }

    public void setResultListener(TransferResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 真正执行传输
     * <p>
     * 传输回调的处理；
     *
     * @param info
     */
    private void sendTransferRequest(final TransfileConfig info) {
        // Queued first, so the start title and the countdown are handled before any progress or
        // finish message from the callbacks below.
        handler.sendEmptyMessage(MSG_START);
        // Each callback only forwards a message to the handler, which does the UI work and the
        // cleanup.
        TransfileManager.getInstance().startTransfer(257, info, new TransfileCallback() {
            @Override
            public void onTransferStart() {
            }

            @Override
            public void onTransferFinish() {
                handler.sendEmptyMessage(MSG_SUCCESS);
            }

            @Override
            public void onTransferError(int errorCode, String errMsg) {
                // obtain stores the boxed errorCode in obj, which is then replaced by errMsg, so
                // the handler reads obj as the String shown to the user.
                Message message = Message.obtain(handler, MSG_ERROR, errorCode);
                message.obj = errMsg;
                message.sendToTarget();
            }

            @Override
            public void onProgress(String uppercent) {
                DebugLog.traceLog("onTransfering uppercent=" + uppercent);
                Message.obtain(handler, MSG_PROGRESS, uppercent).sendToTarget();
            }
        });
    }

    /**
     * 准备工作
     * <p>
     * 1、文件是否存在；
     * 2、是否连接上TV；
     * 3、启动progress dlg；
     * 4、发送传输请求；
     *
     * @param info
     */
    private void prepareTransfer(TransfileConfig info) {
        // These two checks end with only a toast and no dialog, leaving transferring false.
        if (!StorageUtils.isUriReadable(info.getFileUri())) {
            //安装文件已不存在
            FunApplication.getInstance().postToastResource(R.string.apk_not_exist);
            transferType = 1;
            return;
        }
        if (!CommonUtils.isTvConnected(false)) {
            //未连上TV
            FunApplication.getInstance().postToastResource(R.string.disconnect);
            transferType = 1;
            return;
        }
        // Set before the dialog appears, so showConfirmDialog rejects new requests until
        // finishTransfer or release clears it.
        transferring = true;
        //连接类型为0时启用超时计时
        if (ConnectManager.getInstance().getConnectType() == 0) {
            countdownEnabled = true;
        } else {
            countdownEnabled = false;
        }
        // The progress dialog must exist before sendTransferRequest posts MSG_START, because the
        // handler ignores messages while it is null. Its cancel button posts MSG_CANCEL through
        // cancelListener.
        progressDialog = UiUtils.createProgressDialog(context, context.getString(R.string.transfer_file_dialog_content_text), UiUtils.getStringRes(R.string.app_start_transfer), -1, cancelListener);
        progressDialog.show();
        // Starts timing for the transfer report that finishTransfer sends.
        ReportManager.getInstance().startTiming(ReportConstants.ACTION_TRANSFER);
        sendTransferRequest(info);
    }

    private CommonProgressDialog.CancelListener cancelListener = new CommonProgressDialog.CancelListener() {
        @Override
        public void onCancel() {
            handler.sendEmptyMessage(MSG_CANCEL);
        }
    };

    /**
     * Public entry point; the confirm dialog it builds is always cancelable.
     */
    public void transferApp(final TransfileConfig info, int type) {
        showConfirmDialog(info, type, true);
    }

    /**
     * 对外API
     * <p>
     * 安装app之前的确认dialog
     *
     * @param info
     * @param type
     */
    public void showConfirmDialog(final TransfileConfig info, int type, boolean cancelable) {
        // Guards run in this order: install permission, an open dialog or running transfer, null
        // info or context, TV connection, and a running screenshot session. Any failure returns
        // without building a dialog.
        if (!AccountManager.getInstance().isAppInstallAllowed()) {
            FunApplication.getInstance().postToastResource(R.string.apk_transfer_not_open);
            return;
        }
        if (confirmShowing || transferring) {
            return;
        }
        if (info == null || context == null) {
            return;
        }
        if (!CommonUtils.isTvConnected(false)) {
            FunApplication.getInstance().postToastResource(R.string.toast_app_disconnect);
            return;
        }
        if (ScreenShotManager.getInstance().isRunning()) {
            FunApplication.getInstance().postToastResource(R.string.toast_app_transfering_file);
            return;
        }
        // Cleared again only by onConfirmDismissed or release.
        confirmShowing = true;
        String str = String.format(UiUtils.getStringRes(R.string.app_install_to_tv_title), info.getFileName());
        String content = UiUtils.wrapText(str, 26);
        // The yes button calls beginTransfer with the caller's type; the no button has no action.
        confirmDialog = UiUtils.createOkCancelDialog(context, "", content, UiUtils.getStringRes(R.string.common_btn_yes), () -> {
            beginTransfer(type, info);
        }, UiUtils.getStringRes(R.string.common_btn_no), null);
        confirmDialog.setCancelable(cancelable);
        // The dismiss listener resets confirmShowing whenever this dialog goes away, so a later
        // request can open a new one.
        confirmDialog.setOnDismissListener(dialog -> onConfirmDismissed(dialog));
    }

    /**
     * 传输回调
     */
    public interface TransferResultListener {
        void onResult(boolean success);
    }
}
