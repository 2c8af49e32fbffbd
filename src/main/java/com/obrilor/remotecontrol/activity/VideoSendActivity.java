/*
 * Plays back a short video, either a recorded SmallVideo or an imported Uri, and lets the user
 * save it, pick a TV and upload it. Both launch helpers store the video under the same extra and
 * set a boolean flag that initView reads to know which type to read back; that flag also decides
 * whether the save button shows and which upload source is reported. Playback controls are driven
 * by the VideoView listeners, the seek bar callbacks and a handler that ticks once a second to
 * move the seek bar and hide the controls after a countdown. Sending passes the login check, then
 * checkParams, then the upload. mIsSaved is shared across all paths: it limits saving to the
 * gallery to once and decides whether onDestroy calls release on the recorded media.
 */
package com.obrilor.remotecontrol.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.blessing.GreetingCardConfigManager;
import com.obrilor.remotecontrol.blessing.smallvideo.SmallVideo;
import com.obrilor.remotecontrol.upload.UploadTask.UploadSource;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.DeviceIdUtil;
import com.obrilor.remotecontrol.statistics.ReportData;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.AppConfig;
import com.obrilor.remotecontrol.utils.NetworkUtils2;
import com.obrilor.remotecontrol.view.TVSelectDialog;
import com.obrilor.remotecontrol.view.ConfirmDialog.OnConfirmListener;
import com.obrilor.remotecontrol.view.LoadingDialog;

import java.io.File;

/**
 * 小视频发送
 */
