/*
 * Runs the About screen, where each row starts one action: an app update check, feedback, the
 * disclaimer page, local log upload, the TV log screen, and, on test channels only, toggling
 * AddressConst.isOnline. The update check is asynchronous: onCheckUpdateClick shows the shared
 * loading dialog, and UpdateManager reports back through onUpdateReturned, which closes it. Log
 * upload sends one request per non-empty file and counts replies in mRemainCount and
 * mUploadFailed, which all the callbacks share. The dialog closes and a single result toast
 * appears only when the last reply arrives. The one loading dialog serves both operations and is
 * retitled before each show.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.absinterface.UpdateListener;
import com.obrilor.remotecontrol.api.AddressConst;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.g.AccountManager;
import com.obrilor.remotecontrol.g.ConnectionManager;
import com.obrilor.remotecontrol.i.DeviceInfo;
import com.obrilor.remotecontrol.m.UpdateManager;
import com.obrilor.remotecontrol.model.UpdatePkgEntity;
import com.obrilor.remotecontrol.n.DialogUtils;
import com.obrilor.remotecontrol.n.EventLogger;
import com.obrilor.remotecontrol.n.LogFileUtils;
import com.obrilor.remotecontrol.n.LogUploadApi;
import com.obrilor.remotecontrol.n.NetworkUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;

import e.m;
import e.n;

import java.io.File;

public class AboutActivity extends BaseActivity implements UpdateListener {
    private static final String TAG = AboutActivity.class.getSimpleName();

    /**
     * Number of entries in the current batch still awaiting a reply. It starts at the directory
     * entry count and drops once for each skipped entry and for each reply, whether it succeeded
     * or failed.
     */
    private int mRemainCount = 0;
    /**
     * Set by any failed reply in the current batch, so that the final successful reply still ends
     * with the failure toast.
     */
    private boolean mUploadFailed = false;
    /**
     * Created in initView and shared by the update check and the log upload; the click handlers
     * use it without a null check.
     */
    private LoadingDialog mLoadingDialog;

    @Bind(R.id.tv_ip_desc)
    TextView mTvIpDesc;

    @Bind(R.id.tv_check_update_desc)
    TextView mTvUpdateDesc;

    @Bind(R.id.rl_switch_net)
    RelativeLayout mRlSwitchIp;

    private File[] mFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come before initView, which reads the bound view fields.
        ButterKnife.bind(this);

        initView();
        // Cleared again in onDestroy; update results arrive in onUpdateReturned.
        UpdateManager.setUpdateListener(this);
    }

    private void initView() {
        initHeadBar(0, R.string.about, 4);
        setTranslucentStatus();
        String channel = NetworkUtils.getChannel(this);
        String mCurVersion = "当前版本" + NetworkUtils.getVersionName(this);
        // The channel test ignores case. For example, "qa_Test" lowercases to "qa_test", which
        // ends with "test", so the version text gets a trailing "T" and the network switch row is
        // shown.
        if (!TextUtils.isEmpty(channel) && channel.toLowerCase().endsWith("test")) {
            mCurVersion = mCurVersion + "T";
        }
        mTvUpdateDesc.setText(mCurVersion);

        if (!TextUtils.isEmpty(channel) && channel.toLowerCase().endsWith("test")) {
            mRlSwitchIp.setVisibility(View.VISIBLE);
            mTvIpDesc.setText(AddressConst.isOnline ? "公网" : "内网");
        } else {
            mRlSwitchIp.setVisibility(View.GONE);
        }

        mLoadingDialog = DialogUtils.createLoadingDialog(this, "日志上传中");
        // Not cancelable, so the back key cannot close it while a check or upload is pending; only
        // the result paths dismiss it.
        mLoadingDialog.setCancelable(false);
    }

    @Override
    public void onUpdateReturned(int updateStatus, Object updateObject) {
        // The dialog is closed for every status, including values that none of the branches below
        // handle.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // 4: already up to date, 0: update available, 1: check failed, 2: no network
        if (4 == updateStatus) {
            FunApplication.getInstance().showToast("当前已是最新版本");
        } else if (updateStatus == 0) {
            UpdateManager.showUpdateDialog(AboutActivity.this, (UpdatePkgEntity) updateObject);
        } else if (1 == updateStatus) {
            FunApplication.getInstance().showToast("检查更新失败");
        } else if (2 == updateStatus) {
            FunApplication.getInstance().showToast("未连接网络");
        }
    }

    @OnClick(R.id.rl_feedback)
    void onFeedbackClick() {
        // The flag is inverted here: when it is false the in-app FeedbackActivity opens, and when
        // it is true the FeedbackAPI screen opens.
        if (!AccountManager.getInstance().getConfig().isFeedBackOpen()) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        } else {
            FeedbackAPI.openFeedbackActivity();
        }
    }

    @OnClick(R.id.rl_check_update)
    void onCheckUpdateClick() {
        mLoadingDialog.setTitle("检查更新中");
        mLoadingDialog.show();
        // The result comes back through onUpdateReturned via the listener registered in onCreate.
        UpdateManager.checkUpdate(this);
    }

    @OnClick(R.id.rl_disclaimer)
    void onDisclaimerClick() {
        Intent intent = new Intent();
        intent.putExtra("fun.intent.extra.WEB_VIEW_URI", Uri.parse("http://remote.example/vstatement.html"));
        intent.putExtra("fun.intent.extra.WEB_VIEW_TITLE", getResources().getString(R.string.disclaimer));
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_log_upload)
    void onLogUploadClick() {
        String path = LogFileUtils.getLogDir(this);
        mLoadingDialog.setTitle("日志上传中");
        mLoadingDialog.show();
        uploadLogFile(path);
    }

    private void uploadLogFile(String logPath) {
        File file = new File(logPath);
        // A missing path, or a directory listing zero entries, ends at once with the
        // nothing-to-upload toast. list() returns null for a non-directory, which then falls
        // through the directory check below.
        if (!file.exists() || (file.list() != null && file.list().length <= 0)) {
            mLoadingDialog.dismiss();
            FunApplication.getInstance().showToast("没有日志需要上传");
            return;
        }
        if (file.exists() && file.isDirectory()) {
            mFiles = file.listFiles();
            if (mFiles != null && mFiles.length > 0) {
                // Example: three entries, one an empty file. The count starts at 3, the empty file
                // drops it to 2, and two uploads start. The first success leaves 1; the second
                // leaves 0 and, with no failure seen, shows the success toast.
                mRemainCount = mFiles.length;
                mUploadFailed = false;
                boolean started = false;
                for (File temp : mFiles) {
                    // Only non-empty regular files are uploaded; subdirectories and zero-length
                    // files are counted off at once.
                    if (temp != null && temp.length() > 0 && temp.isFile()) {
                        started = true;
                        uploadLogFile(temp);
                    } else {
                        mRemainCount--;
                    }
                }
                // If every entry was skipped, no callback will close the dialog, so it is closed
                // here.
                if (!started) {
                    mLoadingDialog.dismiss();
                    FunApplication.getInstance().showToast("没有日志需要上传");
                }
            }
        }
    }

    private void uploadLogFile(@android.support.annotation.z final File file) {
        n subscription = LogUploadApi.uploadLog(this, file, new m<BaseMessageResponse<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport error counts as a reply, so the batch can still finish; if this was
                // the last outstanding file, the failure toast shows now.
                mRemainCount--;
                onLogUploadFailed();
                Log.e(TAG, "upload log failed:" + e.getMessage());
            }

            @Override
            public void onNext(BaseMessageResponse<Void> response) {
                if (response != null && response.isOk()) {
                    mRemainCount--;
                    // Only the last reply decides the outcome, and any earlier failure turns it
                    // into the failure toast.
                    if (mRemainCount == 0) {
                        if (mUploadFailed) {
                            onLogUploadFailed();
                        } else {
                            FunApplication.getInstance().showToast("日志上传成功");
                            mLoadingDialog.dismiss();
                        }
                    }
                    // The path goes to EventLogger.deleteFile only after an OK response; files
                    // whose reply failed are not passed.
                    EventLogger.deleteFile(file.getAbsolutePath());
                } else {
                    // A null or not-OK response is handled like an error reply.
                    mRemainCount--;
                    onLogUploadFailed();
                }
            }
        });

        mSubscriptions.a(subscription);
    }

    private void onLogUploadFailed() {
        mUploadFailed = true;
        // The toast waits for the count to reach zero, so a batch shows one failure toast however
        // many files fail.
        if (mRemainCount == 0) {
            mLoadingDialog.dismiss();
            FunApplication.getInstance().showToast("日志上传失败");
        }
    }

    @OnClick(R.id.rl_switch_net)
    void onSwitchIpClick() {
        // The flag is static, so the flip applies beyond this screen; the label below reads the
        // new value before login state is reset and the API manager switches.
        AddressConst.isOnline = !AddressConst.isOnline;
        mTvIpDesc.setText(AddressConst.isOnline ? "公网" : "内网");
        AccountManager.getInstance().setLoginState(false);
        FunApplication.getInstance().getApiManager().switchNetwork();
    }

    @OnClick(R.id.rl_tv_log_upload)
    void onTvLogUpload() {
        // With no TV connected, the user is sent to the device list instead.
        if (!NetworkUtils.isTvConnected(true)) {
            DeviceListActivity.goToActivity(this, DeviceListActivity.class);
        } else {
            DeviceInfo connectTv = ConnectionManager.getInstance().getConnectedDevice();
            // Only a device in connectState 0 with a non-empty IP opens LogActivity; any other
            // state, or an empty IP, shows the connect tip.
            if (connectTv != null && connectTv.connectState == 0) {
                String ip = connectTv.getIp();
                if (TextUtils.isEmpty(ip)) {
                    FunApplication.getInstance().showToast(R.string.connect_tip);
                } else {
                    startActivity(new Intent(this, LogActivity.class));
                }
            } else {
                FunApplication.getInstance().showToast(R.string.connect_tip);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener registered in onCreate so that UpdateManager stops calling back into
        // this destroyed activity.
        UpdateManager.setUpdateListener(null);
    }
}
