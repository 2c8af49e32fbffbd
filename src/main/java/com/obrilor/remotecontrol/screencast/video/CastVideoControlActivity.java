/*
 * Controls media already cast to a DLNA renderer. It reads the renderer selected in the shared
 * RendererManager, builds a RendererCommand for it and mirrors the shared RendererState into the
 * status text, time labels and seek bar. The state notifies this activity as an Observer, and each
 * notification redraws the views on the UI thread through updateRenderer. Gestures toggle
 * play/pause or move through the manager's queue, and releasing the seek bar sends a seek.
 * onDestroy detaches the activity from both the shared state and the command callback.
 */
package com.obrilor.remotecontrol.screencast.video;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fun.control.dlna.command.RendererCommand;
import com.fun.control.dlna.model.DidlObject;
import com.fun.control.dlna.model.RendererState;
import com.fun.control.dlna.model.UpnpDevice;
import com.fun.control.dlna.model.upnp.entity.DlnaDevice;
import com.fun.control.dlna.model.upnp.entity.MediaItemUri;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.dlna.RendererManager;
import com.obrilor.remotecontrol.stats.StatisticsManager;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.EventLogger;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.tvcontroller.ControlGestureLayout;
import com.obrilor.remotecontrol.view.LoadingDialog;

import java.util.Observable;
import java.util.Observer;

