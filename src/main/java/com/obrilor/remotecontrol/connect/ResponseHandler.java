/*
 * Reacts to messages from the connection layer. A "response" message is routed by command code to
 * a handler that updates the stored device info, the app list and the pending install tasks, posts
 * toasts and sends statistics through ReportManager. A "waiting" message arms a 15-second watchdog
 * on the application handler. A heartbeat response clears the watchdog; if nothing clears it,
 * message 10 goes to ConnectManager's event handler. The watchdog state lives in one shared
 * Runnable, so arming, clearing and cancelling all refer to the same pending task.
 */
package com.obrilor.remotecontrol.connect;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.database.FileRecord;
import com.obrilor.remotecontrol.g.BasicInfoResult;
import com.obrilor.remotecontrol.model.ApkInfo;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadRes;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.LinkTypeTip;
import com.obrilor.remotecontrol.protocol.ResponseAppOperResult;
import com.obrilor.remotecontrol.protocol.ResponseInstallAppResult;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.stat.InstallStat;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class ResponseHandler {
    /**
     * Kept as a single instance because removeCallbacks only cancels the exact Runnable that was
     * posted; posting a fresh object each time would leave earlier timeouts unremovable.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onConnectionLost();
        }
    };

    /**
     * Runs when the watchdog fires. If ConnectManager has no event handler at that moment, the
     * loss is only logged and no message is sent.
     */
    private void onConnectionLost() {
        DebugLog.traceLog("connectionLost");
        Handler handler = ConnectManager.getInstance().getEventHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(10));

        } else {
            DebugLog.debugLog("handler is null");
        }
    }

    /**
     * msgType is a CommandCode value and object is cast to the payload type of that code, so a
     * payload of another type throws ClassCastException. Null payloads are skipped, except for the
     * connect response, and unknown codes fall through with no effect.
     */
    private void dispatchResponse(int msgType, Object object) {
        switch (msgType) {
            // basic info acknowledged
            case CommandCode.ID_COLLECTINFO:
                BasicInfo basicInfo = (BasicInfo) object;
                if (basicInfo != null) {
                    // Both managers are updated before BasicInfoResult is posted, so the current
                    // device is already set when the event goes out.
                    TbasicManager.getInstance().updateTbasicInfo(basicInfo);
                    ConnectManager.getInstance().setCurrentDevice(basicInfo);
                    EventBus.getDefault().post(new BasicInfoResult(true, basicInfo));
                }
                break;
            // apk install result
            case CommandCode.ID_INSTALL_APP_RESULT_ACK:
                ResponseInstallAppResult installAppResult = (ResponseInstallAppResult) object;
                if (installAppResult != null) {
                    boolean isSuccess = false;
                    // Code 30 shows a success toast and reloads the app list, and 31 shows a
                    // failure toast. Any other code also counts as success but shows no toast:
                    // code 5, for example, gives isSuccess true and a report state of 1.
                    if (installAppResult.getErrorCode() == 30) {
                        FunApplication.getInstance().postToast(String.format(UiUtils.getStringRes(R.string.toast_apk_install_success),
                                installAppResult.getFileName()));
                        FunApplication.getInstance().getAppManager().loadAppList();
                        isSuccess = true;
                    } else if (installAppResult.getErrorCode() == 31) {
                        FunApplication.getInstance().postToast(String.format(UiUtils.getStringRes(R.string.toast_apk_install_fail),
                                installAppResult.getFileName()));
                        isSuccess = false;
                    } else {
                        isSuccess = true;
                    }
                    FileRecord installRecord = TbasicManager.getInstance().getLastUnfinishedTask();
                    String lastInstallFile = null;
                    if (installRecord != null) {
                        lastInstallFile = installRecord.getFileName();
                    }
                    // The pending task is dropped only if its file name equals the reported one
                    // and the install counted as success. A failure, or a result for another file,
                    // leaves the record in place.
                    if (lastInstallFile != null
                            && lastInstallFile.equals(installAppResult.getFileName())
                            && isSuccess) {
                        TbasicManager.getInstance().removeUnfinishedTask(installRecord);
                    }
                    // The report state is 1 with an empty message on success, and 2 with the
                    // install-failure string otherwise.
                    ReportManager.getInstance().report(new InstallStat(isSuccess ? 1 : 2,
                            isSuccess ? "" : UiUtils.getStringRes(R.string.toast_install_fail)));
                }
                break;
            // app open / uninstall result
            case CommandCode.ID_APP_OPERATION_RESULT_ACK:
                ResponseAppOperResult appOperResult = (ResponseAppOperResult) object;
                if (appOperResult != null) {
                    String appName = "";
                    // A non-system app's label comes from the package name. A system app found by
                    // activity name overrides it.
                    ApkInfo apkInfo = FunApplication.getInstance().getAppManager().getAppByPackage(appOperResult.getPackageName());
                    if (apkInfo != null && !apkInfo.getType().equals("system")) {
                        appName = apkInfo.getLabel();
                    }
                    if (!TextUtils.isEmpty(appOperResult.getActivityName())) {
                        ApkInfo systemApkInfo = FunApplication.getInstance().getAppManager().getAppByActivity(appOperResult.getActivityName());
                        if (systemApkInfo != null && systemApkInfo.getType().equals("system")) {
                            appName = systemApkInfo.getLabel();
                        }
                    }
                    boolean success = false;
                    // Only an uninstall falls back to the package name when no label was found. An
                    // open of an unknown app toasts just the success or failure text, with an
                    // empty name in front.
                    if (appOperResult.getOperation() == 1) {
                        if (appOperResult.getRetCode() == 0) {
                            appName += UiUtils.getStringRes(R.string.toast_app_open_success);
                            success = true;
                        } else {
                            appName += UiUtils.getStringRes(R.string.toast_app_open_fail);
                            success = false;
                        }
                        FunApplication.getInstance().postToast(appName);
                    } else if (appOperResult.getOperation() == 2) {
                        if (TextUtils.isEmpty(appName)) {
                            appName = appOperResult.getPackageName();
                        }
                        if (appOperResult.getRetCode() == 0) {
                            appName += UiUtils.getStringRes(R.string.toast_app_uninstall_success);
                            // The package leaves the local app list only when the uninstall
                            // reports return code 0.
                            FunApplication.getInstance().getAppManager().removeApp(appOperResult.getPackageName());
                            success = true;
                        } else {
                            appName += UiUtils.getStringRes(R.string.toast_app_uninstall_fail);
                            success = false;
                        }
                        FunApplication.getInstance().postToast(appName);
                    } else {
                        success = false;
                    }

                    // Operation 1 maps to report type 3 and operation 2 to type 2. Any other
                    // operation keeps -1, so it is neither timed nor reported.
                    int reportType = -1;
                    if (appOperResult.getOperation() == 1) {
                        reportType = 3;
                    } else if (appOperResult.getOperation() == 2) {
                        reportType = 2;
                    }
                    if (reportType > 0) {
                        // The timing being finished is the one kept under the same type, so this
                        // value measures from when that timing was started until now.
                        int resultTime = ReportManager.getInstance().finishTiming(reportType);
                        ReportManager.getInstance().reportAppInstall(reportType, 2,
                                appOperResult.getPackageName(), success ? 1 : 2,
                                resultTime, appName);
                    }
                }

                break;
            // connection type tip
            case CommandCode.ID_CONNECT_RSP:
                LinkTypeTip linkTypeTip = (LinkTypeTip) object;
                if (linkTypeTip != null) {
                    FunApplication.getInstance().postToast(linkTypeTip.linkTip);
                }
                // The disconnect happens even when the tip payload is null, so this response
                // always ends the connection.
                ConnectManager.getInstance().disconnect();
                break;
            case CommandCode.ID_HEART_PACKAGE:
                // A heartbeat only clears the watchdog; it stays off until the next waiting
                // message arms it again.
                removeTimeout();
                break;
            // apk download / install progress
            case CommandCode.ID_DOWNLOAD_APK_ACK:
                ApkDownloadRes downloadRes = (ApkDownloadRes) object;
                if (downloadRes != null) {

                    // Every progress result is stored before its code is checked, so intermediate
                    // states are visible to the app manager too.
                    FunApplication.getInstance().getAppManager().putDownloadResult(downloadRes);

                    // ERR_LOAD_START starts a timer keyed by package name, and the three end
                    // states finish it. A negative elapsed value is clamped to 0 before reporting.
                    if (ApkDownloadRes.ERR_LOAD_START == downloadRes.getErrCode()) {
                        ReportManager.getInstance().startTimingByUuid(downloadRes.getPackageName());
                    } else if (ApkDownloadRes.ERR_LOAD_FAIL == downloadRes.getErrCode()
                            || ApkDownloadRes.ERR_INSTALL_FAIL == downloadRes.getErrCode() ||
                            ApkDownloadRes.ERR_INSTALL_SUCCESS == downloadRes.getErrCode()) {
                        int resultTime = Math.max(ReportManager.getInstance().finishTimingByUuid(downloadRes.getPackageName()), 0);
                        // State 1 is reported only for ERR_INSTALL_SUCCESS; a load failure or an
                        // install failure both report 2.
                        int info_state = 2;
                        if (ApkDownloadRes.ERR_INSTALL_SUCCESS == downloadRes.getErrCode()) {
                            info_state = 1;
                        }
                        ReportManager.getInstance().reportAppInstall(1, 1,
                                downloadRes.getPackageName(),
                                info_state, resultTime, downloadRes.getErrString());

                        // The stored result is removed only on an end state, so a package that
                        // never reaches one keeps its entry.
                        FunApplication.getInstance().getAppManager().removeDownloadResult(downloadRes.getPackageName());

                        // The list is reloaded only when the newly installed package is not
                        // already known, which avoids a reload for a package that is already
                        // listed.
                        if (ApkDownloadRes.ERR_INSTALL_SUCCESS == downloadRes.getErrCode()
                                && !FunApplication.getInstance().getAppManager().hasApp(downloadRes.getPackageName())) {
                            FunApplication.getInstance().getAppManager().loadAppList();
                        }
                    }
                }
                break;
        }
    }

    private void startTimeout() {
        // Removing before posting keeps at most one timeout pending and restarts the full 15000 ms
        // each time a new wait begins.
        FunApplication.getInstance().getHandler().removeCallbacks(timeoutTask);
        FunApplication.getInstance().getHandler().postDelayed(timeoutTask, 15000L);
    }

    private void removeTimeout() {
        FunApplication.getInstance().getHandler().removeCallbacks(timeoutTask);
    }

    /**
     * Public way to stop the watchdog, for example before the owner stops feeding messages in; it
     * does not trigger the connection-lost path.
     */
    public void cancel() {
        removeTimeout();
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            // response received
            case 7:
                // arg2 carries the command code and obj carries the decoded payload; the what
                // value 7 only marks the message as a response.
                dispatchResponse(message.arg2, message.obj);
                break;
            // waiting for a response
            case 13:
                // Each waiting message re-arms the watchdog, so a steady stream of them postpones
                // the timeout indefinitely.
                startTimeout();
                break;
            default:
                break;
        }
    }
}
