package com.obrilor.remotecontrol.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.constant.ActionConstants;
import com.obrilor.remotecontrol.device.DeviceManager;
import com.obrilor.remotecontrol.tools.greetingcard.UploadManager;
import com.obrilor.remotecontrol.upload.UploadTask;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.utils.AppInfoUtils;
import com.obrilor.remotecontrol.utils.ClickUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * @Description: 显示短视频上传状态
 */
public class ToolStatusItem extends RelativeLayout implements
        UploadManager.UploadListener, DeviceManager.DeviceListener {

    private UploadVideoItem uploadItem;
    private UploadTask uploadTask;
    private LocalBroadcastManager broadcastManager = null;

    /**
     * Created as a field initializer, so it exists before initView registers it.
     */
    private final BroadcastReceiver uploadReceiver = new UploadStatusReceiver(this);

    public ToolStatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolStatusItem(Context context) {
        this(context, null);
    }

    /**
     * These registrations on the singletons are released only by detachListeners. The owner must
     * call it when discarding this view.
     */
    private void initView(Context context) {
        UploadManager.getInstance().setUploadListener(this);
        DeviceManager.getInstance().addDeviceListener(this);
        registerReceiver(context);
        uploadItem = new UploadVideoItem(context);
        uploadItem.setOnClickListener(view -> {
            // Taps are ignored while there is no task, and repeated fast taps are dropped.
            if (uploadTask == null || ClickUtils.isFastClick()) {
                return;
            }

            if (R.id.upload_continue == view.getId()) {
                //重试
                if (checkUploadPrecondition(uploadTask.getPackageId(), uploadTask.getLocalPath(), uploadTask.getTvMac())
                        && !UploadManager.getInstance().retryUpload(uploadTask)) {
                    FunApplication.getInstance().showToast(R.string.gv_upload_fail);
                }
            } else if (R.id.upload_cancel == view.getId()) {
                //删除
                if (UploadManager.getInstance().isUploading()) {
                    // Any running upload is stopped before the task is reported and removed. The
                    // item then hides because uploadTask is null.
                    UploadManager.getInstance().cancelUpload();
                }
                UploadManager.getInstance().reportUpload(uploadTask, true, 3, ClickUtils.getString(R.string.gv_report_cancel_upload_video));
                UploadManager.getInstance().removeTask(uploadTask);

                uploadTask = null;
                updateVisibility();
            }
        });

        addView(uploadItem);

        // Starts hidden until refreshUploadTask finds a task.
        setStatusItemVisibility(GONE);
    }

    /**
     * <p>Description: 注册广播接收器</p>
     */
    private void registerReceiver(Context context) {
        // The null check keeps registration to once. unregisterReceiver resets the manager so the
        // receiver can be registered again.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ActionConstants.ACTION_UPLOAD_STATUS);
            broadcastManager.registerReceiver(uploadReceiver, filter);
        }
    }

    /**
     * <p>Description: 解注册广播接收器</p>
     */
    private void unregisterReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(uploadReceiver);
            broadcastManager = null;
        }
    }

    /**
     * <p>Description: 控制布局的显隐性</p>
     *
     * @param visibility 是否显示布局
     */
    private void setStatusItemVisibility(int visibility) {
        // The retry button is hidden while an upload runs. The progress is formatted with one
        // decimal, e.g. 42.37 gives "42.4" and 5 gives "5.0".
        if (uploadTask != null) {
            if (UploadManager.getInstance().isUploading()) {
                uploadItem.setButtonsVisibility(VISIBLE, VISIBLE, GONE);
            } else {
                uploadItem.setButtonsVisibility(VISIBLE, VISIBLE, VISIBLE);
            }
            String uploadingText = UploadManager.getInstance().isUploading() ? "正在上传短视频 " : "已上传短视频 ";
            DecimalFormat df = new DecimalFormat("##0.0");
            uploadItem.setUploadProgress(uploadingText + df.format(uploadTask.getProgress()) + "%");
        }

        uploadItem.setVisibility(visibility);
        setVisibility(visibility);
    }

    /**
     * <p>Description: 检查需要上传的短视频和目标设备是否可用</p>
     *
     * @param packageId   服务器上短视频id
     * @param localVideo  用户本地的短视频路径
     * @param destTvMac   电视mac
     * @return boolean
     */
    private boolean checkUploadPrecondition(String packageId, final String localVideo, String destTvMac) {
        // Checks run in this order: login first, which opens LoginActivity on failure, then
        // network. The empty path is checked before a File is created, and the capability check
        // comes last.
        if (!AppInfoUtils.isLoggedIn(true)) {
            BaseActivity.goToActivity(getContext(), LoginActivity.class);
            return false;
        } else if (!AppInfoUtils.isNetworkAvailable(true)) {
            return false;
        } else if (TextUtils.isEmpty(localVideo)) {
            FunApplication.getInstance().showToast(R.string.gv_video_deleted);
            return false;
        } else if (UploadManager.getInstance().isUploading()) {
            FunApplication.getInstance().showToast(R.string.gv_video_uploading_for_import);
            return false;
        } else if (DeviceManager.getInstance().getBoundTv(destTvMac) == null) {
            FunApplication.getInstance().showToast(R.string.gv_tv_unbind);
            return false;
        } else if (!new File(localVideo).exists()) {
            FunApplication.getInstance().showToast(R.string.gv_video_deleted);
            return false;
        } else if (!DeviceManager.getInstance().isCapabilitySupported(packageId, destTvMac, "smallVideo")) {
            FunApplication.getInstance().showToastText(ClickUtils.getString(R.string.unsupport_smallvideo));
            return false;
        }
        return true;
    }

    /**
     * <p>Description: 根据短视频上传状态更新布局显隐</p>
     */
    private void updateVisibility() {
        if (uploadTask == null) {
            setStatusItemVisibility(GONE);
        } else {
            setStatusItemVisibility(VISIBLE);
        }
    }

    public void refreshUploadTask() {
        // The task is looked up for the current MAC. The same task id means nothing is redrawn,
        // and the progress text is left to onUploadProgress. A null task hides the item.
        UploadTask task = UploadManager.getInstance().getTask(DeviceManager.getInstance().getCurrentMac());
        if (task != null && uploadTask != null && uploadTask.getTaskId().equals(task.getTaskId())) {
            return;
        }
        uploadTask = task;
        updateVisibility();
    }

    public void detachListeners() {
        // Releases the singleton registrations and the receiver and removes the child views. Call
        // it when this view is discarded.
        UploadManager.getInstance().setUploadListener((UploadManager.UploadListener) null);
        DeviceManager.getInstance().removeDeviceListener(this);
        unregisterReceiver();
        removeAllViews();
    }

    @Override
    public void onTaskUpdated(UploadTask task) {
        refreshUploadTask();
    }

    @Override
    public void onConnected() {
        refreshUploadTask();
    }

    @Override
    public void onUploadProgress(float progress) {
        // Progress is shown only while an upload is running.
        if (UploadManager.getInstance().isUploading()) {
            uploadItem.setButtonsVisibility(VISIBLE, VISIBLE, GONE);
            DecimalFormat df = new DecimalFormat("##0.0");
            uploadItem.setUploadProgress("正在上传短视频 " + df.format(progress) + "%");
        }
    }

    @Override
    public void onUploadRefresh() {
        refreshUploadTask();
    }

    @Override
    public void onUploadResult(String errorCode, String msg) {
        // "200" is success: the task is cleared and the item hides.
        if ("200".equals(errorCode)) {
            FunApplication.getInstance().showToast(R.string.gv_upload_success);
            uploadTask = null;
            updateVisibility();
        } else {
            String progressInfo = "";
            if (uploadTask != null) {
                FunApplication.getInstance().showToastText(ClickUtils.getString(R.string.gv_upload_fail) + "(" + msg + ")");
                DecimalFormat df = new DecimalFormat("##0.0");
                progressInfo = ", 已上传" + df.format(uploadTask.getProgress()) + "%";
            }

            uploadItem.setUploadProgress("上传短视频失败" + progressInfo);
            uploadItem.setButtonsVisibility(VISIBLE, VISIBLE, VISIBLE);

            // "446" also drops the task. Other codes keep it, so retry remains possible.
            if ("446".equals(errorCode)) {
                UploadManager.getInstance().removeTask(uploadTask);
                uploadTask = null;
                updateVisibility();
            }
        }
    }
}
