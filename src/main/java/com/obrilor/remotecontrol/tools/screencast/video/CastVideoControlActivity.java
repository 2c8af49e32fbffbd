/*
 * Drives playback of the current cast on the renderer stored in DlnaManager. initView calls
 * initCastService, which builds a fresh MediaFactory, observes it and creates the CastService with
 * this activity as its callback. Every factory change reaches update, which reruns
 * refreshPlayerState on the main thread. refreshPlayerState also finishes the screen once the
 * renderer is cleared. onPause and onResume pause and resume playback. Back leaves the cast
 * running, while close stops it and resets DlnaManager's currentIndex, which the list screen uses
 * for its selection mark.
 */
package com.obrilor.remotecontrol.tools.screencast.video;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cast.dlna.sdk.core.control.CastService;
import cast.dlna.sdk.core.model.CallStateManager;
import app.dlna.core.common.upnp.DeviceInfo;
import app.dlna.core.common.upnp.MediaFactory;
import app.dlna.core.common.upnp.MediaItem;
import app.dlna.model.UpnpDevice;
import app.dlna.model.UriDidlItem;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.tvcontroller.ControlGestureLayout;
import com.obrilor.remotecontrol.util.LogUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.util.Observable;
import java.util.Observer;

/**
 * Control screen for the current renderer. It mirrors MediaFactory state through Observer, maps
 * left/right gestures to previous/next and enter to play/pause, and seeks from the seek bar.
 */
