/*
 * Shows the About screen, where the user can upload the phone's log files, open feedback, read the
 * disclaimer, check for an app update, reach the TV log screen and, on channels ending in "test",
 * toggle between two server networks. uploadLogs renames each non-empty log file and hands it to
 * uploadLogFile. pendingUploadCount and uploadFailed are shared by those callbacks and
 * onUploadFailed, so that one outcome toast appears when the count reaches zero. The update check
 * is answered through onResult, because onCreate registers this activity with UpdateManager and
 * onDestroy unregisters it. initView must create loadingDialog before any click handler shows it.
 */
package com.obrilor.remotecontrol.user.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.AddressConst;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.model.UpdatePkgEntity;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.LogUploader;
import com.obrilor.remotecontrol.util.LogUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.user.update.UpdateListener;
import com.obrilor.remotecontrol.user.update.UpdateManager;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.Date;

import rx.Subscriber;
import rx.Subscription;

public class AboutActivity extends BaseActivity implements UpdateListener {
    private static final String TAG = AboutActivity.class.getSimpleName();
    /**
     * Key and secret handed to FeedbackAPI.init in onCreate.
     */
    private static final String FEEKBACK_APPKEY = "YOUR_FEEDBACK_APP_KEY";
    private static final String AUTH_SECRET = "YOUR_FEEDBACK_APP_SECRET";
    @BindView(R.id.rl_switch_net)
    RelativeLayout mRlSwitchIp;
    @BindView(R.id.tv_ip_desc)
    TextView mTvIpDesc;
    @BindView(R.id.tv_check_update_desc)
    TextView mTvUpdateDesc;
    /**
     * One dialog serves both the log upload and the update check; it is created in initView and
     * retitled before each show.
     */
    private LoadingDialog loadingDialog;
    /**
     * Number of listed log files not yet finished; uploadLogs sets it to the file count and each
     * file lowers it by one, whether skipped, failed or sent.
     */
    private int pendingUploadCount = 0;
    /**
     * Set by onUploadFailed so that the last successful callback still reports failure if an
     * earlier file failed.
     */
    private boolean uploadFailed = false;
    private File[] logFiles;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about;
    }

    /**
     * Uploads one file and adds its subscription to mSubscriptions. Each callback path lowers
     * pendingUploadCount by one, and the file is deleted only when the response is ok.
     */
    private void uploadLogFile(@NonNull final File logFile) {
        Subscription s = LogUploader.uploadLog(this, logFile, new Subscriber<BaseMessageResponse<Void>>() {
            @Override
            public void onError(Throwable throwable) {
                // A transport error counts the file as finished before onUploadFailed checks
                // whether it was the last one.
                pendingUploadCount--;
                onUploadFailed();
            }

            @Override
            public void onNext(BaseMessageResponse<Void> result) {
                if (result != null && result.isOk()) {
                    pendingUploadCount--;
                    // Only the last outstanding upload shows the outcome toast, which is the failure
                    // toast if any upload failed. For example, with
                    // 3 files where one is skipped, the count goes 3 to 2, then two successes take
                    // it to 1 and then 0, and the toast fires.
                    if (pendingUploadCount == 0) {
                        if (uploadFailed) {
                            onUploadFailed();
                        } else {
                            FunApplication.getInstance().postToastResource(R.string.toast_upload_log_success);
                            loadingDialog.dismiss();
                        }
                    }
                    // The local file is removed only after an ok response, so a rejected or failed
                    // file stays in the log directory.
                    LogUtils.deleteFile(logFile.getAbsolutePath());
                } else {
                    // A null or non-ok response is handled the same as an error.
                    pendingUploadCount--;
                    onUploadFailed();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
        mSubscriptions.add(s);
    }

    /**
     * Uploads every file in the directory at logDirPath. The count is set to the number of entries
     * before any upload starts, so an early callback cannot reach zero while files are still
     * queued.
     */
    private void uploadLogs(String logDirPath) {
        File logDirFiles = new File(logDirPath);
        // Because && binds tighter than ||, this reads as: directory missing, or list() non-null
        // and empty. A null list() falls through to the checks below.
        if (!logDirFiles.exists() || logDirFiles.list() != null && logDirFiles.list().length <= 0) {
            // 显示无log
            loadingDialog.dismiss();
            FunApplication.getInstance().postToastResource(R.string.toast_no_tv_log_any_more);
            return;
        }

        if (logDirFiles.exists() && logDirFiles.isDirectory()) {
            logFiles = logDirFiles.listFiles();
            if (logFiles != null && logFiles.length > 0) {
                // 开始上传log文件
                pendingUploadCount = logFiles.length;
                // Reset for each batch so that a failure in an earlier batch does not mark this
                // one as failed.
                uploadFailed = false;
                // 上传log文件
                for (File destFile : logFiles) {
                    // Null entries, empty files and directories are skipped but still counted
                    // down; if a skip brings the count to zero, the no-log toast shows.
                    if (destFile != null && destFile.length() > 0 && destFile.isFile()) {
                        // The name carries the current time and the WLAN MAC address, as
                        // android_log_<date>_<mac>.txt. The file is moved into the log directory
                        // under that name unless that name is already taken, and the resulting
                        // file is what gets uploaded.
                        String fileName = String.format("android_log_%s_%s.txt", LogUtils.fileNameDateFormat.format(new Date()), CommonUtils.getWlanMacAddress());
                        String destFilePath = String.format("%s%s", FileUtils.getLogDirectory(AboutActivity.this), fileName);
                        File newFile = new File(destFilePath);
                        // If the new name is already taken or the rename fails, the file is
                        // uploaded under its old name. For example, two files renamed within the
                        // same formatted time get the same name, so the second one keeps its own
                        // name.
                        if (newFile.exists() || !destFile.renameTo(newFile)) {
                            newFile = destFile;
                        }
                        uploadLogFile(newFile);
                    } else {
                        pendingUploadCount--;
                        if (pendingUploadCount == 0) {
                            loadingDialog.dismiss();
                            FunApplication.getInstance().postToastResource(R.string.toast_no_tv_log_any_more);
                        }
                    }
                }
            } else {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * Always records the failure, but only when nothing is pending does it close the dialog and
     * show the failure toast.
     */
    private void onUploadFailed() {
        uploadFailed = true;
        if (pendingUploadCount == 0) {
            loadingDialog.dismiss();
            FunApplication.getInstance().postToastResource(R.string.toast_log_upload_fail);
        }
    }

    @OnClick({R.id.rl_feedback})
    void onFeedbackClick() {
        // When the app config from AccountManager has feedback open, the FeedbackAPI screen opens;
        // otherwise the in-app FeedbackActivity form is used.
        if (AccountManager.getInstance().getAppConfig().isFeedBackOpen())
            FeedbackAPI.openFeedbackActivity();
        else
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick({R.id.rl_disclaimer})
    void onDisclaimerClick() {
        // Opens the disclaimer page bundled in the app's assets in WebViewActivity, titled with
        // the disclaimer string.
        Intent intent = new Intent();
        intent.putExtra(WebViewActivity.EXTRA_URI,
                Uri.parse(String.format(
                        "file:///android_asset/law/vstatement.html")));
        intent.putExtra(WebViewActivity.EXTRA_TITLE, getResources()
                .getString(R.string.disclaimer));
        intent.setClass(AboutActivity.this, WebViewActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.rl_check_update})
    void onCheckUpdateClick() {
        loadingDialog.setTitle(getString(R.string.loading_check_version));
        // The dialog stays up until onResult dismisses it.
        loadingDialog.show();
        UpdateManager.checkUpdate(this);
    }

    @OnClick({R.id.rl_tv_log_upload})
    void onTvLogUpload() {
        // Without a connected TV, the user is sent to the device list instead.
        if (!CommonUtils.isTvConnected(true)) {
            goToActivity(AboutActivity.this, DeviceListActivity.class);
            return;
        }
        BasicInfo connectDevice = ConnectManager.getInstance().getConnectedDevice();
        // Only a device whose connectType is 0 and that reports a Wi-Fi IP opens LogActivity; any
        // other device, or one without an IP, gets the connect tip.
        if (connectDevice != null && connectDevice.connectType == 0) {
            if (TextUtils.isEmpty(connectDevice.getWifiIp())) {
                FunApplication.getInstance().postToastResource(R.string.connect_tip);
                return;
            }
            Intent intent = new Intent(this, LogActivity.class);
            startActivity(intent);
        } else {
            FunApplication.getInstance().postToastResource(R.string.connect_tip);
            return;
        }
    }

    @OnClick({R.id.rl_log_upload})
    void onLogUploadClick() {
        loadingDialog.setTitle(getString(R.string.loading_upload_log));
        loadingDialog.show();
        uploadLogs(FileUtils.getLogDirectory(AboutActivity.this));
    }

    @OnClick(R.id.rl_switch_net)
    void onSwitchIpClick(){
        // Flips the global AddressConst flag, relabels the row, logs out, and asks the app action
        // to switch network.
        AddressConst.isOnline = !AddressConst.isOnline;
        mTvIpDesc.setText(AddressConst.isOnline ? R.string.about_public_net : R.string.about_inner_net);
        AccountManager.getInstance().logout(false);
        FunApplication.getInstance().getAppAction().switchNetwork();
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.about, View.INVISIBLE);
        setTranslucentStatus();
        // A channel name ending in "test" in any case, for example "BetaTest", appends "T" to the
        // version text and shows the network switch row; any other channel hides it.
        String channel = CommonUtils.getUmengChannel(this);
        String version = String.format(getString(R.string.about_cur_version),
                CommonUtils.getVersionName(this));
        if (!TextUtils.isEmpty(channel) && channel.toLowerCase().endsWith("test"))
            version += "T";
        this.mTvUpdateDesc.setText(version);
        if (!TextUtils.isEmpty(channel) && channel.toLowerCase().endsWith("test")) {
            mRlSwitchIp.setVisibility(View.VISIBLE);
            mTvIpDesc.setText(getString(AddressConst.isOnline ? R.string.about_public_net : R.string.about_inner_net));
        } else {
            mRlSwitchIp.setVisibility(View.GONE);
        }
        // Not cancelable, so the user cannot close it while uploads or the update check are
        // running.
        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.loading_upload_log));
        loadingDialog.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FeedbackAPI is set up here, before any click can call openFeedbackActivity. The listener
        // is registered so that checks started from this screen reach onResult.
        FeedbackAPI.init(FunApplication.getInstance(),FEEKBACK_APPKEY, AUTH_SECRET);
        FeedbackAPI.setLogEnabled(false);
        FeedbackAPI.setTranslucent(false);
        UpdateManager.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops UpdateManager from calling into a destroyed activity.
        UpdateManager.setListener(null);
    }

    @Override
    public void onResult(int status, Object object) {

        // The dialog is closed first, whatever the status.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Status 4 shows the newest-version toast. Status 0 starts the update, casting object to
        // UpdatePkgEntity. Statuses 1 and 2 show the update-failure and no-network toasts. Any
        // other status only closes the dialog.
        if (4 == status) {
            FunApplication.getInstance().postToastResource(R.string.about_newest_version);
        } else if (status == 0) {
            UpdateManager.startUpdate(this, (UpdatePkgEntity) object);
        } else if (1 == status) {
            FunApplication.getInstance().postToastResource(R.string.toast_update_fail);
        } else if (2 == status) {
            FunApplication.getInstance().postToastResource(R.string.net_not_open);
        }
    }
}
