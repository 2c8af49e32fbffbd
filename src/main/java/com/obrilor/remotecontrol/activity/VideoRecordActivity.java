/*
 * Runs a short-video capture screen: a camera preview, a press-and-hold control that records
 * segments, tap-to-focus and pinch-to-zoom on the preview, and buttons to delete a segment, import
 * a video, switch camera or continue to a send screen. MediaRecorderManager does the camera and
 * recording work. It reports back through SmallVideoEvent posts handled on the main thread, which
 * set the ready flag, start the progress animation and duration polling, and open the send screen
 * after a submit. checkStatus re-derives button visibility from the recorded duration after each
 * change. Camera and audio permissions are requested one at a time, and the preview resumes once
 * both are held.
 */
package com.obrilor.remotecontrol.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.blessing.smallvideo.CircleProgress;
import com.obrilor.remotecontrol.blessing.smallvideo.MediaRecorderManager;
import com.obrilor.remotecontrol.blessing.smallvideo.VideoPart;
import com.obrilor.remotecontrol.event.SmallVideoEvent;
import com.obrilor.remotecontrol.event.SmallVideoEvent.EventStatus;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.view.ConfirmDialog;
import com.obrilor.remotecontrol.view.IconFontTextView;
import com.obrilor.remotecontrol.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class VideoRecordActivity extends BaseEventActivity implements EasyPermissions.PermissionCallbacks {
    private final String                 TAG                              = "VideoRecordActivity";
    /**
     * These request codes route results in onActivityResult and the EasyPermissions callbacks; the
     * two permission codes are also matched in onActivityResult.
     */
    private final int     REQUEST_CODE_IMPORT_ACTIVITY           = 1000;
    private final int     REQUEST_CODE_SEND_ACTIVITY             = 2000;
    private final int     PERMISSION_REQUEST_CODE_CAMERA         = 3000;
    private final int     PERMISSION_REQUEST_CODE_RECORDAUDIO    = 3001;
    @Bind(R.id.record_camera_led)
    CheckBox              mCameraLed;
    @Bind(R.id.record_camera_switcher)
    CheckBox              mCameraSwitcher;
    @Bind(R.id.title_back)
    IconFontTextView      mBack;
    @Bind(R.id.title_next)
    TextView              mNext;
    @Bind(R.id.record_preview)
    SurfaceView           mSurfaceView;
    @Bind(R.id.camera_layout)
    RelativeLayout        cameraLayout;
    @Bind(R.id.record_delete)
    CheckedTextView       mDelete;
    @Bind(R.id.record_controller)
    CircleProgress        mController;
    @Bind(R.id.import_video)
    ImageView             mImportVideo;
    @Bind(R.id.title_layout)
    RelativeLayout        mTitleLayout;

    //recorder
    private MediaRecorderManager mMediaRecorderManager;
    private OrientationEventListener mOrientationListener;
    private LoadingDialog mProgressDialog;
    /**
     * Set only when an EVENT_START_PREVIEW event arrives; until it is true, startRecord shows a
     * failure toast instead of recording.
     */
    private boolean mPrepared = false;

    /**
     * Gesture state for the preview listener: the pointer count, whether the touch moved or
     * pinched, the down position, and the last pinch distance, where 0 means no baseline yet.
     */
    private int mTouchPointNum = 0;
    private boolean mIsMoved;
    private float mStartX;
    private float mStartY;
    private float mCurDistance = 0.0f;

    private final int MSG_MEDIA_RECORDER     = 10001;

    //handle video recorder time
    private Handler mHandler        = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_MEDIA_RECORDER == msg.what) {
                if (mMediaRecorderManager != null && !isFinishing()) {
                    if (mMediaRecorderManager.getDuration() >= MediaRecorderManager.MAX_DURATION) {
                        stopRecord();
                        mNext.performClick();
                    } else {
                        sendEmptyMessageDelayed(MSG_MEDIA_RECORDER, 30);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videorecord);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * The manager is created before setData so the progress control receives the recorded parts
     * from the live manager.
     */
    private void initView() {
        mTitleLayout.setBackgroundResource(R.color.transparent);
        setTranslucentStatus(mTitleLayout);

        initMediaRecorder();

        mController.setMaxDuration(MediaRecorderManager.MAX_DURATION);
        mController.setData(mMediaRecorderManager != null ? mMediaRecorderManager.getRecordedParts()
                : null);
        mCameraLed.setVisibility(View.GONE);
        mController.setOnTouchListener(mControlTouchListener);
        cameraLayout.setOnTouchListener(mPreviewTouchListener);
        setOrientationListener(this);
        // Passing true means the first missing permission is requested right away; the preview
        // itself is resumed later from onResume or onPermissionsGranted.
        checkPermession(true);
        showToast("建议您横屏录制视频, 电视播放效果会更佳~", Gravity
                .CENTER);
    }

    /**
     * Returns true only when both camera and audio are held, and at most one permission is
     * requested per call, camera first. For example, with camera granted and audio missing, it
     * requests audio with PERMISSION_REQUEST_CODE_RECORDAUDIO and returns false. With isDrawDialog
     * false, it only checks and never asks.
     */
    private boolean checkPermession(boolean isDrawDialog) {
        boolean isPermessionGranted = false;
        if (!EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA)) {
            if (isDrawDialog) {
                EasyPermissions.requestPermissions(this,
                        "录制短视频需要打开相机的权限", PERMISSION_REQUEST_CODE_CAMERA, Manifest
                                .permission.CAMERA);
            }
        } else if (!EasyPermissions.hasPermissions(this,
                Manifest.permission.RECORD_AUDIO)) {
            if (isDrawDialog) {
                EasyPermissions.requestPermissions(this,
                        "录制短视频需要打开录音的权限", PERMISSION_REQUEST_CODE_RECORDAUDIO, Manifest
                                .permission.RECORD_AUDIO);
            }
        } else {
            isPermessionGranted = true;
        }

        return isPermessionGranted;
    }

    /**
     * Maps the device angle to 0, 90, 180 or 270 for the recorder, but only before anything is
     * recorded and while not recording, so every segment keeps the orientation of the first. For
     * example, 100 maps to 270 and 250 maps to 90; the boundaries 45 and 315 map to 0, and 135 and
     * 225 map to 180. A negative angle matches no branch and sets 0.
     */
    private void setOrientationListener(Context context) {
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mMediaRecorderManager != null && !mMediaRecorderManager.isRecording() &&
                        mMediaRecorderManager.getDuration() == 0) {
                    int nOrientation = 0;
                    if ((orientation >= 0 && orientation <= 45) || orientation >= 315) {
                        nOrientation = 0;
                    } else if (orientation >= 135 && orientation <= 225) {
                        nOrientation = 180;
                    } else if (orientation > 45 && orientation < 135) {
                        nOrientation = 270;
                    } else if (orientation > 225 && orientation < 315) {
                        nOrientation = 90;
                    }
                    mMediaRecorderManager.setOrientation(nOrientation);
                }
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Any earlier manager is released first so two instances never hold the camera. Readiness is
     * not known on return; it arrives later as EVENT_START_PREVIEW.
     */
    private void initMediaRecorder() {
        if (mMediaRecorderManager != null) {
            mMediaRecorderManager.release();
            mMediaRecorderManager = null;
        }
        mMediaRecorderManager = new MediaRecorderManager(this);
        mMediaRecorderManager.setOrientation(0);
        mMediaRecorderManager.setSurfaceHolder(mSurfaceView.getHolder());
        mMediaRecorderManager.startPreview();
    }

    //start recorder
    private void startRecord() {
        if (!mPrepared) {
            showToast(DialogUtils.getString(R.string.gv_record_init_fail), Gravity.CENTER);
        } else {
            // A press while already recording is ignored rather than starting a second recording.
            if (mMediaRecorderManager != null && !mMediaRecorderManager.isRecording()) {
                mMediaRecorderManager.startRecording();
            }
        }
    }
    //stop recorder
    private void stopRecord() {
        // Also called from onPause and handleError when nothing may be recording, so each step
        // either guards for null or is a plain UI reset. checkStatus runs last so the buttons
        // reflect the duration after the stop.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MEDIA_RECORDER);
        }
        if (mMediaRecorderManager != null) {
            mMediaRecorderManager.stopRecording();
        }
        mController.stopAnimating();
        mBack.setVisibility(View.VISIBLE);
        checkStatus();
    }

    /**
     * Updates the controls from the recorded duration. With nothing recorded: Import is shown,
     * Next is hidden, and the camera switcher is shown only when the device has more than one
     * camera. Once something is recorded, switching and importing are hidden. Next appears only at
     * MIN_DURATION or more and while not recording. Delete shows once something is recorded.
     */
    private void checkStatus() {
        if (mMediaRecorderManager != null) {
            int duration = (int) mMediaRecorderManager.getDuration();
            if (duration <= 0) {
                mDelete.setVisibility(View.GONE);
                mImportVideo.setVisibility(View.VISIBLE);
                if (!MediaRecorderManager.hasMultipleCameras()) {
                    mCameraSwitcher.setVisibility(View.GONE);
                } else {
                    mCameraSwitcher.setVisibility(View.VISIBLE);
                }

                mNext.setVisibility(View.GONE);
            } else {
                mCameraSwitcher.setVisibility(View.GONE);
                mImportVideo.setVisibility(View.GONE);
                mDelete.setVisibility(View.VISIBLE);
                if (duration < MediaRecorderManager.MIN_DURATION) {
                    mNext.setVisibility(View.GONE);
                } else {
                    if (mMediaRecorderManager.isRecording()) {
                        mNext.setVisibility(View.GONE);
                    } else {
                        mNext.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns the straight-line distance between the first two pointers, or 0 with fewer than two.
     * For example, pointers at (0,0) and (30,40) give 50.
     */
    private float calculateDistance(MotionEvent event) {
        float xNum;
        float yNum;
        float distance;
        if (event.getPointerCount() >= 2) {
            xNum = event.getX(0) - event.getX(1);
            yNum = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(Math.pow(xNum, 2) + Math.pow(yNum, 2));
        } else {
            distance = 0f;
        }
        return distance;
    }

    /**
     * Press starts recording, or goes straight to Next once the maximum is reached; release stops
     * recording and, if the maximum is reached, also goes to Next. Returning true keeps the
     * control receiving the rest of the gesture, including the up event.
     */
    private View.OnTouchListener mControlTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mMediaRecorderManager == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (mMediaRecorderManager.getDuration() >= MediaRecorderManager.MAX_DURATION) {
                        if (mNext != null) {
                            mNext.performClick();
                        }
                    } else {
                        startRecord();
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (mMediaRecorderManager.isRecording()) {
                        stopRecord();
                        if (mMediaRecorderManager.getDuration() >= MediaRecorderManager.MAX_DURATION) {
                            if (mNext != null) {
                                mNext.performClick();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Undoes onPause: the orientation listener disabled there is re-enabled and the paused preview
     * resumes.
     */
    private void initPreview() {
        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }
        if (mMediaRecorderManager != null) {
            mMediaRecorderManager.resumePreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity closes on resume when the network check fails.
        if (!NetworkUtils.checkNetwork(false)) {
            finish();
        } else {
            // The preview resumes only with both permissions held, but checkStatus runs either way
            // so the buttons match the current duration.
            if (checkPermession(false)) {
                initPreview();
            }
            checkStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any running recording is stopped before the preview is paused, so the segment is closed
        // while the camera is still active.
        stopRecord();
        if (mMediaRecorderManager != null) {
            mMediaRecorderManager.pausePreview();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaRecorderManager != null) {
            mMediaRecorderManager.destroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is routed through onBack so a recorded clip brings up the confirm dialog; returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 自动对焦,点击视频窗口某个位置，调焦到该位置
     */
    private void manualFocus(MotionEvent rawEvent) {
        if (mMediaRecorderManager != null) {
            final int x = (int) rawEvent.getX();
            final int y = (int) rawEvent.getY();
            int focusAreaSize = 100;
            int meteringAreaSize = 100;
            List<Camera.Area> focusAreas = new ArrayList<>();
            List<Camera.Area> meteringAreas = new ArrayList<>();
            final int viewWidth = Math.min(cameraLayout.getWidth(), cameraLayout
                    .getHeight());
            final int viewHeight = viewWidth;

            Rect rect = new Rect();
            mMediaRecorderManager.calculateTapArea(focusAreaSize, focusAreaSize, 1f, x,
                    y, viewWidth, viewHeight, rect);
            focusAreas.add(new Camera.Area(rect, 1000));

            Rect meteringRect = new Rect();
            mMediaRecorderManager.calculateTapArea(meteringAreaSize, meteringAreaSize,
                    1.5f, x, y, viewWidth, viewHeight, meteringRect);
            meteringAreas.add(new Camera.Area(meteringRect, 1000));
            mMediaRecorderManager.setCameraAreas(null, focusAreas, meteringAreas);
        }
    }

    /**
     * A tap that moves no more than 50 px on either axis focuses at the lift point. A move with
     * two or more fingers zooms the camera one step each time the finger spread changes by more
     * than 5 px. The action is masked so that second-finger down and up events reach their cases.
     */
    private View.OnTouchListener mPreviewTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mMediaRecorderManager == null) {
                return false;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mIsMoved = false;
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mTouchPointNum = 1;
                    mCurDistance = 0;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    mTouchPointNum--;
                    mCurDistance = 0;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    mTouchPointNum++;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchPointNum = 0;
                    mCurDistance = 0;
                    // ACTION_CANCEL shares this branch, so a cancelled touch that never moved also
                    // triggers a focus.
                    if (!mIsMoved) {
                        manualFocus(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float xMove = Math.abs(mStartX - event.getX());
                    float yMove = Math.abs(mStartY - event.getY());
                    if (xMove > 50 || yMove > 50) {
                        mIsMoved = true;
                    }

                    // Zooming needs two fingers, and mTouchPointNum counts them from the DOWN and
                    // POINTER events above.
                    if (mTouchPointNum >= 2) {
                        float curDistance = calculateDistance(event);
                        // Example: with a baseline of 200, a spread of 206 zooms in and moves the
                        // baseline to 206, while 203 does nothing. A zoom-out needs a spread below
                        // 195.
                        if (mCurDistance > 0) {
                            if (curDistance > mCurDistance + 5f) {
                                mMediaRecorderManager.zoomIn();
                                mCurDistance = curDistance;
                            } else if (curDistance + 5f < mCurDistance) {
                                mMediaRecorderManager.zoomOut();
                                mCurDistance = curDistance;
                            }
                            // Set on every two-finger move that has a baseline, even without a
                            // zoom step, so lifting after a pinch never triggers a focus.
                            mIsMoved = true;
                        } else {
                            // The first two-finger move only records the baseline, and POINTER_UP
                            // resets it to 0 so the next pinch starts fresh.
                            mCurDistance = curDistance;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * 设定摄影指示灯
     **/
    private void toggleCameraFlash() {
        if (mMediaRecorderManager != null && !mMediaRecorderManager.isFlashOn()) {
            mMediaRecorderManager.toggleFlash();
        }
    }

    /**
     * 取消删除标识
     **/
    private boolean cancelRemove() {
        boolean isCanceled = false;
        if (mMediaRecorderManager != null) {
            VideoPart part = mMediaRecorderManager.getCurrentPart();
            if (part != null && part.isMarkedForDelete()) {
                part.setMarkedForDelete(false);
                mDelete.setChecked(false);
                isCanceled = true;
            }
        }
        return isCanceled;
    }

    /**
     * 点击返回按钮,根据录制状态进行状态处理
     **/
    private void onBack() {
        if (mMediaRecorderManager != null) {
            if (mMediaRecorderManager.isRecording()) {
                return;
            }
            long duration = mMediaRecorderManager.getDuration();
            if (duration > 0) {
                DialogUtils.showConfirmDialog(this, "",
                        DialogUtils.styleText("已拍摄的视频将会清除,确定离开?", 24), "确定",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                mMediaRecorderManager.release();
                                finish();
                            }
                        }, "取消", null);
                return;
            }
        }
        finish();
    }

    /**
     * 点击删除按钮
     **/
    private void delete() {
        if (mMediaRecorderManager != null) {
            VideoPart part = mMediaRecorderManager.getCurrentPart();
            if (part != null) {
                if (part.isMarkedForDelete()) {
                    part.setMarkedForDelete(false);
                    mMediaRecorderManager.deleteCurrentPart();
                    mDelete.setChecked(false);
                } else {
                    part.setMarkedForDelete(true);
                    mDelete.setChecked(true);
                }
            }
            checkStatus();
        }
    }

    /**
     * Replaces the stored dialog reference with a new one; hideProgress dismisses only the most
     * recent dialog stored here.
     */
    private LoadingDialog showProgress(String title) {
        mProgressDialog = DialogUtils.createLoadingDialog(this, title);
        mProgressDialog.show();
        return mProgressDialog;
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Submits only when not recording. Progress and the outcome arrive as EVENT_START_CONACT and
     * EVENT_FINISH_CONACT, which show and hide the loading dialog.
     */
    private void handleVideo() {
        if (!mMediaRecorderManager.isRecording()) {
            mMediaRecorderManager.submitVideo();
        }
    }

    /**
     * Clicks are ignored while the manager is null.
     */
    @OnClick({R.id.title_back, R.id.title_next, R.id.import_video, R.id.record_camera_led, R.id
            .record_camera_switcher, R.id.record_delete})
    public void onClick(View v) {
        if (mMediaRecorderManager == null) {
            return;
        }
        int id = v.getId();
        if (id != R.id.record_delete) {
            cancelRemove();
        }

        switch (id) {
            //返回按钮
            case R.id.title_back:
                onBack();
                break;
            //摄影指示灯
            case R.id.record_camera_led:
                toggleCameraFlash();
                break;
            case R.id.title_next:
                handleVideo();
                break;
            //删除或者恢复删除
            case R.id.record_delete:
                delete();
                break;
            //导入视频
            case R.id.import_video:
                VideoImportActivity.startVideoImportActivityForResult(this, REQUEST_CODE_IMPORT_ACTIVITY);
                break;
            case R.id.record_camera_switcher:
                mMediaRecorderManager.switchCamera();
                break;
            default:
                break;
        }
    }

    /**
     * handle error about ERR_API_RECORDER
     **/
    private void handleError(EventStatus error) {
        // An error from the recorder API just stops recording, while initialization and recording
        // errors show a toast and refresh the buttons without calling stopRecord.
        if (error == EventStatus.ERR_API_RECORDER) {
            stopRecord();
        } else if (EventStatus.ERR_INIT_RECORDER == error) {
            showToast(DialogUtils.getString(R.string.gv_record_init_fail), Gravity.CENTER);
            checkStatus();
        } else if (EventStatus.ERR_RECORDING == error) {
            showToast(DialogUtils.getString(R.string.gv_recording), Gravity.CENTER);
            checkStatus();
        }
    }

    /**
     * Hides every button while recording. A pending poll message is removed before sending a new
     * one, so only one 30 ms loop runs.
     */
    private void onStartRecord() {
        mController.startAnimating();
        mBack.setVisibility(View.GONE);
        mNext.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mCameraSwitcher.setVisibility(View.GONE);
        mImportVideo.setVisibility(View.GONE);
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MEDIA_RECORDER);
            mHandler.sendEmptyMessage(MSG_MEDIA_RECORDER);
        }
    }

    private void onStartContact() {
        showProgress("正在处理");
    }

    /**
     * The loading dialog is always hidden first. On OK, the recorded parts go to the send screen
     * under REQUEST_CODE_SEND_ACTIVITY; otherwise the event's message is shown.
     */
    private void onFinishContact(EventStatus error, String message) {
        hideProgress();
        if (error == EventStatus.OK) {
            VideoSendActivity.goToVideoSendActivity(this, mMediaRecorderManager != null ?
                            mMediaRecorderManager.getRecordedParts() : null,
                    REQUEST_CODE_SEND_ACTIVITY);
        } else {
            showToast(message);
        }
    }

    /**
     * Runs on the main thread, so the UI work in each branch is done directly. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoEvent(SmallVideoEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case EVENT_START_PREVIEW:
                // Any status other than OK leaves mPrepared false, which blocks startRecord.
                mPrepared = event.getStatus() == EventStatus.OK;
                break;
            case EVENT_START_RECORD: {
                onStartRecord();
                break;
            }
            case EVENT_START_CONACT: {
                onStartContact();
                break;
            }
            case EVENT_FINISH_CONACT: {
                onFinishContact(event.getStatus(), event.getMessage());
                break;
            }
            case EVENT_ERROR: {
                handleError(event.getStatus());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK is handled. Width, height and bitrate are read for the log alone; any failure
     * is caught, and the retriever is released in finally. The URI goes to the send screen whether
     * or not the metadata read succeeded.
     */
    private void onImportVideoResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                final Uri playUri = data.getData();
                if (playUri != null) {
                    MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                    try {
                        metaRetriver.setDataSource(this, playUri);
                        String w = metaRetriver.extractMetadata(MediaMetadataRetriever
                                .METADATA_KEY_VIDEO_WIDTH);
                        String h = metaRetriver.extractMetadata(MediaMetadataRetriever
                                .METADATA_KEY_VIDEO_HEIGHT);
                        String b = metaRetriver.extractMetadata(MediaMetadataRetriever
                                .METADATA_KEY_BITRATE);
                        Log.d(TAG, "video w=" + w + " h=" + h + " bitrate=" + b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            metaRetriver.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    VideoSendActivity.goToVideoSendActivity(this, playUri, REQUEST_CODE_SEND_ACTIVITY);
                } else {
                    showToast(DialogUtils.getString(R.string.gv_import_fail));
                }
                break;
        }
    }

    /**
     * Only result code 101 releases the recorder and closes this screen; any other code leaves the
     * recording in place.
     */
    private void onSendVideoResult(int resultCode) {
        if (resultCode == 101) {
            if (mMediaRecorderManager != null) {
                mMediaRecorderManager.release();
            }
            finish();
        }
    }

    /**
     * The permission codes here re-run the check with requests enabled, so whatever is still
     * missing is asked for again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMPORT_ACTIVITY) {
            onImportVideoResult(resultCode, data);
        } else if (requestCode == REQUEST_CODE_SEND_ACTIVITY) {
            onSendVideoResult(resultCode);
        } else if (requestCode == PERMISSION_REQUEST_CODE_CAMERA ||
                requestCode == PERMISSION_REQUEST_CODE_RECORDAUDIO) {
            checkPermession(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * After camera is granted, checkPermession(true) asks for audio if it is still missing, and
     * the preview resumes only when both are held. An audio grant resumes the preview directly,
     * since audio is requested only after camera is held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            if (checkPermession(true)) {
                initPreview();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_RECORDAUDIO) {
            initPreview();
        }
    }

    /**
     * Each denial opens a settings dialog whose negative button finishes the activity. For any
     * request code other than the two permission codes, the message stays empty.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String msg = "";
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            msg = "录制短视频需要打开相机的权限";
        } else if (requestCode == PERMISSION_REQUEST_CODE_RECORDAUDIO) {
            msg = "录制短视频需要打开录音的权限";
        }
        new AppSettingsDialog.Builder(this).a("提醒").b
                (msg)
                .c("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).e(requestCode).build().show();

    }
}
