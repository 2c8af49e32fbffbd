/*
 * Runs one camera preview and one MediaRecorder session for short clips on a SurfaceHolder, and
 * reports each outcome as a RecorderEvent posted on the default EventBus. Preview starts once the
 * surface exists and the host is resumed, whichever comes second. startCameraPreview opens the
 * camera, picks sizes near the screen size and caches the Camera.Parameters that the flash, zoom
 * and focus methods edit and push back. startRecord checks the preconditions, and startRecording
 * records into a new VideoClipper clip that stopRecord finishes or deletes. startContactCheck
 * merges the clips on a background HandlerThread.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.webkit.MimeTypeMap;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.g.RecorderEvent;
import com.obrilor.remotecontrol.g.RecorderEvent.RecorderError;
import com.obrilor.remotecontrol.g.RecorderEvent.RecorderEventType;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MediaRecorderManager implements SurfaceHolder.Callback, MediaRecorder.OnErrorListener {

    public static int MAX_DURATION_MS = 15500;

    public static int MIN_DURATION_MS = 3500;

    public final String TAG = "MediaRecorderManager";

    /**
     * Free-space floor of 50 MiB (52,428,800 bytes). startRecord checks it before recording and
     * the handler checks it before merging. The trailing L makes the last multiplication a long
     * one.
     */
    private static final Long MIN_FREE_SPACE = 50 * 1024 * 1024L;

    private MediaRecorder mediaRecorder;

    private Camera camera;

    /**
     * Cached by startCameraPreview; flash, zoom and focus change this copy and then call
     * camera.setParameters, so their edits build on one another. releaseCamera leaves it set,
     * which is why the methods that touch the camera also test camera for null.
     */
    private Camera.Parameters cameraParameters;

    private Point previewSize;

    /**
     * Rounded down to multiples of 8 by findVideoSize. updateSizes falls back to 720x480 when no
     * size is found.
     */
    private Point videoSize;

    /**
     * Chosen by getProfileQuality from videoSize. startRecording takes only its frame rate and
     * audio bitrate; the video bitrate is fixed there.
     */
    private CamcorderProfile camcorderProfile;

    private VideoClipper fileManager;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume starts the preview only
     * while it is true.
     */
    protected boolean surfaceReady;

    private SurfaceHolder surfaceHolder;

    /**
     * True once startPreview has succeeded; it is cleared by releaseCamera and makes
     * startCameraPreview return early, so the camera is not opened twice.
     */
    protected boolean previewing;

    /**
     * Read when the next preview opens the camera. setCameraId only stores it, while switchCamera
     * also reopens the camera.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Used only for the recording orientation hint. startCameraPreview uses a local value of the
     * same name taken from the display rotation instead.
     */
    private int deviceOrientation = 0;

    /**
     * Set by onResume and cleared by onPause and stopAndRelease; startCameraPreview refuses to run
     * while it is false.
     */
    protected boolean resumed;

    /**
     * True from the start of startRecording until stopRecord or stopAndRelease; startRecord
     * rejects a second start while it is set.
     */
    protected boolean recording;

    private final int MSG_CHECK_CONTACT = 1001;

    private RecorderHandler handler;

    private Context context;

    /**
     * Clips go to the small-video directory as .mp4 files with the mp4 MIME type. A started
     * HandlerThread supplies the looper on which RecorderHandler runs the clip merge.
     */
    public MediaRecorderManager(Context context) {
        this.context = context;
        String dir = StorageUtils.getSmallVideoDir();

        fileManager = new VideoClipper(dir, ".mp4", MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"));

        if (handler == null) {
            HandlerThread thread = new HandlerThread("MediaRecorderHandler");
            thread.start();
            handler = new RecorderHandler(thread.getLooper());
        }
    }

    private void postEvent(RecorderEventType event, RecorderError error, String errMsg) {
        EventBus.getDefault().post(new RecorderEvent(event, error, errMsg));
    }

    /**
     * The calls follow the MediaRecorder state order: camera and sources, then output format, then
     * size, rates and encoders, then output file, prepare and start. Any exception lands in the
     * finally block, which removes the half-written clip and reports ERR_INIT_RECORDER.
     */
    private void startRecording() {

        boolean success = false;
        // Set before the try so that the failure path's stopRecord does not return early and still
        // stops the recorder and relocks the camera.
        recording = true;
        try {
            if (null != mediaRecorder) {
                // A recorder kept from an earlier clip is reset to its idle state and reused,
                // instead of a new one being built.
                mediaRecorder.reset();
            } else {
                mediaRecorder = new MediaRecorder();
            }

            // 设置错误监听
            mediaRecorder.setOnErrorListener(this);

            // The camera must be unlocked before MediaRecorder can take it over; stopRecord calls
            // lock to take it back.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            if (videoSize != null) {
                mediaRecorder.setVideoSize(videoSize.x, videoSize.y);
            }

            if (camcorderProfile != null) {

                // A fixed video bitrate of 3 * 1024 * 1024 = 3,145,728 bits per second, used in
                // place of the profile's value.
                int videobitrate = 3 * 1024 * 1024;
                int videoFrameRate = camcorderProfile.videoFrameRate;

                int audiobitrate = camcorderProfile.audioBitRate;

                mediaRecorder.setAudioEncodingBitRate(audiobitrate);

                mediaRecorder.setVideoEncodingBitRate(videobitrate);
                mediaRecorder.setVideoFrameRate(videoFrameRate);
                // The clipper gets the same frame rate the recorder uses.
                fileManager.setFrameRate(videoFrameRate);
            }

            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // The new clip becomes the current clip, whose STATE_RECORDING state the failure path
            // and stopRecord check.
            VideoClip clip = fileManager.createClip(cameraId);
            // 设置录像输出的文件路径
            String filePath = clip.getPath();
            mediaRecorder.setOutputFile(filePath);

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // The orientation hint combines the sensor orientation, the last value given to
            // setDeviceOrientation and the camera facing.
            int displayOrientation = OrientationUtils.getImageOrientation(info.orientation, deviceOrientation, isFrontCamera());

            mediaRecorder.setOrientationHint(displayOrientation);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            // 准备录像
            mediaRecorder.prepare();

            // 开始录像
            mediaRecorder.start();

            success = true;

            postEvent(RecorderEventType.EVENT_START_RECORD, RecorderError.OK, "");

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Only a clip still in STATE_RECORDING is deleted; stopRecord then releases the
            // recorder state, and the error event goes out last.
            if (!success) {
                VideoClip clip = fileManager.getCurrentClip();
                if (clip != null) {
                    if (VideoClip.STATE_RECORDING == clip.getState()) {
                        // clean dirty clip
                        fileManager.deleteCurrentClip();
                    }
                }

                stopRecord();

                postEvent(RecorderEventType.EVENT_ERROR, RecorderError.ERR_INIT_RECORDER, "");
            }
        }
    }

    // 处理录像发生错误后的回调
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Only reports the error; recording carries on until the caller stops it. The listener is
        // detached before stop and release, so it does not fire for those.
        postEvent(RecorderEventType.EVENT_ERROR, RecorderError.ERR_API_RECORDER, "");
    }

    /**
     * The start event is posted on the caller's thread. The merge and its finish event run on the
     * handler thread, so the caller is not blocked while the merge runs.
     */
    public void startContactCheck() {

        if (handler != null) {
            postEvent(RecorderEventType.EVENT_START_CONACT, RecorderError.OK, "");
            handler.sendEmptyMessage(MSG_CHECK_CONTACT);
        }
    }

    // 是否有录像文件
    private boolean hasRecordFile() {
        // The result comes straight from mergeClips; without a clipper there is nothing to merge
        // and it returns false.
        boolean result = false;
        if (fileManager != null) {
            result = fileManager.mergeClips();
        }
        return result;
    }

    public class RecorderHandler extends Handler {

        public RecorderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;
            if (MSG_CHECK_CONTACT == what) {

                String errorMsg = "";
                boolean hasFile = false;

                // Below the free-space floor no merge is tried and the finish event carries FAIL
                // with the no-space text.
                if (StorageUtils.getAvailableSpace() < MIN_FREE_SPACE) {
                    errorMsg = UiUtils.getStringSafe(R.string.gv_record_noenough_space);
                } else {
                    hasFile = hasRecordFile();
                    if (!hasFile) {
                        errorMsg = UiUtils.getStringSafe(R.string.gv_record_contact_fail);
                    }
                }

                // FAIL is reported both for low space and for a failed merge, with a message that
                // tells them apart.
                postEvent(RecorderEventType.EVENT_FINISH_CONACT, hasFile ? RecorderError.OK : RecorderError.FAIL, errorMsg);
            }
        }

    }

    /**
     * Scans the device's system features for FEATURE_CAMERA_FLASH. It returns false for a null
     * manager or a null feature list, and it does not depend on which camera is open.
     */
    public static boolean hasFlash(PackageManager pm) {

        if (pm != null) {
            FeatureInfo[] featureList = pm.getSystemAvailableFeatures();
            if (featureList != null) {
                for (FeatureInfo f : featureList) {
                    if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads only the cached parameters, so it is false before any preview has started.
     */
    public boolean isFlashOn() {
        boolean isOn = false;
        if (cameraParameters != null) {
            isOn = Camera.Parameters.FLASH_MODE_ON.equals(cameraParameters.getFlashMode());
        }
        return isOn;
    }

    /**
     * True only when the device reports exactly two cameras.
     */
    public static boolean hasTwoCameras() {
        int cameraNum = Camera.getNumberOfCameras();
        return (2 == cameraNum);
    }

    public boolean isFrontCamera() {
        return (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Frees the camera for other apps. Clearing resumed keeps surfaceCreated from reopening it
     * until onResume.
     */
    public void onPause() {

        previewing = false;

        releaseCamera();
        resumed = false;
    }

    /**
     * Missing clip files are pruned before preview. If the surface is not ready yet,
     * surfaceCreated starts the preview later.
     */
    public void onResume() {
        resumed = true;
        if (fileManager != null) {
            fileManager.removeMissingClips();
        }
        if (surfaceReady) {
            showPreview();
        }
    }

    /**
     * The context is read only by startCameraPreview for the display rotation, so this belongs
     * after the last preview start.
     */
    public void releaseContext() {
        context = null;
    }

    /**
     * The preview is stopped before release. Nulling camera lets startCameraPreview open a fresh
     * instance and makes startRecord refuse to record.
     */
    public void releaseCamera() {

        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        previewing = false;
    }

    public void resetRecordFile() {
        if (fileManager != null) {
            fileManager.releaseClips();
        }
    }

    public void discardRecord() {

        if (fileManager != null) {
            fileManager.deleteCurrentClip();
        }
    }

    /**
     * Unlike stopRecord, this does not call stop on the recorder and does not parse the clip. It
     * finishes a recording clip, drops it if it is empty, releases the recorder and camera, and
     * clears resumed.
     */
    public void stopAndRelease() {

        recording = false;

        long ts = System.currentTimeMillis();
        if (fileManager != null) {
            VideoClip clip = fileManager.getCurrentClip();
            if (clip != null) {
                if (VideoClip.STATE_RECORDING == clip.getState()) {

                    clip.setState(VideoClip.STATE_FINISHED);
                    clip.setEndTime(ts);
                    // The duration here has no start-time guard; stopRecord sets 0 when the start
                    // time is not positive.
                    clip.setDuration(clip.getEndTime() - clip.getStartTime());

                    File file = new File(clip.getPath());
                    // File.length returns 0 for a missing file, so a file that was never written
                    // is also deleted.
                    long size = file.length();
                    if (size < 1) {
                        fileManager.deleteCurrentClip();
                    }
                }
            }
        }

        if (mediaRecorder != null) {
            // The listener and preview surface are detached first, so release is not reported as
            // an error.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            // 释放mediaRecorder
            mediaRecorder.release();
            mediaRecorder = null;
        }

        releaseCamera();

        resumed = false;
    }

    /**
     * The camera does not reopen here; the new id takes effect on the next startCameraPreview.
     */
    public void setCameraId(int id) {
        cameraId = id;
    }

    public void setDeviceOrientation(int orientation) {
        if (deviceOrientation != orientation) {
            deviceOrientation = orientation;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Whichever of surfaceCreated and onResume runs second starts the preview.
        surfaceReady = true;
        surfaceHolder = holder;
        if (resumed) {
            showPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes startRecord and startCameraPreview refuse to run; the camera
        // itself stays open.
        surfaceReady = false;
        surfaceHolder = null;
    }

    public void bindSurface(SurfaceHolder holder) {

        if (null != holder) {
            // SURFACE_TYPE_PUSH_BUFFERS was needed for camera preview on early Android versions
            // and is ignored on later ones.
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    public void showPreview() {
        startCameraPreview();
    }

    /**
     * Low space shows a toast instead of posting an event. A second start posts ERR_RECORDING, and
     * a missing clipper, surface or camera (no preview open) posts ERR_INIT_RECORDER.
     */
    public void startRecord() {

        if (StorageUtils.getAvailableSpace() < MIN_FREE_SPACE) {
            FunApplication.getInstance().showToastWithGravity(UiUtils.getStringSafe(R.string.gv_record_noenough_space), Gravity.CENTER);
            return;
        }

        if (recording) {
            postEvent(RecorderEventType.EVENT_ERROR, RecorderError.ERR_RECORDING, "");
            return;
        }

        if (fileManager == null || surfaceHolder == null || camera == null) {
            postEvent(RecorderEventType.EVENT_ERROR, RecorderError.ERR_INIT_RECORDER, "");
            return;
        }

        startRecording();
    }

    /**
     * Does nothing unless recording. The recorder is stopped but not released, so startRecording
     * can reset and reuse it.
     */
    public void stopRecord() {

        if (!recording) {
            return;
        }

        long ts = System.currentTimeMillis();

        if (mediaRecorder != null) {

            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for example right after start. Here it is only printed, and the clip check below
                // then decides whether to keep the file.
                mediaRecorder.stop();
            } catch (RuntimeException stopException) {
                stopException.printStackTrace();
            }
        }

        if (camera != null) {
            // Takes the camera back from MediaRecorder so this process can change its parameters
            // again.
            camera.lock();
        }

        if (fileManager != null) {
            VideoClip clip = fileManager.getCurrentClip();
            if (clip != null) {
                if (VideoClip.STATE_RECORDING == clip.getState()) {
                    clip.setState(VideoClip.STATE_FINISHED);
                    clip.setEndTime(ts);

                    long duration = 0;
                    // With no positive start time the duration stays 0, so the clip always falls
                    // under the 2000 ms limit below and is deleted.
                    if (clip.getStartTime() > 0) {
                        duration = clip.getEndTime() - clip.getStartTime();
                    }

                    clip.setDuration(duration);

                    try {
                        // 录制时间过短或文件无法解析就删除
                        Movie movie = null;
                        // Short-circuit: the file is parsed only when the clip lasts at least 2000
                        // ms. For example, start 1000 and end 2500 give 1500 ms, so the clip is
                        // deleted and a toast is shown without any parsing.
                        if (clip.getDuration() < 2000L || (movie = Mp4MovieLoader.createMovieFromPath(clip.getPath())) == null) {
                            fileManager.deleteCurrentClip();

                            FunApplication.getInstance().showToastWithGravity(UiUtils.getStringSafe(R.string.gv_record_invalid), Gravity.CENTER);
                        } else {
                            // Parsed only to check the clip: its file is closed again.
                            for (Track track : movie.getTracks()) {
                                track.close();
                            }
                        }
                    } catch (IOException e1) {
                        // An IOException from parsing or closing is only printed, and the clip is
                        // kept.
                        e1.printStackTrace();
                    }
                }
            }
        }

        // Cleared on every path, including the failure path from startRecording.
        recording = false;
    }

    // 切换摄像头
    public void switchCamera() {

        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    /**
     * Ids other than the front and back constants are ignored. The old camera is released first,
     * and showPreview reopens it only when the surface exists and the host is resumed.
     */
    private void openCamera(int id) {
        if (id == Camera.CameraInfo.CAMERA_FACING_FRONT || id == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraId = id;

            // switch camera must reopen;
            releaseCamera();
            showPreview();
        }
    }

    public boolean toggleFlash() {
        boolean success = false;
        if (cameraParameters != null) {
            try {
                String flashMode = cameraParameters.getFlashMode();

                String newMode;
                // Any mode that is set and not off, such as on, torch or auto, turns the flash
                // off; off or an empty mode turns the torch on.
                if (!TextUtils.isEmpty(flashMode) && !Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    newMode = Camera.Parameters.FLASH_MODE_OFF;
                } else {
                    newMode = Camera.Parameters.FLASH_MODE_TORCH;
                }
                setFlashMode(newMode);
                success = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Only torch and off are applied; any other mode leaves the camera as it was, yet still
     * returns true.
     */
    private boolean setFlashMode(String mode) {

        boolean success = false;
        if (cameraParameters != null && camera != null) {
            try {
                if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode) ||
                    Camera.Parameters.FLASH_MODE_OFF.equals(mode)) {
                    cameraParameters.setFlashMode(mode);
                    camera.setParameters(cameraParameters);
                }

                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public void zoomIn() {

        try {
            if (this.cameraParameters != null && this.camera != null) {
                final int maxZoom = this.cameraParameters.getMaxZoom();
                // Moves one zoom step, capped at getMaxZoom; for example, at zoom 30 with a
                // maximum of 30 it stays at 30.
                int newZoom = this.cameraParameters.getZoom() + 1;
                if (newZoom > maxZoom) {
                    newZoom = maxZoom;
                }

                this.cameraParameters.setZoom(newZoom);
                this.camera.setParameters(this.cameraParameters);

            }
        } catch (final RuntimeException re) {
            re.printStackTrace();
        }
    }

    public void zoomOut() {

        try {
            if (this.cameraParameters != null && this.camera != null) {
                // Moves one zoom step down, floored at 0.
                int newZoom = this.cameraParameters.getZoom() - 1;
                if (newZoom < 0) {
                    newZoom = 0;
                }
                this.cameraParameters.setZoom(newZoom);
                this.camera.setParameters(this.cameraParameters);

            }
        } catch (final RuntimeException re) {
            re.printStackTrace();
        }
    }

    /**
     * Any pending autofocus is cancelled first. Areas are set only where the camera reports
     * support for them (a maximum count above 0), and the mode is forced to auto so that autoFocus
     * runs. The return value says only that focusing was requested; the result arrives through the
     * callback.
     */
    public boolean focusWithAreas(Camera.AutoFocusCallback callback, List<Camera.Area> focusAreas, List<Camera.Area> meteringAreas) {
        boolean focus = false;
        if (this.camera != null && focusAreas != null && cameraParameters != null) {

            try {

                camera.cancelAutoFocus();
                if (cameraParameters.getMaxNumFocusAreas() > 0) {
                    cameraParameters.setFocusAreas(focusAreas);
                }

                if (cameraParameters.getMaxNumMeteringAreas() > 0) {
                    cameraParameters.setMeteringAreas(meteringAreas);
                }

                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                camera.setParameters(cameraParameters);
                camera.autoFocus(callback);

                focus = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return focus;
    }

    // 以(x, y)为中心计算对焦区域，结果限制在0..1000内
    public void focusAt(int areaWidth, int areaHeight, float coefficient, int x, int y, int previewWidth, int previewHeight, Rect rect) {

        // Scaling by the coefficient: an area 200 wide with coefficient 1.5 gives a box 300 wide.
        int wid = (int) (areaWidth * coefficient);
        int hgt = (int) (areaHeight * coefficient);

        int left = x - wid / 2;
        // Example: wid 300, x 900, previewWidth 1080: left is 750, and the upper bound is
        // min(1000, 780) = 780, so left stays 750.
        left = clamp(left, 0, Math.min(1000, previewWidth - wid));

        int right = left + wid;
        // Continuing the example, right is 1050, which is capped at 1000, so the box spans 750 to
        // 1000.
        right = Math.min(1000, right);

        int top = y - hgt / 2;
        top = clamp(top, 0, Math.min(1000, previewHeight - hgt));

        int bottom = top + hgt;
        bottom = Math.min(1000, bottom);

        RectF rectF = new RectF(left, top, right, bottom);
        // The result is written into the caller's Rect instead of being returned.
        toRect(rectF, rect);
    }

    /**
     * Tests max before min, so when max is below min any value above max comes back as max.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    private void toRect(RectF rectF, Rect rect) {

        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Does nothing while already previewing, without a surface or while paused. The display
     * orientation and preview surface are set before startPreview. On any exception the camera is
     * released and FAIL is posted with EVENT_START_PREVIEW.
     */
    private void startCameraPreview() {

        if (previewing || surfaceHolder == null || !resumed) {
            return;
        }

        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            int deviceOrientation = OrientationUtils.getDisplayRotation(context);

            int imageOrientation = OrientationUtils.getImageOrientation(info.orientation, deviceOrientation, isFrontCamera());
            int displayOrientation = imageOrientation;

            // Only the front camera in portrait gets a mirrored display orientation; the image
            // rotation below keeps the unmirrored value.
            if (OrientationUtils.isPortraitDegrees(deviceOrientation) && isFrontCamera()) {
                displayOrientation = OrientationUtils.mirrorOrientation(imageOrientation);
            }

            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(surfaceHolder);

            cameraParameters = getCameraParameters(camera);
            updateSizes();

            if (previewSize != null) {
                cameraParameters.setPreviewSize(previewSize.x, previewSize.y);
            }

            // setRotation controls the rotation of captured pictures, not of the preview.
            cameraParameters.setRotation(imageOrientation);

            camera.setParameters(cameraParameters);
            camera.startPreview();

            previewing = true;

            postEvent(RecorderEventType.EVENT_START_PREVIEW, RecorderError.OK, "");

        } catch (Exception e) {
            e.printStackTrace();

            releaseCamera();

            postEvent(RecorderEventType.EVENT_START_PREVIEW, RecorderError.FAIL, "");
        }
    }

    private Camera.Parameters getCameraParameters(Camera camera) {

        if (camera == null) {
            return null;
        }

        return camera.getParameters();
    }

    /**
     * Sizes and profile are recomputed on each camera open, so they follow a camera switch. The
     * 720x480 fallback maps to the 480P profile.
     */
    private void updateSizes() {

        if (cameraParameters != null) {
            previewSize = findPreviewSize(cameraParameters);

            videoSize = findVideoSize(cameraParameters);

            if (videoSize == null) {
                videoSize = new Point(720, 480);
            }

            int profileQuality = getProfileQuality(videoSize.x, videoSize.y);
            camcorderProfile = CamcorderProfile.get(profileQuality);
        }
    }

    /**
     * Uses the application's screen size rather than the surface size.
     */
    private Point findPreviewSize(Camera.Parameters parameters) {

        if (parameters == null) {
            return null;
        }

        Point screenResolution = new Point(CommonUtils.getScreenWidth(FunApplication.getInstance()), CommonUtils.getScreenHeight(FunApplication.getInstance()));
        return findBestSize(parameters.getSupportedPreviewSizes(), screenResolution);

    }

    private Point findVideoSize(Camera.Parameters parameters) {

        if (parameters == null) {
            return null;
        }

        Point screenResolution = new Point(CommonUtils.getScreenWidth(FunApplication.getInstance()), CommonUtils.getScreenHeight(FunApplication.getInstance()));

        // getSupportedVideoSizes returns null when video sizes are the same as preview sizes,
        // which is why it falls back to the preview list.
        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();

        if (videoSizes == null || videoSizes.size() == 0) {
            videoSizes = parameters.getSupportedPreviewSizes();
        }

        Point videoSize = findBestSize(videoSizes, screenResolution);

        if (videoSize != null) {
            // align to a multiple of 8
            videoSize.x = videoSize.x >> 3 << 3;
            videoSize.y = videoSize.y >> 3 << 3;
        }

        return videoSize;
    }

    /**
     * Returns null for a null or empty list. Ties keep the earlier size.
     */
    private Point findBestSize(List<Camera.Size> supportedSizes, Point screenResolution) {

        if (supportedSizes != null) {
            int bestX = 0;
            int bestY = 0;
            int diff = Integer.MAX_VALUE;
            for (Camera.Size supportedSize : supportedSizes) {
                try {
                    int newX = supportedSize.width;
                    int newY = supportedSize.height;
                    // Camera sizes are landscape, so width is compared with screen height and
                    // height with screen width. For a 1080x1920 screen, 1920x1080 scores 0 and
                    // ends the search, while 1280x720 scores 360 + 640 = 1000.
                    int newDiff = Math.abs(newY - screenResolution.x) + Math.abs(newX - screenResolution.y);
                    if (newDiff == 0) {
                        bestX = newX;
                        bestY = newY;
                        break;
                    } else if (newDiff < diff) {
                        bestX = newX;
                        bestY = newY;
                        diff = newDiff;
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
            }
            if (bestX > 0 && bestY > 0) {
                return new Point(bestX, bestY);
            }
        }
        return null;
    }

    /**
     * Only exact sizes map to their own profile; 3840x2160 also maps to 1080P, and any unlisted
     * size, such as 1440x1080, gets 720P.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private int getProfileQuality(int width, int height) {

        if (width == 176 && height == 144) {
            return CamcorderProfile.QUALITY_QCIF;
        }

        if (width == 352 && height == 288) {
            return CamcorderProfile.QUALITY_CIF;
        }

        if (width == 720 && height == 480) {
            return CamcorderProfile.QUALITY_480P;
        }

        if (width == 1280 && height == 720) {
            return CamcorderProfile.QUALITY_720P;
        }

        if (width == 1920 && height == 1080) {
            return CamcorderProfile.QUALITY_1080P;
        }

        if (width == 320 && height == 240) {
            return CamcorderProfile.QUALITY_QVGA;
        }

        if (width == 3840 && height == 2160) {
            return CamcorderProfile.QUALITY_1080P;
        }

        return CamcorderProfile.QUALITY_720P;
    }

    public VideoClip getRecordFile() {
        if (fileManager != null) {
            return fileManager.getCurrentClip();
        }

        return null;
    }

    /**
     * Returns 0 when there is no clipper.
     */
    public long getRecordDuration() {
        if (fileManager != null) {
            return fileManager.getTotalDuration();
        }
        return 0;
    }

    public VideoClipper getFileManager() {
        return fileManager;
    }

}