public class CastVideoControlActivity extends BaseActivity implements RendererCommand.RendererCallback, ControlGestureLayout.GestureListener, java.util.Observer {
    private static final String TAG = CastVideoControlActivity.class.getSimpleName();
    @Bind(R.id.head_bar) View mTopView;
    @Bind(R.id.tv_cast_status) TextView mCastStatus;
    @Bind(R.id.tv_cast_control)  ControlGestureLayout mCastControlLayout;
    @Bind(R.id.tv_cast_curTime)  TextView mCastCurTime;
    @Bind(R.id.tv_cast_seekbar) SeekBar mCastSeekBar;
    @Bind(R.id.tv_cast_totalTime) TextView mCastTotalTime;
    /**
     * Created in initViews before initRenderer can call finish, so onDestroy can dismiss it on
     * every path; launchRenderer shows it and the cast success or failure callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;
    private DlnaDevice renderer;
    private RendererState playbackState;
    private RendererCommand castController;
    private boolean playing = true;
    /**
     * Set when the last state seen was none of prepare, play or pause, or when a cast failed;
     * finishActivity then resets the manager's current index to -1.
     */
    private boolean stopped = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_video_control);
        ButterKnife.bind(this);
        // initViews runs first because initRenderer may finish the activity, and onDestroy
        // dismisses the dialog that initViews creates.
        initViews();
        initRenderer();
    }

    private void initViews() {
        setTranslucentStatus(mTopView);

        mCastStatus.setText(R.string.tv_cast_prepare);
        mCastControlLayout.setMode(1);
        mCastControlLayout.setBgText(R.string.tv_cast_gesture_tips);
        mCastControlLayout.setAnimImage(R.drawable.control_anim_arrow);
        mCastControlLayout.setOnListener(this);
        mCastSeekBar.setOnSeekBarChangeListener(seekBarListener);

        loadingDialog = DialogUtils.createLoadingDialog(this,getString(R.string.tv_cast_prepare));
    }

    private void initRenderer() {
        Log.d(TAG, "initRendererStatus ");
        renderer = RendererManager.getInstance().getSelectedRenderer();
        // Without a selected renderer castController stays null, which is why onResume, onPause
        // and onDestroy check it before use.
        if (renderer == null) {
            finish();
        } else {
            playbackState = RendererManager.getInstance().getRendererState();
            // The state object is shared through RendererManager singleton, so this observer must
            // be removed in onDestroy or the state would keep notifying a destroyed activity.
            playbackState.addObserver(this);

            castController = RendererCommand.create(getApplicationContext(),
                    RendererManager.getInstance().upnpService,
                    playbackState,
                    ((UpnpDevice) renderer).getDevice());
            // A null command means the control service could not start; the activity finishes and
            // shows a toast.
            if (castController == null) {
                finish();
                FunApplication.getInstance().showToast("投屏服务启动失败");
            } else {
                castController.setCallback(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        updateRenderer();
        // Updates from the command are started here and stopped in onPause, so they run only
        // between resume and pause.
        if (castController != null) {
            castController.startUpdates();
            castController.refreshState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        if (castController != null) {
            castController.stopUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (playbackState != null) {
            playbackState.deleteObserver(this);
        }
        if (castController != null) {
            // Cleared so later command callbacks no longer reach this activity.
            castController.setCallback((RendererCommand.RendererCallback) null);
        }
        castController = null;
        playbackState = null;
        renderer = null;
        loadingDialog.dismiss();
    }

    final void updateRenderer() {
        Log.v(TAG, "updateRenderer");
        // The selection can be cleared elsewhere, for example by onCastFailed, so each redraw
        // checks it first and closes the screen once it is gone.
        if (RendererManager.getInstance().getSelectedRenderer() == null) {
            EventLogger.log(FunApplication.getInstance(), "DLNA_connect", "updateRenderer：Current renderer have been removed", true);
            Log.i(TAG, "Current renderer have been removed");
            finish();
        } else if (playbackState != null) {
            Log.v(TAG, playbackState.toString());
            mCastTotalTime.setText(playbackState.getDuration());
            mCastCurTime.setText(playbackState.getPosition());
            mCastSeekBar.setProgress(playbackState.getProgress());
            // stopped is recomputed on every redraw: cleared here and set again only in the final
            // branch, so a PLAY state leaves it false.
            stopped = false;
            if (playbackState.getState() == com.fun.control.dlna.model.PlaybackStatus.State.PREPARE) {
                mCastStatus.setText(R.string.tv_cast_prepare);
            } else if (playbackState.getState() == com.fun.control.dlna.model.PlaybackStatus.State.PLAY) {
                mCastStatus.setText(R.string.tv_cast_play);
            } else if (playbackState.getState() == com.fun.control.dlna.model.PlaybackStatus.State.PAUSE) {
                mCastStatus.setText(R.string.tv_cast_pause);
            } else {
                mCastStatus.setText(R.string.tv_cast_stop);
                stopped = true;
            }
        }
    }

    @Override
    public void onPlayPause() {
        playing = !playing;
        castController.togglePlayPause();
    }

    @Override
    public void onGestureStart() {

    }

    @Override
    public void onGestureEnd() {

    }

    @Override
    public void onPrevious() {
        playPrevious();
    }

    @Override
    public void onNext() {
        playNext();
    }

    @Override
    public void onSingleTap() {

    }


    @Override
    public void onDoubleTap() {

    }

    private void playNext() {
        DidlObject didlObject = RendererManager.getInstance().getNextItem();
        if (didlObject != null) {
            // The entry's content is cast to MediaItemUri, so queue items reaching here must be
            // media items; a null entry marks the end of the queue and only a toast is shown.
            launchRenderer((MediaItemUri) didlObject.getContent());
        } else {
            FunApplication.getInstance().showToast("后面没有了");
        }
    }

    private void playPrevious() {
        DidlObject didlObject = RendererManager.getInstance().getPreviousItem();
        if (didlObject != null) {
            launchRenderer((MediaItemUri) didlObject.getContent());
        } else {
            FunApplication.getInstance().showToast("前面没有了");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // updateRenderer writes to views, so the notification is handed to the UI thread.
        runOnUiThread(() -> updateRenderer());
    }

    private void launchRenderer(MediaItemUri uri) {
        Log.d(TAG, "launchURIRenderer");
        // Re-checks the selection because onCastFailed may have cleared it; the dialog shown next
        // stays up until onCastSuccess or onCastError answers.
        if(RendererManager.getInstance().getSelectedRenderer() == null) {
            finish();
        } else {
            loadingDialog.show();
            castController.launchItem(uri);
        }
    }

    @Override
    public void onCastSuccess() {
        // Only the dialog work is moved to the UI thread; the statistics report runs on the
        // calling thread.
        runOnUiThread(() -> dismissLoading());
        StatisticsManager.getInstance().report(1,1,1,"");
    }

    void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onCastError(final int errorCode) {
        runOnUiThread(() -> onCastFailed());
        StatisticsManager.getInstance().report(1,1,2,"投屏失败");
    }

    void onCastFailed() {
        loadingDialog.dismiss();
        stopped = true;
        FunApplication.getInstance().showToastRes(R.string.cast_screen_failed);
        // Clearing the selection makes the next updateRenderer or launchRenderer call finish this
        // screen.
        RendererManager.getInstance().setSelectedRenderer((DlnaDevice) null);
    }

    /**
     * Bound to the head-bar back button and also reached by the system back key, so both go
     * through finishActivity.
     */
    @OnClick(R.id.btn_head_bar_left)
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        Log.d(TAG, "finishActivity");
        if(stopped) {
            RendererManager.getInstance().currentIndex = -1;
        }
        StatisticsManager.getInstance().report(2,1,1,"");
        finish();
    }

    @OnClick(R.id.btn_head_bar_right)
    void onCloseBtnClick() {
        if (castController != null) {
            castController.stop();
        }
        // Unlike finishActivity, closing always resets the queue index, after asking the renderer
        // to stop.
        RendererManager.getInstance().currentIndex = -1;
        StatisticsManager.getInstance().report(3,1,1,"");
        finish();
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d(TAG, "progress:" + progress);
            // The mapping (1 - (max - pro) / max) × duration equals pro / max of the duration:
            // with max 100, pro 25 and 3600 s it gives 900 s.
            int pro = seekBar.getProgress();
            // map the seek bar position onto the media duration and split it into h:m:s
            long seconds = (long)((1 - (double)(seekBar.getMax() - pro)/(double)seekBar.getMax()) * playbackState.getDurationSeconds());
            // Integer division splits the seconds: 3725 s gives hour 1, minute (3725 - 3600) / 60
            // = 2, second 3725 - 3600 - 120 = 5.
            long hour = seconds/3600 ;
            long minute = (seconds - 3600*hour)/60 ;
            long second = seconds - 3600*hour - minute*60 ;
            // Only touches update the label; progress set by updateRenderer arrives with fromUser
            // false, so the position text taken from the state is kept.
            if(fromUser) {
                mCastCurTime.setText(String.format("%02d:%02d:%02d", hour, minute, second));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek is sent once on release, not on every drag step; 900 s becomes 0, 15, 0,
            // which TimeUtils.formatTime turns into the string passed to seek.
            if (playbackState != null) {
                int pro = seekBar.getProgress();
                long seconds = (long)((1 - (double)(seekBar.getMax() - pro)/(double)seekBar.getMax()) * playbackState.getDurationSeconds());
                long hour = seconds/3600 ;
                long minute = (seconds - 3600*hour)/60 ;
                long second = seconds - 3600*hour - minute*60 ;
                String seekTime = TimeUtils.formatTime(hour, minute, second);
                Log.d(TAG, "Seek to "+seekTime);
                if (castController != null) {
                    castController.seek(seekTime);
                }
            }

        }
    };
}