public class CastVideoControlActivity extends BaseActivity implements
    Observer,
    ControlGestureLayout.OnControlListener,
    CastService.Callback {
  private static final String TAG = CastVideoControlActivity.class.getSimpleName();

  @BindView(R.id.head_bar)
  View mTopView;
  @BindView(R.id.tv_cast_seekbar)
  SeekBar mCastSeekBar;
  @BindView(R.id.tv_cast_status)
  TextView mCastStatus;
  @BindView(R.id.tv_cast_control)
  ControlGestureLayout mCastControlLayout;
  @BindView(R.id.tv_cast_curTime)
  TextView mCastCurTime;
  @BindView(R.id.tv_cast_totalTime)
  TextView mCastTotalTime;

  private MediaFactory mediaInfo;
  private CastService castController;
  private UpnpDevice device;

  private LoadingDialog progressDialog;
  private boolean isPlaying = true;
  /**
   * Set when the last observed state is neither PREPARE, PLAY nor PAUSE, or after a failed cast.
   * exitCast reads it to decide whether to clear the list selection.
   */
  private boolean isStopped = false;

  private void dismissDialog() {
    progressDialog.dismiss();
  }
  /**
   * The loading dialog shown here is dismissed by onSuccess or onCastFailed.
   */
  private void startCast(UriDidlItem uri) {
    // 先检查设备情况
    if (DlnaManager.getInstance().getRenderer() == null) {
      finish();
    } else {
      progressDialog.show();
      castController.cast(uri);
    }
  }

  private void playNext() {
    // A null item means there is no next entry, and the user gets a toast instead of a cast.
    MediaItem next = DlnaManager.getInstance().nextItem();
    if (next != null) {
      startCast((UriDidlItem) next.getDidlObject());
    } else {
      FunApplication.getInstance().postToastResource(R.string.tv_cast_no_next);
    }
  }

  private void playPrevious() {
    MediaItem previous = DlnaManager.getInstance().previousItem();
    if (previous != null) {
      startCast((UriDidlItem) previous.getDidlObject());
    } else {
      FunApplication.getInstance().postToastResource(R.string.tv_cast_no_previous);
    }
  }

  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // The label is only rewritten for user drags, so the setProgress calls in refreshPlayerState
      // do not overwrite the time taken from mediaInfo.
      int barProgress = seekBar.getProgress();
      double max = seekBar.getMax();
      // seconds into the media that the seek bar position stands for
      long position = (long) ((1.0 - (max - barProgress) / max) * mediaInfo.getTotalSeconds());
      // With max 100, progress 25 and 3600 total seconds, position is 0.25 × 3600 = 900, giving h
      // 0, rest 900, m 15 and s 0, shown as 00:15:00.
      long h = position / 3600L;
      long rest = position - 3600L * h;
      long m = rest / 60L;
      long s = rest - 60L * m;
      if (fromUser) {
        mCastCurTime.setText(String.format("%02d:%02d:%02d", h, m, s));
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      // Seeking is sent once, on release, rather than on every progress change. A null mediaInfo
      // after destruction or a failed init skips it.
      if (mediaInfo == null) {
        return;
      }

      int barProgress = seekBar.getProgress();
      double max = seekBar.getMax();
      long position = (long) ((1.0 - (max - barProgress) / max) * mediaInfo.getTotalSeconds());
      long h = position / 3600L;
      long rest = position - 3600L * h;
      long m = rest / 60L;
      String posStr = TimeUtils.formatDuration(h, m, rest - 60L * m);
      if (castController != null) {
        castController.seek(posStr);
      }
    }
  };

  private void refreshPlayerState() {
    // The renderer check comes first, so a device removal or a failed cast closes this screen on
    // the next refresh even without media info.
    if (DlnaManager.getInstance().getRenderer() == null) {
      LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect",
              "updateRenderer：Current renderer have been removed", true);
      finish();
      return;
    }

    if (mediaInfo == null) {
      return;
    }
    mediaInfo.toString();
    mCastTotalTime.setText(mediaInfo.getDuration());
    mCastCurTime.setText(mediaInfo.getPosition());
    mCastSeekBar.setProgress(mediaInfo.getProgress());
    // isStopped is cleared before the state check, so only the final else branch leaves it true.
    isStopped = false;
    if (mediaInfo.getState() == CallStateManager.PlayState.PREPARE) {
      mCastStatus.setText(R.string.tv_cast_prepare); //buffering
    } else if (mediaInfo.getState() == CallStateManager.PlayState.PLAY) {
      mCastStatus.setText(R.string.tv_cast_play);
    } else if (mediaInfo.getState() == CallStateManager.PlayState.PAUSE) {
      mCastStatus.setText(R.string.tv_cast_pause);
    } else {
      mCastStatus.setText(R.string.tv_cast_stop);
      isStopped = true;
    }
  }

  private void exitCast() {
    // Leaving while playback continues keeps currentIndex, so the list still marks the playing
    // item. Only a stopped cast clears the mark.
    if (isStopped) {
      DlnaManager.getInstance().currentIndex = -1;
    }

    // 设置退出状态
    ReportManager.getInstance()
            .reportCastScreen(2, 1,
                    1, "");
    finish();
  }

  private void initCastService() {
    device = DlnaManager.getInstance().getRenderer();
    // Every early exit finishes the activity, so the remaining methods only ever see a non-null
    // castController once init passes.
    if (device == null) {
      finish();
      return;
    }
    // 初始化信息类
    mediaInfo = DlnaManager.getInstance().createFactory();

    // The observer is registered before the service is created, so state changes from the first
    // cast already reach update.
    mediaInfo.addObserver(this);

    castController = CastService
        .create(getApplicationContext(), DlnaManager.getInstance().upnpService, mediaInfo, ((DeviceInfo)device).getDevice());

    if (castController == null) {
      finish();
      FunApplication.getInstance().postToast(getString(R.string.toast_tv_cast_service_start_fail));
      return;
    }

    castController.setListener(this);
  }

  // 启动投放失败
  private void onCastFailed() {
    progressDialog.dismiss();
    isStopped = true;
    FunApplication.getInstance().postToastResource(R.string.cast_screen_failed);
    // Clearing the renderer makes the next refreshPlayerState finish this screen.
    DlnaManager.getInstance().setRenderer(null);
  }

  @Override
  public void onError(int errorCode) {
    // The failure report is sent on the callback thread. Only the dialog and toast work is posted
    // to the UI thread.
    runOnUiThread(() -> onCastFailed());
    // 设置失败状态
    ReportManager.getInstance().reportCastScreen(1, 1,
                    2, getString(R.string.cast_screen_failed));
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_cast_video_control;
  }

  @Override
  protected void initView() {
    setTranslucentStatus(mTopView);
    mCastStatus.setText(R.string.tv_cast_prepare);

    mCastControlLayout.setMode(ControlGestureLayout.MODE_TOUCHPAD);
    mCastControlLayout.setBgText(R.string.tv_cast_gesture_tips);
    mCastControlLayout.setAnimImage(R.drawable.control_anim_arrow);
    // 监听手势
    mCastControlLayout.setOnListener(this);
    // seekbar监听
    mCastSeekBar.setOnSeekBarChangeListener(seekBarListener);

    progressDialog = UiUtils
        .createLoadingDialogWithTitle(this, getString(R.string.tv_cast_prepare));

    initCastService();
  }

  @Override
  public void onLeft() {
    // 此处需要进行切换上一个视频
    playPrevious();
  }

  @Override
  public void onUp() {
  }

  @Override
  public void onRight() {
    // 此处需要进行切换下一个视频
    playNext();
  }

  @Override
  public void onDown() {
  }

  @OnClick(R.id.iv_back)
  @Override
  public void onBackPressed() {
    // super is not called. exitCast reports the exit and finishes instead.
    exitCast();
  }

  @OnClick(R.id.iv_close)
  void onCloseBtnClick() {
    if (castController != null) {
      castController.stop();
    }
    DlnaManager.getInstance().currentIndex = -1;

    ReportManager.getInstance()
            .reportCastScreen(3, 1,
                    1, "");

    finish();
  }

  @Override
  public void onMenu() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing the observer and the service listener stops late callbacks from reaching the
    // destroyed activity.
    if (mediaInfo != null) {
      mediaInfo.deleteObserver(this);
    }

    if (castController != null) {
      castController.setListener(null);
    }

    castController = null;
    mediaInfo = null;
    device = null;
    dismissDialog();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (castController != null) {
      // Playback on the renderer is paused while this screen is hidden and resumed in onResume.
      castController.pause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshPlayerState();

    if (castController != null) {
      castController.resume();
      // refresh follows resume so the observed media state, and with it the seek bar and labels,
      // are updated on return.
      castController.refresh();
    }
  }

  @Override
  public void onSuccess() {
    runOnUiThread(() -> dismissDialog());
    ReportManager.getInstance().reportCastScreen(1, 1,
                    1, "");
  }

  @Override
  public void onEnter() {
    isPlaying = !isPlaying;
    // Each enter gesture toggles playback on the renderer. The visible status follows from the
    // next observed state change.
    castController.togglePlay();
  }

  @Override
  public void onDoubleTap() {
  }

  @Override
  public void update(Observable o, Object arg) {
    runOnUiThread(() -> refreshPlayerState());
  }
}
