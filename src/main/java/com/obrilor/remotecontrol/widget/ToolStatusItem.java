/*
 * Shows the newest pending greeting-card video upload for the current account, with its progress
 * and continue and cancel buttons, and hides itself when there is none. In init it registers as
 * the upload callback, as an account session listener and for connect broadcasts. Each of these
 * leads to refreshTask, which reloads the task and redraws the item. Button clicks from the
 * embedded UploadVideoItem pass through canUpload before an upload starts. release undoes those
 * registrations; no detach hook here does it.
 */
package com.obrilor.remotecontrol.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.database.SmallVideoInfo;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardConfigManager;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.io.File;
import java.text.DecimalFormat;

/*投屏工具状态栏*/

public class ToolStatusItem extends RelativeLayout implements GreetingCardConfigManager.UploadCallback, AccountManager.SessionListener {
    private UploadVideoItem uploadView;
    private LocalBroadcastManager broadcastManager = null;
    private SmallVideoInfo currentTask; //当前正在处理的视频（节日贺卡）
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.ACTION_CONNECT))
                refreshTask();
        }
    };


    public ToolStatusItem(Context context) {
        this(context, null);
    }


    public ToolStatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Visibility depends only on whether a task exists; the button and text state is set inside
     * setStatusItemVisibility.
     */
    private void updateVisibility() {
        if (currentTask == null) {
            setStatusItemVisibility(View.GONE);
        } else {
            setStatusItemVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the user is logged in, a TV is bound, the path is non-empty, no other
     * upload runs, a TV is found for the MAC, the file exists and the binding check passes. Each
     * failed check shows its own toast, except a missing login, which opens the login screen, and
     * the not-bound case, which fails silently.
     */
    private boolean canUpload(String tvId, String videoPath, String macAddress) {
        boolean can;
        if (!CommonUtils.isLoggedIn(true)) {
            can = false;
            BaseActivity.goToActivity(getContext(), LoginActivity.class);
        } else if (CommonUtils.isTvBound(true)) {
            can = false;
            if (TextUtils.isEmpty(videoPath)) {
                FunApplication.getInstance().postToastResource(R.string.gv_video_deleted);
            } else if (GreetingCardConfigManager.getInstance().isUploading()) {
                FunApplication.getInstance().postToastResource(R.string.gv_video_uploading_for_import);
            } else if (AccountManager.getInstance().findTvByMac(macAddress) == null) {
                FunApplication.getInstance().postToastResource(R.string.gv_tv_unbind);
            } else {
                File file = new File(videoPath);
                if (!file.exists()) {
                    FunApplication.getInstance().postToastResource(R.string.gv_video_deleted);
                } else if (!AccountManager.getInstance().checkTvBinding(tvId, macAddress, "smallVideo")) {
                    FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_smallvideo));
                } else {
                    can = true;
                }
            }
        } else {
            can = false;
        }
        return can;
    }


    private void init(Context context) {
        // These registrations are undone in release.
        GreetingCardConfigManager.getInstance().setCallback(this);
        AccountManager.getInstance().addListener(this);
        registerReceiver(context);

        uploadView = new UploadVideoItem(context);
        // UploadVideoItem passes only clicks on its continue and cancel buttons to this listener,
        // so v is always one of them.
        uploadView.setOnClickListener(v -> onUploadButtonClick(v));
        addView(uploadView);
        setStatusItemVisibility(View.GONE);
    }


    private void onUploadButtonClick(View v) {
        // isFastClick stops a double tap from starting the action twice.
        if (currentTask != null && !UiUtils.isFastClick()) {
            if (R.id.upload_continue == (v.getId())) {
                if (canUpload(currentTask.getTvId(), currentTask.getVideoPath(), currentTask.getMac())) {
                    // A false result from uploadVideo is shown as a failure; on success the task
                    // is left as is, since progress and the final result arrive through the upload
                    // callbacks.
                    if (!GreetingCardConfigManager.getInstance().uploadVideo(currentTask)) {
                        FunApplication.getInstance().postToastResource(R.string.gv_upload_fail);
                        return;
                    }
                }
            } else if (R.id.upload_cancel == (v.getId())) {
                // Cancelling removes the task entirely: any running upload is stopped, the cancel
                // is reported with code 3, the stored video is deleted and the item hides.
                if (GreetingCardConfigManager.getInstance().isUploading())
                    GreetingCardConfigManager.getInstance().cancelUpload();
                GreetingCardConfigManager.getInstance().reportUploadResult(currentTask, true, 3, UiUtils.getStringSafe(R.string.gv_report_cancel_upload_video));
                GreetingCardConfigManager.getInstance().deleteVideo(currentTask);
                currentTask = null;
                updateVisibility();
            }
        }
    }

    private void registerReceiver(Context context) {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.ACTION_CONNECT);
            broadcastManager.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
            broadcastManager = null;
        }
    }

    /**
     * The argument only sets visibility; the button and progress setup runs whenever a task
     * exists, even when hiding.
     */
    private void setStatusItemVisibility(int uploadVideoLayoutVisible) {
        if (currentTask != null) {
            if (GreetingCardConfigManager.getInstance().isUploading()) {
                // The third argument is the continue button, so during an upload only cancel stays
                // visible.
                uploadView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
            } else {
                uploadView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
            }

            String upload = getContext().getString(R.string.gv_has_upload_2);
            if (GreetingCardConfigManager.getInstance().isUploading()) {
                upload = getContext().getString(R.string.gv_uploading);
            }
            // Keeps one decimal place and at least one integer digit: 42.37 shows as 42.4 and 7 as
            // 7.0.
            DecimalFormat format = new DecimalFormat("##0.0");
            uploadView.setUploadProgress(upload + format.format(currentTask.getProgress()) + "%");
        }

        uploadView.setVisibility(uploadVideoLayoutVisible);
        setVisibility(uploadVideoLayoutVisible);
    }


    @Override
    public void onLogout() {
        refreshTask();
    }

    /**
     * Text is updated only while an upload is running, so progress reported after it stops is
     * ignored.
     */
    @Override
    public void onProgress(float progress) {
        if (GreetingCardConfigManager.getInstance().isUploading()) {
            uploadView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
            DecimalFormat format = new DecimalFormat("##0.0");
            uploadView.setUploadProgress(String.format(getContext().getString(R.string.gv_upload_progress), format.format(progress)));
        }
    }

    @Override
    public void onUploadStart(SmallVideoInfo task) {
        refreshTask();
    }

    @Override
    public void onUploadFailed(String retCode, String reason) {
        // Both success and failure arrive here; code "200" means the upload finished, so the task
        // is dropped and the item hides.
        if ("200".equals(retCode)) {
            FunApplication.getInstance().postToastResource(R.string.gv_upload_success);
            currentTask = null;
            updateVisibility();
        } else {
            // Stays empty when there is no task, so the failure text is shown without a
            // percentage.
            String uploadText = "";
            if (currentTask != null) {
                FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.gv_upload_fail) + "(" + reason + ")");
                DecimalFormat format = new DecimalFormat("##0.0");
                uploadText = String.format(getContext().getString(R.string.gv_has_upload), format.format(currentTask.getProgress()));
            }
            uploadView.setUploadProgress(getContext().getString(R.string.gv_upload_video_fail) + uploadText);
            uploadView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
            // On code "446" the video is also deleted and the task cleared, after the failure text
            // above has been set.
            if ("446".equals(retCode)) {
                GreetingCardConfigManager.getInstance().deleteVideo(currentTask);
                currentTask = null;
                updateVisibility();
            }
        }
    }

    @Override
    public void onLogin() {
        refreshTask();
    }


    /**
     * Clears the callback and listener set in init, stops the broadcast receiver and removes the
     * embedded item.
     */
    public void release() {
        GreetingCardConfigManager.getInstance().setCallback(null);
        AccountManager.getInstance().removeListener(this);
        unregisterReceiver();
        removeAllViews();
    }

    public void refreshTask() {
        // Looks up the newest video stored for the current access token.
        SmallVideoInfo svi = GreetingCardConfigManager.getInstance().findLatestVideo(AccountManager.getInstance().getAccessToken());
        if (svi == null) {
            currentTask = null;
        } else {
            // The same task id means nothing changed, so the current display, including any
            // failure text, is left as it is.
            if (currentTask != null && currentTask.getId().equals(svi.getId())) {
                //任务未改变，什么也不用做
                return;
            }
            currentTask = svi;
        }
        updateVisibility();
    }
}