public class VideoSendActivity extends BaseActivity
    implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        SeekBar.OnSeekBarChangeListener {
  private final String TAG = "VideoSendActivity";
  private static final String MEDIA = "media";
  private static final String MEDIA_FROM = "media_from";
  /**
   * True only when launched with a SmallVideo; it selects the extra type read in initView, the
   * save flow and UploadSource.RECORD over IMPORT.
   */
  private boolean mIsFromRecorder;
  /**
   * Set as the activity result only after the upload manager accepts the video.
   */
  public static final int RESULT_SEND_VIDEO = 101;

  @Bind(R.id.videoview) VideoView mVideoView;
  @Bind(R.id.videoSeekBar) SeekBar mSeekBar;
  @Bind(R.id.videoCurTime) TextView mCurTime;
  @Bind(R.id.videoTotalTime) TextView mTotalTime;
  @Bind(R.id.video_status_btn) ImageView mStatusBtn;
  @Bind(R.id.seekbar_layout) LinearLayout mSeekbarLayout;
  @Bind(R.id.greetingcard_textview_title) TextView mTitle;
  @Bind(R.id.greetingcard_textview_right) TextView mRight;
  @Bind(R.id.head_bar) View topView;
  @Bind(R.id.sending_tvname) TextView mTvname;

  private TvInfoEntity mSelectedTV;

  private SmallVideo mMedia;
  /**
   * Becomes true after a gallery save or an accepted upload, and starts true for imported videos;
   * it is also passed to upload.
   */
  private boolean mIsSaved = false;
  /**
   * Last known playback position in ms, restored by onPrepared when the player prepares again.
   */
  private int mCurPosition = 0;
  /**
   * Taken from the recorded video; imported videos use -1.
   */
  private int mFrameRate;
  private long AUTO_DISMISS_DELAY = 3 * 1000;
  /**
   * Milliseconds left before the controls hide while playing. Each tick subtracts 1000, so 3000
   * runs 3000→2000→1000→0 over three ticks and the fourth tick, about 3 s later, hides them.
   */
  private long mCurDelay = 0;

  private String mVideoPath;

  private static final int MSG_TIME_PLAY = 0x3e9;
  /**
   * Created without a looper argument, so it runs on the thread that builds the activity and can
   * touch views directly.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_TIME_PLAY:
          // Reading the position and setting the progress also fires onProgressChanged with
          // fromUser false, which refreshes the time label.
          mCurPosition = mVideoView.getCurrentPosition();
          mSeekBar.setProgress(mCurPosition);
          if (mCurDelay > 0) {
            mCurDelay -= 1000;
          } else {
            if (mVideoView.isPlaying()) {
              mStatusBtn.setVisibility(View.GONE);
              mSeekbarLayout.setVisibility(View.INVISIBLE);
            }
          }
          // The tick always reschedules itself, so it stops only when playMedia(false) or
          // onDestroy removes the pending message.
          mHandler.sendEmptyMessageDelayed(MSG_TIME_PLAY, 1000);
          break;
      }
    }
  };
  private LoadingDialog mLoadingDialog;

  public static void goToVideoSendActivity(Activity context, SmallVideo media, int requestCode) {
    Intent intent = new Intent(context, VideoSendActivity.class);
    intent.putExtra(MEDIA, media);
    intent.putExtra(MEDIA_FROM, true);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * Both overloads use the MEDIA key; the MEDIA_FROM flag is what tells initView whether to read a
   * Serializable or a Parcelable.
   */
  public static void goToVideoSendActivity(Activity context, Uri uri, int requestCode) {
    Intent intent = new Intent(context, VideoSendActivity.class);
    intent.putExtra(MEDIA, uri);
    intent.putExtra(MEDIA_FROM, false);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * Wraps the base context so that a lookup of AUDIO_SERVICE returns the application context's
   * service; every other service is resolved by newBase as usual.
   */
  @Override protected void attachBaseContext(Context newBase) {
    // Serve the audio service from the application context
    super.attachBaseContext(new ContextWrapper(newBase) {
      @Override public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
          return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
      }
    });
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_player);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    topView.setBackgroundResource(R.color.white);
    setTranslucentStatus(topView);
    mTitle.setText(R.string.gv_title);
    mRight.setVisibility(View.INVISIBLE);
    mSeekbarLayout.setVisibility(View.INVISIBLE);
    mStatusBtn.setVisibility(View.GONE);
    mSeekBar.setOnSeekBarChangeListener(this);
    // The same dialog is reused by the save flow, which changes its title before dismissing it.
    mLoadingDialog = DialogUtils.createLoadingDialog(this, "正在上传");

    Intent intent = getIntent();
    boolean res;
    mIsFromRecorder = intent.getBooleanExtra(MEDIA_FROM, false);
    if (mIsFromRecorder) {
      mMedia = (SmallVideo) intent.getSerializableExtra(MEDIA);
      if (mMedia != null) {
        mFrameRate = mMedia.getFrameRate();
        // For a recorded video the file path is both the upload source and the playback source.
        mVideoPath = mMedia.getPath(); // to upload
        mVideoView.setVideoPath(mMedia.getPath());
      }
      mIsSaved = false;
      mRight.setText(R.string.save);
      mRight.setVisibility(View.VISIBLE);
      res = true;
    } else {
      // Only the path part of the Uri is kept for upload; checkParams later refuses the send if no
      // file exists at that path.
      Uri uri = intent.getParcelableExtra(MEDIA);
      if (uri != null) {
        mVideoPath = uri.getPath(); // to upload
        mVideoView.setVideoURI(uri);
      }
      // An imported video counts as already saved, so the save button stays hidden and onDestroy
      // never releases it.
      mIsSaved = true;
      mFrameRate = -1;
      res = true;
    }
    if (res) {
      mVideoView.setOnPreparedListener(this);
      mVideoView.setOnCompletionListener(this);
      mVideoView.requestFocus();
      // The TV used last is preselected; if none is found the label keeps its layout text and
      // checkParams blocks sending until one is picked.
      mSelectedTV = AccountManager.getInstance().getTvById(AppConfig.getLastTvId());
      if (mSelectedTV != null) {
        String tvName = mSelectedTV.getName();
        if (TextUtils.isEmpty(tvName)) {
          tvName = "风行电视";
        }
        mTvname.setText("发送到 " + tvName);
      }
    } else {
      onBack(false);
    }
  }

  @OnClick({
      R.id.videoviewlayout, R.id.video_status_btn, R.id.greetingcard_textview_right,
      R.id.greetingcard_button_back, R.id.tvname_layout, R.id.sending_sendbtn
  }) public void onClick(View view) {
    // A second guard besides the binder's debouncing, so a click accepted there can still be
    // ignored here.
    if (!DialogUtils.isFastClick()) {
      switch (view.getId()) {
        case R.id.videoviewlayout:
          // A tap on the video toggles the controls. Showing them while playing starts the
          // 3-second countdown; while paused the ticks are stopped, so the controls stay up.
          int visible = mStatusBtn.getVisibility();
          if (visible == View.VISIBLE) {
            mStatusBtn.setVisibility(View.GONE);
            mSeekbarLayout.setVisibility(View.INVISIBLE);
            mCurDelay = 0;
          } else {
            mStatusBtn.setVisibility(View.VISIBLE);
            mSeekbarLayout.setVisibility(View.VISIBLE);

            if (mVideoView.isPlaying()) {
              mStatusBtn.setImageResource(R.drawable.record_video_pause);
              mCurDelay = AUTO_DISMISS_DELAY;
            } else {
              mStatusBtn.setImageResource(R.drawable.icon_transcribe_play);
            }
          }
          break;
        case R.id.video_status_btn:
          playMedia(!mVideoView.isPlaying());
          break;

        case R.id.sending_sendbtn:
          // check only covers login; uploadVideo then runs the fuller checkParams before anything
          // is sent.
          if (check()) {
            uploadVideo();
          }
          break;

        case R.id.tvname_layout:
          if (check()) {
            DialogUtils.showTvSelectDialog(VideoSendActivity.this, new TVSelectDialog.OnTvSelectListener() {
              @Override public void onSelect(TvInfoEntity entity) {
                if (entity != null) {
                  mSelectedTV = entity;
                  String tvName = entity.getName();
                  if (TextUtils.isEmpty(tvName)) {
                    tvName = "风行电视";
                  }
                  mTvname.setText("发送到 " + tvName);
                }
              }
            });
          }
          break;
        case R.id.greetingcard_button_back:
          onBack(true);
          break;

        case R.id.greetingcard_textview_right:
          // Saving is offered only once, and only for recorded media.
          if (mIsFromRecorder && !mIsSaved && mMedia != null) {
            ReportData data = new ReportData();
            data.setCategory(3);
            data.setSubCategory(2);
            data.setFilePath(mVideoPath);
            data.setDeviceId(DeviceIdUtil.getDeviceId());
            data.setSource(1);
            data.setRemark("保存视频");
            StatisticsManager.getInstance().report(data);

            // The login state is captured once so the dismiss listener can close the activity
            // after saving when the user is not logged in.
            final boolean isLogin = NetworkUtils.checkLogin(false);
            if (!isLogin) {
              String toast = DialogUtils.getResString(R.string.gv_muti_login_save);
              showToast(toast);
            }
            mLoadingDialog.setTitle("正在保存");
            // The save itself runs when the dialog is dismissed, about 2 s later through
            // dismissAfter(2000). mIsSaved is checked again inside because the listener stays on
            // the dialog, so a later dismissal, such as the one in onDestroy, must not save again.
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override public void onDismiss(DialogInterface dialog) {
                if (!mIsSaved) {
                  mIsSaved = true;
                  mRight.setVisibility(View.INVISIBLE);
                  NetworkUtils.saveVideoToGallery(FunApplication.getInstance(), mMedia.getPath(),
                      MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"));
                  showLongToast("已保存至" + mMedia.getFolderName() + "文件夹");
                  if (!isLogin) {
                    onBack(false);
                  }
                }
              }
            });
            mLoadingDialog.dismissAfter(2000);
          }
          break;

        default:
          break;
      }
    }
  }

  /**
   * Returns true only when logged in. Otherwise, recorded media not yet saved is saved once and a
   * dialog closes the activity on confirm; recorded media already saved just returns false;
   * imported media shows a toast and closes at once.
   */
  private boolean check() {
    boolean res = false;
    boolean isLogin = NetworkUtils.checkLogin(false);
    if (!isLogin) {
      String toast = DialogUtils.getResString(R.string.muti_login);
      if (mIsFromRecorder) {
        if (mMedia != null && !mIsSaved) {
          mIsSaved = true;
          // strategy: only save one time
          NetworkUtils.saveVideoToGallery(FunApplication.getInstance(), mMedia.getPath(),
              MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"));
          DialogUtils.showConfirmDialog(this, "提示", DialogUtils
              .wrapMessage(toast + ", 视频已保存至" + mMedia.getFolderName() + "文件夹",
                  26), "确定", new OnConfirmListener() {
            @Override public void onClick() {
              onBack(false);
            }
          });
        }
      } else {
        showToast(toast);
        onBack(false);
      }
    } else {
      res = true;
    }
    return res;
  }

  /**
   * Returns {seconds, minutes}, not minutes first. For example 125400 ms gives 125 s, so {5, 2},
   * shown as "02:05". Zero or negative input gives {0, 0}, and minutes are not capped at 59.
   */
  private int[] getMinuteAndSecond(int totalTimeMs) {
    int[] value = new int[2];
    if (totalTimeMs > 0) {
      int totalSeconds = totalTimeMs / 1000;
      int seconds = totalSeconds % 60;
      int minutes = totalSeconds / 60;
      value[0] = seconds;
      value[1] = minutes;
    }
    return value;
  }

  /**
   * Runs the checks in order and stops at the first one that fails, so the user sees only the
   * first problem. Both checkLogin and checkNetworkType get !isFinishing(), which is false once
   * the activity is closing.
   */
  private boolean checkParams() {
    boolean res = true;
    if (!NetworkUtils2.isNetworkAvailable(this)) {
      showToast(DialogUtils.getResString(R.string.no_net));
      res = false;
    } else if (!NetworkUtils.checkLogin(!isFinishing())) {
      res = false;
    } else if (!NetworkUtils.checkNetworkType(!isFinishing())) {
      res = false;
    } else if (TextUtils.isEmpty(mVideoPath)) {
      showToast(DialogUtils.getResString(R.string.gv_video_deleted));
      res = false;
    } else if (GreetingCardConfigManager.getInstance()
        .getUploadingTask(AccountManager.getInstance().getUserId()) != null) {
      showToast(DialogUtils.getResString(
          mIsFromRecorder ? R.string.gv_video_uploading_for_record : R.string.gv_video_uploading_for_import));
      res = false;
    } else if (mSelectedTV == null) {
      showToast(DialogUtils.getResString(R.string.please_select_a_tv));
      res = false;
    } else {
      File file = new File(mVideoPath);
      if (!file.exists()) {
        showToast(DialogUtils.getResString(R.string.gv_video_deleted));
        res = false;
      } else if (!AccountManager.getInstance()
          .isSupportSmallVideo(mSelectedTV.getTvId(), mSelectedTV.getMac(), "smallVideo")) {
        showToast(DialogUtils.getResString(R.string.unsupport_smallvideo));
        res = false;
      }
    }
    return res;
  }

  /**
   * When the upload manager accepts the task, the video is marked saved, the result is set for the
   * caller and the activity closes through onBack, which still calls delete on recorded media with
   * a positive duration.
   */
  private void uploadVideo() {
    if (checkParams()) {
      boolean uploaded = GreetingCardConfigManager.getInstance()
          .upload(AccountManager.getInstance().getUserId(), mVideoPath, mSelectedTV.getMac(), mIsSaved,
              mIsFromRecorder ? UploadSource.RECORD : UploadSource.IMPORT, mFrameRate, mSelectedTV.getTvId());
      if (uploaded) {
        mIsSaved = true;
        setResult(RESULT_SEND_VIDEO);
        onBack(false);
      }
    }
  }

  /**
   * Progress is measured in ms because the seek bar's max is the duration. The player seeks back
   * to mCurPosition and always comes up paused, so the user must press play.
   */
  @Override public void onPrepared(MediaPlayer mp) {
    Log.d(TAG, "onPrepared duration=" + mp.getDuration());
    mSeekBar.setMax(mp.getDuration());
    int[] total = getMinuteAndSecond(mp.getDuration());
    mTotalTime.setText(String.format("%02d:%02d", total[1], total[0]));
    total = getMinuteAndSecond(mCurPosition);
    mCurTime.setText(String.format("%02d:%02d", total[1], total[0]));
    mVideoView.seekTo(mCurPosition);
    playMedia(false);
  }

  /**
   * Every progress change, including those set by the tick, updates the time label; only user
   * drags seek the video and, while playing, restart the hide countdown.
   */
  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    int[] time = getMinuteAndSecond(progress);
    mCurTime.setText(String.format("%02d:%02d", time[1], time[0]));
    if (fromUser) {
      if (mVideoView.isPlaying()) {
        mCurDelay = AUTO_DISMISS_DELAY;
      }
      mVideoView.seekTo(progress);
      mCurPosition = mVideoView.getCurrentPosition();
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {

  }

  /**
   * At the end the label and bar are pinned to the total, and the player is paused so the controls
   * stay visible.
   */
  @Override public void onCompletion(MediaPlayer mp) {
    mCurTime.setText(mTotalTime.getText());
    mSeekBar.setProgress(mSeekBar.getMax());
    playMedia(false);
  }

  /**
   * The status button is always made visible. Playing posts a tick straight away and starts the
   * 3-second countdown; pausing removes pending ticks and clears the countdown, so the controls
   * stay up until tapped.
   */
  private void playMedia(boolean isPlay) {
    mStatusBtn.setVisibility(View.VISIBLE);
    if (isPlay) {
      mVideoView.start();

      mSeekbarLayout.setVisibility(View.VISIBLE);

      mStatusBtn.setImageResource(R.drawable.record_video_pause);
      mHandler.sendEmptyMessage(MSG_TIME_PLAY);
      mCurDelay = AUTO_DISMISS_DELAY;
    } else {
      mVideoView.pause();

      mStatusBtn.setImageResource(R.drawable.icon_transcribe_play);
      mHandler.removeMessages(MSG_TIME_PLAY);
      mCurDelay = 0;
    }
  }

  /**
   * Recorded media with a positive duration is deleted before finishing; with show true this waits
   * for the user's confirmation, and cancelling keeps the activity open.
   */
  private void onBack(boolean show) {
    if (mIsFromRecorder && mMedia != null && mMedia.getDuration() > 0) {
      if (show) {
        DialogUtils.showConfirmDialog(this, "",
            DialogUtils.wrapMessage("已拍摄的视频将会清除,确定离开?", 24), "确定",
            new OnConfirmListener() {
              @Override public void onClick() {
                mMedia.delete();
                finish();
              }
            }, "取消", null);
      } else {
        mMedia.delete();
        finish();
      }
    } else {
      finish();
    }
  }

  /**
   * Back is handled on key up and always consumed, so the confirm dialog in onBack replaces the
   * default finish.
   */
  @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean handled = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        onBack(true);
        break;

      default:
        handled = super.onKeyUp(keyCode, event);
    }
    return handled;
  }

  protected void onResume() {
    super.onResume();
  }

  /**
   * Pausing through playMedia also stops the ticks while the activity is in the background.
   */
  @Override protected void onPause() {
    super.onPause();
    if (mVideoView != null && mVideoView.isPlaying()) {
      playMedia(false);
    }
  }

  /**
   * Release runs only for recorded media never saved or uploaded. The handler's messages are
   * cleared so that no tick runs against a player that has been stopped.
   */
  @Override protected void onDestroy() {
    if (mLoadingDialog != null) mLoadingDialog.dismiss();
    if (mIsFromRecorder && !mIsSaved && mMedia != null) {
      mMedia.release();
    }
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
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
}
