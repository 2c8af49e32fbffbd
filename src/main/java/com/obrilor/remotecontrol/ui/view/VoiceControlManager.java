/*
 * Runs a voice-recording session with a progress dialog, started either by a single tap or by a
 * long press. Starting a session resets the counters and switches to STATE_RECORDING, which
 * replaces any shown AudioRecorderDialog. It then checks the connection, the network and
 * microphone access before asking AudioManager to start recognition. AudioManager reports back
 * through mHandler, which drops every message except the dismiss message unless a session is
 * recording. Two background counters end recording after about ten seconds and the reply wait
 * after ten seconds by posting timeout messages to that handler.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.download.DownloadPathUtil;
import com.obrilor.remotecontrol.manager.AudioManager;
import com.obrilor.remotecontrol.manager.DeviceManager;
import com.obrilor.remotecontrol.utils.UIUtil;

import java.io.File;
import java.io.IOException;

public class VoiceControlManager {
    /**
     * These constants are the long-press gesture states: begun, moved too far, or none.
     */
    private static final int LONGTOUCH_BEGIN = 0x210;
    private static final int LONGTOUCH_MOVETOOMUCH = 0x211;
    private static final int LONGTOUCH_NONE = 0x212;
    /**
     * Gates onAudioRecordBegin, so a second begin before an end is refused.
     */
    private int longTouch = LONGTOUCH_NONE;

    public static final int MSG_AUDIO_PREPARED = 0x110;
    public static final int MSG_DIALOG_DIMISS = 0x112;
    public static final int MSG_TRANS_START = 0x113;
    public static final int MSG_TRANS_SUCCESS = 0x114;
    public static final int MSG_TRANS_FAILED = 0x115;
    public static final int MSG_VOICE_CHANGE = 0x111;
    public static final int MSG_RECORDER_TIMEOUT = 0x116;
    public static final int MSG_SEND_DATA = 0x117;
    public static final int MSG_SEND_DATA_TIMEOUT = 0x118;

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;

    /**
     * Starts at 0, which matches neither state, so the first setState call always takes effect.
     */
    int mCurrentState;

    private Context mContext;
    AudioManager mAudioManager;
    AudioRecorderDialog mDialog;

    /**
     * Counts seconds recorded, in 0.1 steps from the level thread; a value of 0 also tells
     * recording() that no counter thread has started for this session.
     */
    float mTime = 0;
    /**
     * Cleared by the send-data message or by the thread itself at timeout, either of which ends
     * the loop.
     */
    boolean mIsRecording = false;
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            mIsRecording = true;

            // Example: after about 100 sleeps of 100 ms, mTime reaches 10 and MSG_RECORDER_TIMEOUT
            // is posted, which stops the AudioManager without force.
            while (mIsRecording) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mTime += 0.1;
                if (mTime >= 10) {
                    mHandler.sendEmptyMessage(MSG_RECORDER_TIMEOUT);
                    mIsRecording = false;
                    break;
                }
            }
        }
    };

    /**
     * Counts seconds spent waiting after sendText, in whole steps from mTimeoutRunnable.
     */
    float mTimeout = 0f;
    boolean mIsStaying = false;
    /**
     * Volatile so a running wait thread sees it change; setState(STATE_RECORDING) sets it to null,
     * and a thread from an earlier session then exits on its next tick.
     */
    volatile Thread mTimeoutThread;
    Runnable mTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            mIsStaying = true;

            while (mIsStaying) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // A thread that is no longer mTimeoutThread quits without counting or posting a
                // timeout.
                if (Thread.currentThread() != mTimeoutThread) {
                    break;
                }
                mTimeout += 1.0f;
                // After ten one-second ticks the wait ends with MSG_SEND_DATA_TIMEOUT, which
                // closes the dialog.
                if (mTimeout >= 10) {
                    mHandler.sendEmptyMessage(MSG_SEND_DATA_TIMEOUT);
                    mIsStaying = false;
                    break;
                }
            }
        }
    };

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * manager, so worker threads and AudioManager post here and the dialog is updated on that
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissal is handled in any state, because dimissDialog sets STATE_NORMAL before
            // posting this message.
            if (msg.what == MSG_DIALOG_DIMISS) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                return;
            }

            // All other messages are dropped unless a session is recording.
            if (mCurrentState == STATE_RECORDING) {
                switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // A prepared message is acted on only while AudioManager still reports that it
                    // is recording.
                    if (mAudioManager != null && mAudioManager.isRecording()) {
                        recording((AudioManager.AudioStatus) msg.obj);
                    }
                    break;
                case MSG_VOICE_CHANGE:
                    updateVoiceLevel((Integer) msg.obj);
                    break;
                case MSG_TRANS_START:
                case MSG_TRANS_SUCCESS:
                case MSG_TRANS_FAILED:
                    // All three transfer stages update the dialog; success and failure also
                    // schedule it to close.
                    transAudioFile(msg.what);
                    break;
                case MSG_RECORDER_TIMEOUT:
                    reset(false);
                    break;
                case MSG_SEND_DATA:
                    // Ends the recording counter loop once the data has been sent.
                    mIsRecording = false;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // A true result sends the text and starts the reply-wait thread; a false
                        // result shows the error tip from the bundle and schedules the dialog to
                        // close.
                        if (bundle.getBoolean("reslut")) {
                            if (mAudioManager != null) {
                                mAudioManager.sendText();
                                mTimeoutThread = new Thread(mTimeoutRunnable);
                                mTimeoutThread.start();
                            }
                        } else {
                            String err = bundle.getString("err_tips");
                            recognizeFailed(err);
                        }
                    }
                    break;
                case MSG_SEND_DATA_TIMEOUT:
                    dimissDialog();
                    break;
                }
            }
        }
    };

    public VoiceControlManager(Context context) {
        mContext = context;

        mAudioManager = new AudioManager(mContext, mHandler);
    }

    /**
     * Probes the microphone by recording to a throwaway file in the download directory, or in the
     * app files directory when that is null, then stopping, deleting the file and releasing the
     * recorder. An IOException or RuntimeException during setup or start counts as no access and
     * also shows a permission dialog.
     */
    private boolean checkAudioPermission() {
        boolean ret = true;
        String cachePath = DownloadPathUtil.getDownloadDir();
        if (null == cachePath) {
            cachePath = FunApplication.getInstance().getFilesDir().getAbsolutePath();
        }

        String testPath = "dd.amr";
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setOutputFile(cachePath + File.separator + testPath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            ret = false;
        } catch (RuntimeException e) {
            ret = false;
        }

        // stop can throw when start didn't succeed; the exception is ignored so that release still
        // runs.
        try {
            mediaRecorder.stop();
            File file = new File(cachePath + File.separator + testPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {

        }
        mediaRecorder.release();

        if (!ret) {
            UIUtil.showCommonDialog(mContext, mContext.getString(R.string.common_permission_audio_title),
                    UIUtil.autoLinefeed(mContext.getString(R.string.common_permission_content), 26),
                    "确定", null);
        }
        return ret;
    }

    /**
     * Runs its checks in order: the connection state must equal 2, the network must be available,
     * then the microphone probe. The first failing check shows its status text, schedules the
     * dialog to close and force-stops the AudioManager, and with no AudioManager nothing happens.
     */
    private void checkAudioRecordState() {
        if (mAudioManager == null) {

        } else if (DeviceManager.getInstance().getConnectState() != 2) {
            showText("断开连接");
            reset(true);
        } else if (!mAudioManager.isNetworkAvailable()) {
            showText("无网络连接");
            reset(true);
        } else if (!checkAudioPermission()) {
            showText("录音异常");
            reset(true);
        } else if (mAudioManager != null) {
            mAudioManager.startRecognize();
        }
    }

    /**
     * Leaves STATE_NORMAL at once, so later handler messages other than dismiss are dropped, and
     * keeps the dialog up for 1200 ms before the dismiss message closes it.
     */
    public void dimissDialog() {
        setState(STATE_NORMAL);

        mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1200);
    }

    private void showText(String text) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.showText(text);
            dimissDialog();
        }
    }

    final void recognizeFailed(String err) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.recognizeFailed(err);
            dimissDialog();
        }
    }

    final void transAudioFile(int status) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.transAudioFile(status);

            if (status == MSG_TRANS_SUCCESS || status == MSG_TRANS_FAILED) {
                dimissDialog();
            }
        }
    }

    private void unprepare() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.unprepare();
            dimissDialog();
        }
    }

    private void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.tooShort();
            dimissDialog();
        }

    }

    /**
     * Passes force through to AudioManager.stop; failed pre-checks pass true and the recording
     * timeout passes false.
     */
    final void reset(boolean force) {
        if (mAudioManager != null) {
            mAudioManager.stop(force);
        }
    }

    final void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.updateVoiceLevel(level);
        }
    }

    /**
     * Starts the ten-second counter on the first prepared message of a session, while mTime is
     * still 0.
     */
    final void recording(AudioManager.AudioStatus status) {
        if (mDialog != null && mDialog.isShowing()) {
            if (mTime == 0) {
                new Thread(mGetVoiceLevelRunnable).start();
            }
            mDialog.recording(status);
        }
    }

    /**
     * Entering STATE_RECORDING drops any reply-wait thread and opens a new dialog; setting the
     * same state again does nothing, so callers set STATE_NORMAL first to get a fresh dialog.
     */
    private void setState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;

            if (mCurrentState == STATE_RECORDING) {
                mTimeoutThread = null;
                showRecordingPrepareDialog();
            }
        }
    }

    private void showRecordingPrepareDialog() {
        // Removing a pending dismiss keeps a delayed close from the previous session from closing
        // the new dialog.
        mHandler.removeMessages(MSG_DIALOG_DIMISS);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AudioRecorderDialog(mContext);
        mDialog.show();
    }

    /**
     * Always drops to STATE_NORMAL first; if a long press is already under way it returns false
     * without starting a session, and otherwise it marks the press begun, zeroes both counters and
     * starts recording.
     */
    public boolean onAudioRecordBegin() {
        boolean ret = true;
        setState(STATE_NORMAL);

        if (longTouch == LONGTOUCH_NONE) {
            longTouch = LONGTOUCH_BEGIN;

            mTime = 0;
            mTimeout = 0;

            setState(STATE_RECORDING);

            checkAudioRecordState();
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Returns true only when the press ends from the begun state; in every case the gesture resets
     * to none, so the next begin is accepted.
     */
    public boolean onAudioRecordEnd() {
        boolean ret = true;

        if (longTouch == LONGTOUCH_MOVETOOMUCH || longTouch == LONGTOUCH_NONE) {
            ret = false;
        }
        longTouch = LONGTOUCH_NONE;

        return ret;
    }

    /**
     * Marks the gesture as moved too far when either axis moves more than 10, and only while
     * longTouch is LONGTOUCH_NONE; for example, a start of (0,0) and a current point of (12,3)
     * give a dx of 12.
     */
    public void onAudionRecordMove(float x, float y, float curX, float curY) {
        if (longTouch != LONGTOUCH_BEGIN && longTouch == LONGTOUCH_NONE) {
            if (Math.abs(curX - x) > 10f || Math.abs(curY - y) > 10f) {
                longTouch = LONGTOUCH_MOVETOOMUCH;
            }
        }
    }

    /**
     * Single-tap path: forces a fresh session through the NORMAL-then-RECORDING switch and leaves
     * the long-press state untouched.
     */
    public void onVoiceBtnClick() {
        // 单击
        setState(STATE_NORMAL);
        setState(STATE_RECORDING);

        mTime = 0;
        mTimeout = 0;

        checkAudioRecordState();
    }

    /**
     * Releases AudioManager and the dialog and clears the context; after this,
     * checkAudioRecordState finds no AudioManager and starts nothing.
     */
    public void stop() {
        if (mAudioManager != null) {
            mAudioManager.release();
            mAudioManager = null;
        }

        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }

        if (mContext != null) {
            mContext = null;
        }
    }
}
