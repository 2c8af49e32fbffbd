/*
 * Shows a preview player for one video, lets the user save a recorded clip to the system gallery,
 * choose a target TV and hand the video to GreetingCardConfigManager for upload. initView reads
 * the extras written by startForRecord or startForImport and fills mediaPath, mediaLength,
 * mediaName and frameRate. It also picks the bound TV as the default target. Playback state is
 * shared by the click handler, the seek bar callbacks and progressHandler, which polls the
 * position once per second and counts down statusHideCountdown to hide the controls. A send goes
 * through canSend, then checkUploadPreconditions, then addVideo. onDestroy uses fromRecord,
 * alreadySavedToAlbum and saved to decide whether the recorded session is discarded.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.database.SmallVideoInfo;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.stat.WishVideoStat;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardConfigManager;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.dialog.TVSelectDialog;

import java.io.File;

/**
 * Preview screen for one video before it is sent to a TV. Two entry modes exist: a recorded clip
 * (VideoClipper) or an imported file (VideoItem). fromRecord picks the mode, and the mode decides
 * save-to-album, cleanup and exit behaviour.
 */
public class VideoSendActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.videoview)
    VideoView mVideoView;
    @BindView(R.id.videoSeekBar)
    SeekBar mSeekBar;
    @BindView(R.id.videoCurTime)
    TextView mCurTime;
    @BindView(R.id.videoTotalTime)
    TextView mTotalTime;
    @BindView(R.id.video_status_btn)
    ImageView mStatusBtn;
    @BindView(R.id.seekbar_layout)
    LinearLayout mSeekbarLayout;
    @BindView(R.id.greetingcard_textview_title)
    TextView mTitle;
    @BindView(R.id.greetingcard_textview_right)
    TextView mRight;
    @BindView(R.id.head_bar)
    View topView;
    @BindView(R.id.sending_tvname)
    TextView mTvname;
    /**
     * Set only in record mode and null for imports. That is why the save, exit and cleanup paths
     * all test fromRecord and media together.
     */
    private VideoClipper media;
    private String mediaPath;
    private long mediaLength;
    private String mediaName;
    private LoadingDialog loadingDialog;
    private final String TAG = VideoSendActivity.class.getSimpleName();
    /**
     * Starts true for imports, whose file already sits in storage. For recordings it becomes true
     * after a gallery save or inside canSend. It is passed to addVideo and read by onDestroy.
     */
    private boolean alreadySavedToAlbum = false;
    private boolean fromRecord;//是否是视频拍摄来的VideoClipper media
    /**
     * Last known playback position in milliseconds. The progress handler and user seeks update it,
     * and onPrepared seeks back to it.
     */
    private int currentPosition = 0;
    private long statusHideDelay = 3000;//播放状态控制显示消失时长 单位：ms
    /**
     * Milliseconds left before the controls hide; each progress tick subtracts 1000. Example with
     * 3000: the immediate tick gives 2000, then 1000 after one second, then 0 after two seconds,
     * and the tick at three seconds hides the controls if the video is playing.
     */
    private long statusHideCountdown = 0;
    private final static String MEDIA_KEY = "media";
    private final static String MEDIA_FROM_KEY = "media_from";
    /**
     * Set only after addVideo accepts the video, so the caller can tell a send from a back-out.
     */
    public static final int RESULT_SENT = 101;

    private int frameRate; //帧率仅对录屏有效，导入固定传-1
    /**
     * Becomes true only when addVideo succeeds. onDestroy then keeps the recorded session for the
     * upload.
     */
    private boolean saved;
    /**
     * Defaults to the TV found by the stored uin and may be null. If it is null,
     * checkUploadPreconditions refuses to send until a TV is picked.
     */
    private TvInfoEntity selectedTv;

    /**
     * 传入VideoClipper和fromRecord 跳转到VideoSendActivity
     */
    public static void startForRecord(Activity activity, VideoClipper media, int request) {
        Intent intent = new Intent(activity, VideoSendActivity.class);
        intent.putExtra(MEDIA_KEY, media);
        // initView reads this flag to decide how to cast the MEDIA_KEY extra, so it must match the
        // object type or the cast there fails.
        intent.putExtra(MEDIA_FROM_KEY, true);
        activity.startActivityForResult(intent, request);
    }

    /**
     * 传入VideoItem和fromRecord 跳转到VideoSendActivity
     */
    public static void startForImport(Activity activity, VideoItem videoInfo, int request) {
        Intent intent = new Intent(activity, VideoSendActivity.class);
        intent.putExtra(MEDIA_KEY, videoInfo);
        intent.putExtra(MEDIA_FROM_KEY, false);
        activity.startActivityForResult(intent, request);
    }

    /**
     * 将毫秒时间转换成分：秒
     *
     * @param msec 毫秒时间
     * @return int[0]秒部分，int[1]分
     */
    private int[] toMinutesAndSeconds(int msec) {
        // Index 0 holds the seconds and index 1 the minutes. Example: 125500 ms gives 125 s, so
        // ret[0]=5 and ret[1]=2, shown as "02:05". Zero or negative input leaves both at 0.
        // Minutes are not capped, so 3660000 ms shows "61:00".
        int[] ret = new int[2];
        if (msec > 0) {
            int seconds = msec / 1000;
            ret[0] = seconds % 60;
            ret[1] = seconds / 60;
        }
        return ret;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initView() {
        topView.setBackgroundResource(R.color.white);
        setTranslucentStatus(topView);
        mTitle.setText(R.string.gv_title);
        mRight.setVisibility(View.INVISIBLE);
        // The controls start hidden. onPrepared later shows the play button through
        // setPlaying(false); the seek bar appears on a tap or when playback starts.
        mSeekbarLayout.setVisibility(View.INVISIBLE);
        mStatusBtn.setVisibility(View.GONE);
        mSeekBar.setOnSeekBarChangeListener(this);
        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.loading_upload));

        Intent intent = getIntent();
        // A missing flag means import mode.
        fromRecord = intent.getBooleanExtra(MEDIA_FROM_KEY, false);
        if (fromRecord) {
            media = (VideoClipper) intent.getSerializableExtra(MEDIA_KEY);
            // Without the extra, the path fields stay null and the player gets no source;
            // checkUploadPreconditions later rejects the empty mediaPath.
            if (media != null) {
                frameRate = media.getFrameRate();
                mediaPath = media.getOutputPath();
                mediaLength = media.getOutputSize();
                mediaName = media.getOutputName();
                mVideoView.setVideoPath(mediaPath);
            }
            alreadySavedToAlbum = false;
            mRight.setText(R.string.save);
            mRight.setVisibility(View.VISIBLE);
        } else {
            VideoItem videoItem = (VideoItem) intent.getSerializableExtra(MEDIA_KEY);
            if (videoItem != null) {
                mediaPath = videoItem.getPath();
                mediaLength = videoItem.getSize();
                mediaName = videoItem.getDisplayName();
                // On Android 10 and later, an imported file is opened through the content URI that
                // StorageUtils resolves from its path, not through the raw path.
                if (CommonUtils.isAndroidQOrLater()) {
                    mVideoView.setVideoURI(StorageUtils.getMediaUriByPath(mediaPath));
                } else {
                    mVideoView.setVideoPath(mediaPath);
                }
            }
            // Imports count as already saved, so the save button stays hidden. A frame rate of -1
            // is the fixed value sent for imports.
            alreadySavedToAlbum = true;
            frameRate = -1;
        }
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.requestFocus();

        //选择的电视
        TvInfoEntity bindingTv = AccountManager.getInstance().findTvByMac(AppPrefs.getUin());
        selectedTv = bindingTv;
        if (bindingTv != null) {
            String tvName = bindingTv.getName();
            tvName = TextUtils.isEmpty(tvName) ? getString(R.string.fun_tv) : tvName;
            mTvname.setText(String.format(getString(R.string.gv_sending_to), tvName));
        }
    }

    @OnClick({R.id.video_status_btn, R.id.greetingcard_textview_right, R.id.videoviewlayout,
            R.id.greetingcard_button_back, R.id.tvname_layout, R.id.sending_sendbtn})
    public void onClick(View v) {
        // Every action is skipped when UiUtils.isFastClick reports a repeated tap.
        if (UiUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.video_status_btn:
                setPlaying(!mVideoView.isPlaying());
                break;
            case R.id.videoviewlayout:
                // Tapping the video toggles the controls. Showing them during playback re-arms the
                // hide countdown; while paused they stay until the next tap.
                if (mStatusBtn.getVisibility() == View.VISIBLE) {
                    mStatusBtn.setVisibility(View.GONE);
                    mSeekbarLayout.setVisibility(View.INVISIBLE);
                    statusHideCountdown = 0;
                } else {
                    mStatusBtn.setVisibility(View.VISIBLE);
                    mSeekbarLayout.setVisibility(View.VISIBLE);
                    if (mVideoView.isPlaying()) {
                        mStatusBtn.setImageResource(R.drawable.record_video_pause);
                        statusHideCountdown = statusHideDelay;
                    } else {
                        mStatusBtn.setImageResource(R.drawable.icon_transcribe_play);
                    }
                }
                break;
            case R.id.greetingcard_textview_right:
                //保存到相册
                if (!fromRecord || alreadySavedToAlbum || media == null) {
                    return;
                }
                //report
                WishVideoStat stat = new WishVideoStat();
                stat.setOperaId(3);
                stat.setVideoType(2);
                stat.loadVideoInfo(media.getOutputPath());
                stat.setUserId(DeviceInfo.getUserId());
                stat.setStatus(1);
                stat.setErr(getString(R.string.gv_save_video));
                ReportManager.getInstance().report(stat);

                // A logged-out user is warned but the save still runs. Only the pre-Android-10
                // branch then closes the screen for them.
                final boolean loggedIn = CommonUtils.isLoggedIn(false);
                if (!loggedIn) {
                    showToast(UiUtils.getStringSafe(R.string.gv_muti_login_save));
                }
                loadingDialog.setTitle(getString(R.string.loading_save));
                // Android 10 and later: a media-store entry is created and the file copied on a
                // worker thread. The UI updates go back through runOnUiThread because views may
                // only be touched on the main thread, and the dialog is dismissed on success and
                // on failure.
                if (CommonUtils.isAndroidQOrLater()) {
                    loadingDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = StorageUtils.insertVideo(media.getOutputName(), media.getMimeType(), "SmallVideo");
                            try {
                                // 复制视频文件
                                StorageUtils.copyFileToUri(media.getOutputPath(), uri);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alreadySavedToAlbum = true;
                                        mRight.setVisibility(View.INVISIBLE);
                                        FunApplication.getInstance().showToastText(getString(R.string.toast_save_to_album));

                                        loadingDialog.dismiss();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FunApplication.getInstance().showToastText(getString(R.string.toast_save_fail));

                                        loadingDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }).start();

                } else {
                    // Before Android 10 the clip is already on disk. The dialog shows for up to
                    // 2000 ms, and the save happens in its dismiss listener, which hands the
                    // output file to the media scanner. The alreadySavedToAlbum guard makes later
                    // dismissals, such as the one in onDestroy, do nothing.
                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (alreadySavedToAlbum) {
                                return;
                            }
                            alreadySavedToAlbum = true;
                            mRight.setVisibility(View.INVISIBLE);
                            CommonUtils.scanMedia(FunApplication.getInstance(), media.getOutputPath(), MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"));
                            FunApplication.getInstance().showToastText(String.format(getString(R.string.toast_video_save_to), media.getRootPath()));

                            if (!loggedIn) {
                                exitActivity(false);
                            }
                        }
                    });
                    loadingDialog.showWithTimeout(2000);
                }

                break;
            case R.id.greetingcard_button_back:
                // Goes through exitActivity's confirmation, so a recording is not dropped by one
                // tap.
                exitActivity(true);
                break;
            case R.id.sending_sendbtn:
                // canSend both gates the send and deals with the logged-out case itself.
                if (canSend()) {
                    submitVideo();
                }
                break;
            case R.id.tvname_layout:
                //弹出选择电视框
                if (canSend()) {
                    UiUtils.showTvSelectDialog(this, new TVSelectDialog.TvSelectListener() {
                        @Override
                        public void onTvSelected(TvInfoEntity tvInfo) {
                            if (tvInfo != null) {
                                selectedTv = tvInfo;
                                String tvName = tvInfo.getName();
                                tvName = TextUtils.isEmpty(tvName) ? getString(R.string.fun_tv) : tvName;
                                mTvname.setText(String.format(getString(R.string.gv_sending_to), tvName));
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns true only when the user is logged in. When logged out, an import shows a toast and
     * closes. A recording that is not yet saved is first saved to the gallery, the message is
     * extended, and a one-button dialog closes the screen on confirm. A recording already saved
     * just returns false.
     */
    private boolean canSend() {
        if (!CommonUtils.isLoggedIn(false)) {
            String alertText = UiUtils.getStringSafe(R.string.muti_login);
            if (!fromRecord) {
                showToast(alertText);
                exitActivity(false);
            } else if (media != null && !alreadySavedToAlbum) {
                // The flag is set before the copy, so the clip is saved at most once here and the
                // flag stays true even if the copy throws. In that case the message simply lacks
                // the saved note.
                alreadySavedToAlbum = true;
                if (CommonUtils.isAndroidQOrLater()) {
                    Uri uri = StorageUtils.insertVideo(media.getOutputName(), media.getMimeType(), "SmallVideo");
                    try {
                        StorageUtils.copyFileToUri(media.getOutputPath(), uri);
                        alertText += ", " + getString(R.string.toast_video_saved);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUtils.scanMedia(FunApplication.getInstance(), media.getOutputPath(), MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"));
                    alertText += ", " + String.format(getString(R.string.toast_video_save_to), media.getRootPath());
                }

                UiUtils.createOneButtonDialog(this, "", UiUtils.wrapText(alertText, 26), getString(R.string.confirm),
                        new CommonDialog.DialogButtonListener() {
                            @Override
                            public void onClick() {
                                exitActivity(false);
                            }
                        });
            }

            return false;
        }

        return true;
    }

    /**
     * Checks run in order: network, login, bound TV, non-empty path, then no video already held by
     * the manager. The first failure ends that chain. The selected TV, small-video support and
     * file checks follow only if all earlier checks passed.
     */
    private boolean checkUploadPreconditions() {
        boolean allow = true;
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            showToast(UiUtils.getStringSafe(R.string.net_not_open));
            allow = false;
        } else if (!CommonUtils.isLoggedIn(!isFinishing())) {
            allow = false;
        } else if (!CommonUtils.isTvBound(!isFinishing())) {
            allow = false;
        } else if (TextUtils.isEmpty(mediaPath)) {
            showToast(UiUtils.getStringSafe(R.string.gv_video_deleted));
            allow = false;
        } else if (GreetingCardConfigManager.getInstance().findLatestVideo(AccountManager.getInstance().getAccessToken()) != null) {
            showToast(UiUtils.getStringSafe(fromRecord ? R.string.gv_video_uploading_for_record : R.string.gv_video_uploading_for_import));
            allow = false;
        }

        // Returning here keeps selectedTv.getTvId below from running on null.
        if (allow && selectedTv == null) {
            showToast(UiUtils.getStringSafe(R.string.please_select_a_tv));
            allow = false;
            return allow;
        }

        //判断是否支持sv
        if (allow && !AccountManager.getInstance().checkTvBinding(selectedTv.getTvId(), selectedTv.getMac(), "smallVideo")) {
            showToast(UiUtils.getStringSafe(R.string.unsupport_smallvideo));
            allow = false;
            return allow;
        }

        //判断文件是否还在
        if (allow && !new File(mediaPath).exists()) {
            allow = false;
            showToast(UiUtils.getStringSafe(R.string.gv_video_deleted));
        }

        return allow;
    }

    /**
     * 上传
     */
    private void submitVideo() {
        if (!checkUploadPreconditions()) {
            return;
        }
        // RECORD for recordings; imports are IMPORT_Q on Android 10 and later, where they are
        // opened by content URI, and IMPORT otherwise.
        SmallVideoInfo.VideoType type = fromRecord ? SmallVideoInfo.VideoType.RECORD :
                (CommonUtils.isAndroidQOrLater() ? SmallVideoInfo.VideoType.IMPORT_Q : SmallVideoInfo.VideoType.IMPORT);
        //加入上传管理器
        boolean ok = GreetingCardConfigManager.getInstance().addVideo(AccountManager.getInstance().getAccessToken(), mediaPath,
                selectedTv.getMac(), alreadySavedToAlbum, type, frameRate, selectedTv.getTvId(), mediaLength, mediaName);
        // If addVideo returns false, the user stays on this screen and no message is shown here.
        if (ok) {
            // saved must be true before exitActivity so that onDestroy keeps the recorded session
            // for the upload.
            saved = true;
            setResult(RESULT_SENT);
            exitActivity(false);
        }
    }

    /**
     * The status button is always shown. Playing also shows the seek bar, starts the polling loop
     * at once and arms the hide countdown. Pausing stops polling, so the controls stay visible.
     */
    private void setPlaying(boolean playing) {
        mStatusBtn.setVisibility(View.VISIBLE);
        if (playing) {
            mVideoView.start();
            mSeekbarLayout.setVisibility(View.VISIBLE);
            mStatusBtn.setImageResource(R.drawable.record_video_pause);

            progressHandler.sendEmptyMessage(PROGRESS_MSG);
            statusHideCountdown = statusHideDelay;
        } else {
            mVideoView.pause();
            mStatusBtn.setImageResource(R.drawable.icon_transcribe_play);
            progressHandler.removeMessages(PROGRESS_MSG);
            statusHideCountdown = 0;
        }
    }

    private void exitActivity(boolean confirm) {
        // Only recordings with content get the confirmation and releaseClips; imports and empty
        // recordings just finish. With confirm false, the clips are released at once. Cancel
        // passes no listener, so it only closes the dialog.
        if (fromRecord && media != null && media.getTotalDuration() > 0) {
            if (confirm) {
                UiUtils.createOkCancelDialog(this, "", UiUtils.wrapText(getString(R.string.common_video_delete_title), 24),
                        getString(R.string.confirm), new CommonDialog.DialogButtonListener() {
                            @Override
                            public void onClick() {
                                media.releaseClips();
                                finish();
                            }
                        }, getString(R.string.cancel), null);
                return;
            }
            media.releaseClips();
        }

        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The seek bar maximum is the duration in milliseconds, so progress values map straight to
        // positions. Seeking to currentPosition restores the last spot when the player prepares
        // again, and the video always starts paused.
        mSeekBar.setMax(mp.getDuration());
        int[] minandsec = toMinutesAndSeconds(mp.getDuration());
        mTotalTime.setText(String.format("%02d:%02d", minandsec[1], minandsec[0]));
        minandsec = toMinutesAndSeconds(currentPosition);
        mCurTime.setText(String.format("%02d:%02d", minandsec[1], minandsec[0]));
        mVideoView.seekTo(currentPosition);
        setPlaying(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for user drags and for setProgress calls from the handler and onCompletion.
        // Only a user drag moves the player; other changes only refresh the time label.
        int[] minandsec = toMinutesAndSeconds(progress);
        mCurTime.setText(String.format("%02d:%02d", minandsec[1], minandsec[0]));
        if (fromUser) {
            if (mVideoView.isPlaying()) {
                statusHideCountdown = statusHideDelay;
            }
            mVideoView.seekTo(progress); //滑到哪就播到哪儿
            currentPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Copies the total-time text and pins the bar to its end, so the display shows the full
        // length rather than the last polled position. setPlaying(false) stops polling.
        mCurTime.setText(mTotalTime.getText());
        mSeekBar.setProgress(mSeekBar.getMax());
        setPlaying(false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key gets the same confirmation as the on-screen back button; returning
        // true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity(true);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    private final int PROGRESS_MSG = 1001;
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PROGRESS_MSG == msg.what) {
                currentPosition = mVideoView.getCurrentPosition();
                mSeekBar.setProgress(currentPosition);
                if (statusHideCountdown > 0) {
                    statusHideCountdown -= 1000;
                } else if (mVideoView.isPlaying()) {
                    mStatusBtn.setVisibility(View.GONE);
                    mSeekbarLayout.setVisibility(View.INVISIBLE);

                }
                progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        //上传失败时，如果已经保存，则不删除
        if (fromRecord && media != null) {
            // A recording is discarded unless it was sent. Before Android 10 it is also kept after
            // a gallery save, because that save only scans the output file itself. On Android 10
            // and later the gallery holds a separate copy, so only sending keeps the session.
            if ((!CommonUtils.isAndroidQOrLater() && !alreadySavedToAlbum && !saved)
                    || (CommonUtils.isAndroidQOrLater() && !saved)) {
                //删除切片
                media.discardSession();
            }
        }
        if (progressHandler != null) {
            // Stops the polling loop before the player is stopped, so no tick reads a released
            // VideoView.
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.suspend();
            mVideoView.setOnPreparedListener(null);
            mVideoView.setOnCompletionListener(null);
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing through setPlaying also stops polling. Playback does not resume by itself when
        // the screen returns.
        if (mVideoView != null && mVideoView.isPlaying()) {
            setPlaying(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // 音频服务从应用上下文获取
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
}
