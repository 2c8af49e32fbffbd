/*
 * Runs a hold-to-record short-video screen. A MediaRecorderManager, built in initView, owns the
 * preview, the recording and the recorded clip, and this activity turns touches, button clicks and
 * lifecycle callbacks into calls on it. Results come back as RecorderEvent messages on the main
 * thread. These set previewReady, start the progress animation, show or hide a loading dialog, and
 * open VideoSendActivity once processing succeeds. While recording, a Handler polls the duration
 * every 30 ms and stops at MediaRecorderManager.MAX_DURATION_MS. Camera and microphone permissions
 * are asked for one after the other, and onPause stops recording and calls stopAndRelease on the
 * recorder.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.g.RecorderEvent;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.IconFontTextView;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 小视频录制页面
 *
 */
public class VideoRecordActivity extends BaseEventActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Assigned by VideoRecordActivity_ViewBinding. The LED, switcher, back, next, delete and
     * import views also get onClick as their click handler.
     */
    @BindView(R.id.record_camera_led)
    CheckBox mCameraLed;

    @BindView(R.id.record_camera_switcher)
    CheckBox mCameraSwitcher;

    @BindView(R.id.title_back)
    IconFontTextView mBack;

    @BindView(R.id.title_next)
    TextView mNext;

    @BindView(R.id.record_preview)
    SurfaceView mSurfaceView;

    @BindView(R.id.camera_layout)
    RelativeLayout cameraLayout;

    @BindView(R.id.record_delete)
    CheckedTextView mDelete;

    /**
     * Hold-to-record button: controllerTouchListener starts recording on press and stops on
     * release, and the progress it draws is scaled to MAX_DURATION_MS.
     */
    @BindView(R.id.record_controller)
    CircleProgress mController;

    @BindView(R.id.import_video)
    ImageView mImportVideo;

    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;

    /**
     * Replaced in initRecorder; nearly every handler returns early or does nothing while this is
     * null.
     */
    private MediaRecorderManager recorder;

    /**
     * Set by showLoading and set back to null by dismissLoading after dismissing.
     */
    private LoadingDialog loadingDialog;

    private OrientationEventListener orientationListener;

    private final String tag = "VideoRecordActivity";
    /**
     * The request codes are distinct so onActivityResult can route results from the import screen,
     * the send screen and the app-settings dialog opened in onPermissionsDenied, which reuses the
     * two permission codes.
     */
    private final int REQUEST_IMPORT_VIDEO = 1000;
    private final int REQUEST_SEND_VIDEO = 2000;
    private final int REQUEST_CAMERA_PERMISSION = 3000;
    private final int REQUEST_AUDIO_PERMISSION = 3001;
    /**
     * Set from the result carried by EVENT_START_PREVIEW; startRecord refuses to start while this
     * is false.
     */
    private boolean previewReady = false;
    /**
     * Gesture state kept between cameraTouchListener calls: the finger count, the baseline pinch
     * distance (0 means no baseline yet), the down position, and whether the touch travelled far
     * enough not to count as a tap.
     */
    private int pointerCount = 0;
    private float lastPinchDistance = 0;
    private float downX, downY;
    private boolean moved;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_videorecord;
    }

    @Override
    protected void initView() {
        mTitleLayout.setBackgroundResource(R.color.transparent);
        setTranslucentStatus(mTitleLayout, true);

        // The recorder must exist before the controller is set up, because setData reads its file
        // manager.
        initRecorder();

        mController.setMaxDuration(MediaRecorderManager.MAX_DURATION_MS);
        mController.setData(recorder != null ? recorder.getFileManager() : null);

        // The flash toggle stays hidden; toggleCameraLed would also ignore it while the front
        // camera is active.
        mCameraLed.setVisibility(View.GONE);

        mController.setOnTouchListener(controllerTouchListener);

        cameraLayout.setOnTouchListener(cameraTouchListener);

        enableOrientationListener(this);

        // Prompts for the camera first; the audio prompt follows from onPermissionsGranted.
        checkPermissions(true);

        showToast(getString(R.string.toast_gv_suggest), Gravity.CENTER);
    }

    /**
     * Euclidean distance between the first two pointers, e.g. (0,0) and (30,40) give 50. With
     * fewer than two pointers it returns 0, which the pinch logic treats as no baseline.
     */
    private float getPinchDistance(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float x1 = event.getX(0);
            float y1 = event.getY(0);
            float x2 = event.getX(1);
            float y2 = event.getY(1);
            return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        }
        return 0;
    }

    /**
     * Cancels a pending delete. If the current clip is only marked removed, the mark and the
     * checked state are cleared and true is returned; otherwise nothing changes and false is
     * returned. onClick calls this for every button except delete, so any other action backs out
     * of a delete selection.
     */
    private boolean discardSelectedSegment() {
        if (recorder != null) {
            VideoClip clip = recorder.getRecordFile();
            if (clip != null && clip.isRemoved()) {
                clip.setRemoved(false);
                mDelete.setChecked(false);
                return true;
            }
        }
        return false;
    }

    /**
     * 逐步检查相机权限和录音权限
     *
     * @return 如果已经获取权限返回true, 否则返回false
     */
    private boolean checkPermissions(boolean requestPermissions) {
        // The camera is checked before audio and at most one permission is requested per call, so
        // the audio prompt waits until the camera is granted.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            if (requestPermissions) {
                EasyPermissions.requestPermissions(this, getString(R.string.gv_permission_camera), REQUEST_CAMERA_PERMISSION, Manifest.permission.CAMERA);
            }
            return false;
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            if (requestPermissions) {
                EasyPermissions.requestPermissions(this, getString(R.string.gv_permission_audio), REQUEST_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO);
            }
            return false;
        }
        return true;
    }

    private void updateButtons() {
        if (recorder != null) {
            int duration = (int)recorder.getRecordDuration();
            // A duration of 0 or less is the untouched state: import is offered, the switcher
            // appears only on devices with two cameras, and delete and next are hidden.
            if (duration <= 0) {//初始状态，未开始录制
                mDelete.setVisibility(View.GONE);
                mImportVideo.setVisibility(View.VISIBLE);
                if (!MediaRecorderManager.hasTwoCameras()) {
                    mCameraSwitcher.setVisibility(View.GONE);
                } else {
                    mCameraSwitcher.setVisibility(View.VISIBLE);
                }
                mNext.setVisibility(View.GONE);
            } else { //有录制内容
                // Once something is recorded, switching camera and importing are blocked, delete
                // is shown, and next appears only while not recording.
                mCameraSwitcher.setVisibility(View.GONE);
                mImportVideo.setVisibility(View.GONE);
                mDelete.setVisibility(View.VISIBLE);
                if (duration <= 0) {
                    mNext.setVisibility(View.GONE);
                } else {
                    if (recorder.isRecording()) {
                        mNext.setVisibility(View.GONE);
                    } else {
                        mNext.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Two-tap delete: the first tap marks the clip removed and checks the button, and the second
     * calls discardRecord and unchecks it. The buttons are refreshed afterwards, which restores
     * the initial layout if the duration has dropped to 0.
     */
    private void toggleDeleteSelection() {
        if (recorder != null) {
            VideoClip clip = recorder.getRecordFile();
            if (clip != null) {
                if (clip.isRemoved()) {
                    clip.setRemoved(false);
                    recorder.discardRecord();
                    mDelete.setChecked(false);
                } else {
                    clip.setRemoved(true);
                    mDelete.setChecked(true);
                }
            }
            updateButtons();
        }
    }

    /**
     * An API recorder error ends recording through stopRecord; init and recording errors only show
     * a toast and refresh the buttons. Any other error value is ignored.
     */
    private void handleRecordError(RecorderEvent.RecorderError error) {
        if (error == RecorderEvent.RecorderError.ERR_API_RECORDER) {
            stopRecord();
        } else if (RecorderEvent.RecorderError.ERR_INIT_RECORDER == error) {
            showToast(UiUtils.getStringSafe(R.string.gv_record_init_fail), Gravity.CENTER);
            updateButtons();
        } else if (RecorderEvent.RecorderError.ERR_RECORDING == error) {
            showToast(UiUtils.getStringSafe(R.string.gv_recording), Gravity.CENTER);
            updateButtons();
        }
    }

    /**
     * Ignored while recording, so neither the next button nor the auto-advance can start this in
     * the middle of a take.
     */
    private void goToSend() {
        if (!recorder.isRecording()) {
            recorder.startContactCheck();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Any previous recorder has its clip reset and is dropped before a fresh one is built.
     * Orientation starts at 0 until the listener reports, and the preview surface is bound before
     * onResume is called.
     */
    private void initRecorder() {
        if (recorder != null) {
            recorder.resetRecordFile();
            recorder = null;
        }
        recorder = new MediaRecorderManager(this);
        recorder.setDeviceOrientation(0);
        recorder.bindSurface(mSurfaceView.getHolder());

        recorder.onResume();
    }

    /**
     * Re-enables the orientation listener that onPause disables, then resumes the recorder.
     */
    private void resumeCamera() {
        if (orientationListener != null) {
            orientationListener.enable();
        }
        if (recorder != null) {
            recorder.onResume();
        }
    }

    /**
     * Builds one focus area and one metering area around the tap. Both rectangles come from
     * recorder.focusAt with the same 100, 100 arguments and a square of side min(layout width,
     * height), e.g. 1080 for a 1080x1920 layout, and differ only in the factor, 1.0f versus 1.5f.
     */
    private void focusAt(MotionEvent event) {
        if (recorder == null) {
            return;
        }
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();

        List<Camera.Area> focusAreas = new ArrayList<>();
        List<Camera.Area> meteringAreas = new ArrayList<>();

        int size = Math.min(cameraLayout.getWidth(), cameraLayout.getHeight());

        Rect focusRect = new Rect();
        recorder.focusAt(100, 100, 1.0f, touchX, touchY, size, size, focusRect);
        // Weight 1000 is the top of the legacy Camera API's 1 to 1000 area weight range.
        focusAreas.add(new Camera.Area(focusRect, 1000));

        Rect meteringRect = new Rect();
        recorder.focusAt(100, 100, 1.5f, touchX, touchY, size, size, meteringRect);
        meteringAreas.add(new Camera.Area(meteringRect, 1000));

        recorder.focusWithAreas(null, focusAreas, meteringAreas);
    }

    /**
     * Back is ignored while recording. With recorded content a confirm dialog appears and the clip
     * is reset only on confirm, while cancel leaves the screen as it is. With nothing recorded, or
     * no recorder, the activity finishes at once.
     */
    private void confirmExit() {
        if (recorder != null) {
            if (recorder.isRecording()) return;
            if (recorder.getRecordDuration() > 0) {
                UiUtils.createOkCancelDialog(this, "",
                        UiUtils.wrapText(getString(R.string.common_video_delete_title), 24), getString(R.string.confirm), new CommonDialog.DialogButtonListener() {
                            @Override
                            public void onClick() {
                                recorder.resetRecordFile();
                                finish();
                            }
                        }, getString(R.string.cancel), null);
                return;
            }
        }
        finish();
    }

    /**
     * Closes the processing dialog first. On OK the file manager is handed to the send screen for
     * a result; on failure the event's message is shown.
     */
    private void onRecordFinished(RecorderEvent.RecorderError error, String msg) {
        dismissLoading();
        if (error == RecorderEvent.RecorderError.OK) {
            if (recorder != null && recorder.getFileManager() != null) {
                VideoSendActivity.startForRecord(this, recorder.getFileManager(), REQUEST_SEND_VIDEO);
            }
        } else {
            showToast(msg);
        }
    }

    /**
     * On RESULT_OK the VideoItem is read from the "video_data" extra and passed to the send
     * screen, and a missing item shows an import-failure toast. Other result codes are ignored.
     */
    private void onImportResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            VideoItem item = (VideoItem) data.getSerializableExtra("video_data");
            if (item != null) {
                VideoSendActivity.startForImport(this, item, REQUEST_SEND_VIDEO);
            } else {
                showToast(UiUtils.getStringSafe(R.string.gv_import_fail));
            }
        }
    }

    /**
     * Only RESULT_SENT (101) resets the recording and closes this screen. Any other result keeps the
     * recording.
     */
    private void onSendResult(int resultCode) {
        if (resultCode == VideoSendActivity.RESULT_SENT) {
            if (recorder != null) {
                recorder.resetRecordFile();
            }
            finish();
        }
    }

    /**
     * Overwrites the loadingDialog field with the new dialog.
     */
    private LoadingDialog showLoading(String message) {
        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, message);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Refuses with an init-failure toast until the preview has reported OK, and does nothing if a
     * take is already running.
     */
    private void startRecord() {
        if (!previewReady) {
            showToast(UiUtils.getStringSafe(R.string.gv_record_init_fail), Gravity.CENTER);
            return;
        }
        if (recorder != null && !recorder.isRecording()) {
            recorder.startRecord();
        }
    }

    /**
     * Cancels progress polling first so it cannot fire again, then stops the recorder and
     * animation and brings back the back button. It also runs from onPause whether or not a take
     * is running.
     */
    private void stopRecord() {
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
        if (recorder != null) {
            recorder.stopRecord();
        }
        mController.stopProgressAnimation();
        mBack.setVisibility(View.VISIBLE);
        updateButtons();
    }

    /**
     * Runs on EVENT_START_RECORD, not on the press itself, so the UI switches only after the
     * recorder reports the start. Removing before sending keeps a single polling chain alive.
     */
    private void onRecordStarted() {
        mController.startProgressAnimation();
        mBack.setVisibility(View.GONE);
        mNext.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mCameraSwitcher.setVisibility(View.GONE);
        mImportVideo.setVisibility(View.GONE);

        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    private final int MSG_UPDATE_PROGRESS = 10001;

    /**
     * Each message checks the duration and either posts the next one 30 ms later or, at
     * MAX_DURATION_MS, stops and clicks next, which reaches goToSend because recording has
     * stopped. Polling ends once the activity is finishing or the recorder is null, because no
     * next message is posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_UPDATE_PROGRESS == msg.what) {
                if (recorder != null && !VideoRecordActivity.this.isFinishing()) {
                    if (recorder.getRecordDuration() >= MediaRecorderManager.MAX_DURATION_MS) {
                        stopRecord();
                        mNext.performClick();
                    } else {
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 30);
                    }
                }
            }
        }
    };

    private void toggleCameraLed() {
        if (recorder != null && !recorder.isFrontCamera()) {
            recorder.toggleFlash();
        }
    }

    /**
     * The device rotation is updated only before the first take, so the orientation stays fixed
     * once anything is recorded.
     */
    private void enableOrientationListener(Context context) {
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (recorder != null && !recorder.isRecording() && recorder.getRecordDuration() == 0) {
                    int rotation = 0;
                    // Maps degrees to a rotation: 46 to 134 gives 270, 135 to 225 gives 180, 226
                    // to 314 gives 90, and anything else, including -1 for unknown, leaves 0. For
                    // example, 100 gives 270.
                    if (((orientation < 0) || (orientation > 45)) && (orientation < 315)) {
                        if ((orientation >= 135) && (orientation <= 225)) {
                            rotation = 180;
                        } else if ((orientation > 45) && (orientation < 135)) {
                            rotation = 270;
                        } else if ((orientation > 225) && (orientation < 315)) {
                            rotation = 90;
                        }
                    }
                    recorder.setDeviceOrientation(rotation);
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * Returns true for every event it sees so the view keeps receiving the gesture and the release
     * arrives.
     */
    private View.OnTouchListener controllerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (recorder == null) {
                return false;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    if (recorder.isRecording()) {
                        stopRecord();
                        // Holding past the limit: the poll may already have stopped the take, but
                        // if the release stops it at or over MAX_DURATION_MS it advances to send
                        // here.
                        if (recorder.getRecordDuration() >= MediaRecorderManager.MAX_DURATION_MS) {
                            //自动切换
                            if (mNext != null) {
                                mNext.performClick();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN: {
                    // Pressing after the limit is reached advances to send instead of starting
                    // another take.
                    if (recorder.getRecordDuration() >= MediaRecorderManager.MAX_DURATION_MS) {//自动切换
                        if (mNext != null) {
                            mNext.performClick();
                        }
                    } else {
                        startRecord();
                    }
                }
            }
            return true;
        }
    };

    private View.OnTouchListener cameraTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (recorder == null) {
                return false;
            }

            // Masking with ACTION_MASK strips the pointer index, so second-finger downs and ups
            // match the POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    float dX = Math.abs(downX - event.getX());
                    float dY = Math.abs(downY - event.getY());
                    // Drifting more than 50 px on either axis turns the gesture from a tap into a
                    // drag, which suppresses tap-to-focus.
                    if (dX > 50 || dY > 50) {
                        moved = true;
                    }
                    if (pointerCount >= 2) {
                        float newDist = getPinchDistance(event);
                        // A 5 px dead band stops jitter: with a baseline of 200, a distance of 206
                        // zooms in and becomes the new baseline, while 203 does nothing. The first
                        // move after a second finger lands only records the baseline.
                        if (lastPinchDistance > 0) {
                            if (newDist > lastPinchDistance + 5) {
                                recorder.zoomIn();
                                lastPinchDistance = newDist;
                            } else if (newDist + 5 < lastPinchDistance) {
                                recorder.zoomOut();
                                lastPinchDistance = newDist;
                            }
                            moved = true;
                        } else {
                            lastPinchDistance = newDist;
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    pointerCount = 0;
                    lastPinchDistance = 0;
                    // Only a touch that neither drifted nor pinched focuses, at the lifting
                    // finger's position.
                    if (!moved) {
                        focusAt(event);
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    downX = event.getX();
                    downY = event.getY();
                    pointerCount = 1;
                    lastPinchDistance = 0;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    pointerCount -= 1;
                    // Clearing the baseline makes the next move re-measure instead of comparing
                    // against a distance from another finger pair.
                    lastPinchDistance = 0;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerCount += 1;
                    break;
            }
            return true;
        }
    };

    /**
     * Returns at once while there is no recorder, so no button acts before initRecorder has run.
     */
    @OnClick({R.id.record_camera_led, R.id.record_camera_switcher, R.id.title_back, R.id.title_next, R.id.record_delete, R.id.import_video})
    public void onClick(View view) {
        if (recorder == null) {
            return;
        }
        if (view.getId() != R.id.record_delete) {
            discardSelectedSegment();
        }

        switch (view.getId()) {
            case R.id.record_camera_led: //闪光灯开关
                toggleCameraLed();
                break;
            case R.id.record_camera_switcher: //镜头切换
                recorder.switchCamera();
                break;
            case R.id.title_back: //返回
                confirmExit();
                break;
            case R.id.title_next: //开始发送
                goToSend();
                break;
            case R.id.record_delete: //删除或取消删除视频
                toggleDeleteSelection();
                break;
            case R.id.import_video: //导入视频
                VideoImportActivity.start(this, REQUEST_IMPORT_VIDEO);
                break;
        }
    }

    /**
     * Hands the recorder releaseContext after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.releaseContext();
        }
    }

    /**
     * Routes the hardware back key through the same confirmation as the title back button and
     * consumes it.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stops any take and calls stopAndRelease on the recorder while the screen is hidden; onResume
     * brings it back through resumeCamera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopRecord();
        if (recorder != null) {
            recorder.stopAndRelease();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Forwards results to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After a camera grant the check runs again with prompting, so the audio request follows;
        // the camera is resumed only when both are held.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (checkPermissions(true)) {
                resumeCamera();
            }
        } else if (requestCode == REQUEST_AUDIO_PERMISSION) {
            resumeCamera();
        }
    }

    /**
     * Opens the app-settings dialog with the denied permission's text. Its request code matches
     * the permission code, so returning from settings lands in onActivityResult, which checks
     * again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 当权限被拒绝的时候, 用户选择“拒绝”或者“拒绝并不再提醒”的时候都会回调这里.
        String rejectPermission = "";
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            rejectPermission = getString(R.string.gv_permission_camera);
        } else if (requestCode == REQUEST_AUDIO_PERMISSION) {
            rejectPermission = getString(R.string.gv_permission_audio);
        }
        new AppSettingsDialog.Builder(this)
                .setTitle(getString(R.string.video_tip))
                .setRationale(rejectPermission)
                .setPositiveButton(getString(R.string.setting))
                .setNegativeButton(getString(R.string.cancel))
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out session closes the screen before anything touches the camera.
        if (!CommonUtils.isLoggedIn(false)) {
            finish();
            return;
        }
        // Checks without prompting, so coming back to the screen does not pop a permission dialog
        // each time.
        if (checkPermissions(false)) {
            resumeCamera();
        }
        updateButtons();
    }

    /**
     * Runs on the main thread, so every UI change below happens directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoEvent(RecorderEvent event) {
        if (event == null) return;
        switch (event.getEvent()) {
            case EVENT_START_PREVIEW:
                // Any non-OK preview result leaves previewReady false, which blocks recording.
                previewReady = event.getError() == RecorderEvent.RecorderError.OK;
                break;
            case EVENT_START_RECORD:
                onRecordStarted();
                break;
            case EVENT_START_CONACT:
                showHandling();
                break;
            case EVENT_FINISH_CONACT:
                onRecordFinished(event.getError(), event.getMessage());
                break;
            case EVENT_ERROR:
                handleRecordError(event.getError());
                break;
        }
    }

    private void showHandling() {
        showLoading(getString(R.string.toast_handling));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMPORT_VIDEO) {//导入视频
            onImportResult(resultCode, data);
        } else if (requestCode == REQUEST_SEND_VIDEO) {//从发送界面返回
            // Results from the send screen decide whether this screen closes.
            onSendResult(resultCode);
        } else if (requestCode == REQUEST_CAMERA_PERMISSION || requestCode == REQUEST_AUDIO_PERMISSION) {
            // After returning from the settings screen, the permissions are checked again and any
            // still missing are requested.
            checkPermissions(true);
        }
    }
}
