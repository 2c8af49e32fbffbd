/*
 * Controls playback of cast media on a remote renderer and mirrors its state on screen. The
 * renderer, its shared state and the play queue come from the PlaybackState singleton;
 * initRenderer builds a RendererCommand and registers this activity as observer of the state. Each
 * state update then runs refreshRenderer, which closes the screen when the renderer is gone or
 * otherwise redraws time, seek bar and status on the UI thread. Taps toggle play and pause,
 * horizontal swipes cast the next or previous item, and releasing the seek bar sends a seek.
 */
package com.obrilor.remotecontrol.screencast;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fun.control.dlna.command.RendererCommand;
import com.fun.control.dlna.model.DeviceRenderer;
import com.fun.control.dlna.model.DlnaItem;
import com.fun.control.dlna.model.RendererState;
import com.fun.control.dlna.model.content.item.DlnaMediaItem;
import com.fun.control.dlna.model.content.item.Renderer;
import com.fun.control.dlna.model.transport.TransportState;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.manager.PlaybackState;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.util.DeviceUtils;
import com.obrilor.remotecontrol.util.TimeFormatter;
import com.obrilor.remotecontrol.view.CastTimeTipView;
import com.obrilor.remotecontrol.view.ControlGestureLayout;

import java.util.Observable;
import java.util.Observer;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏播放页面
 */
public class CastVideoActivity extends BaseActivity implements Observer {
    private static final String logTag = CastVideoActivity.class.getSimpleName();

    /**
     * Result code handed to setResult when the user leaves through back or the left button.
     */
    public static int RESULT_CODE = 1002;//退出投屏界面结果

    @Bind(R.id.tv_cast_status)
    TextView mCastStatus;
    @Bind(R.id.tv_cast_control)
    ControlGestureLayout mCastControlLayout;
    @Bind(R.id.tv_cast_tiplayout)
    RelativeLayout mCastTipLayout;
    @Bind(R.id.tv_cast_curTime)
    TextView mCastCurTime;
    @Bind(R.id.tv_cast_seekbar)
    SeekBar mCastSeekBar;
    @Bind(R.id.tv_cast_totalTime)
    TextView mCastTotalTime;

    private Renderer renderer;
    private RendererState rendererState;
    private RendererCommand rendererCommand;
    /**
     * True while a castUri request is pending; further swipes cannot start another cast until the
     * callback clears it.
     */
    private boolean isCasting = false;

    private float touchDownX;
    private float touchDownY;
    /**
     * Minimum travel in pixels along either axis for a touch to count as a swipe.
     */
    private float swipeThreshold = 50.0f;
    /**
     * Flipped on each confirmed single tap.
     */
    private boolean controlsVisible = true;
    private GestureDetector gestureDetector = null;
    /**
     * Set when the renderer reports a state other than prepare, play or pause, or when a cast
     * fails; finishCasting reads it to decide whether to reset the queue position.
     */
    private boolean playbackStopped = false;
    // 时间跟进度进行相连提示
    private CastTimeTipView timeTipView;


    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mCastControlLayout != null) {
                mCastControlLayout.addPoint(e.getX(), e.getY());
            }
            // The detector confirms a single tap only once the double-tap window has passed, so a
            // quick double tap does not toggle twice.
            toggleControls();
            return super.onSingleTapConfirmed(e);
        }
    };
    private View.OnTouchListener touchListener = this::onTouch;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d(logTag, "progress:" + progress);
            int max = seekBar.getProgress();
            // The expression reduces to progress / max; with progress 25 of max 100 and a duration
            // of 3600, treated as seconds by the splits below, it gives 0.25 × 3600 = 900, which
            // splits into 0 h, 15 min, 0 s.
            double percentage = (1.0 - (((double) seekBar.getMax() - max) / (double) seekBar.getMax()));
            long totalTime = (long) (percentage * rendererState.getDuration());
            long hours = totalTime / 3600;
            long minutes = (totalTime - (3600 * hours)) / 60;
            long seconds = totalTime - ((3600 * hours) + (60 * minutes));

            String time = TimeFormatter.format(hours, minutes, seconds);
            // The tip is shown only for user drags, not for progress set by updateProgressUi.
            if (timeTipView != null && fromUser) {
                timeTipView.setVisibility(View.VISIBLE);
                timeTipView.setTimeText(time);
                // 提示框左边距
                int left = (int) (mCastSeekBar.getLeft() + mCastSeekBar.getWidth() * progress / 100.0F - timeTipView.getWidth() / 2);
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) timeTipView.getLayoutParams();
                if (lParams != null) {
                    lParams.leftMargin = left;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (timeTipView != null) {
                timeTipView.setVisibility(View.INVISIBLE);
            }
            if (rendererState != null) {
                // Repeats the progress-to-time conversion, so the seek is sent once when the drag
                // ends rather than on every progress change.
                int max = seekBar.getProgress();
                double percentage = (1.0 - (((double) seekBar.getMax() - max) / (double) seekBar.getMax()));
                long totalTime = (long) (percentage * rendererState.getDuration());
                long hours = totalTime / 3600;
                long minutes = (totalTime - (3600 * hours)) / 60;
                long seconds = totalTime - ((3600 * hours) + (60 * minutes));
                String time = TimeFormatter.format(hours, minutes, seconds);
                Log.d(logTag, "Seek to " + time);
                if (rendererCommand != null) {
                    // Seeks by the formatted time string, the same text shown in the tip.
                    rendererCommand.seek(time);
                }
            }
        }
    };


    boolean onTouch(View view, MotionEvent motionEvent) {
        // Swipe detection runs on every event; only the gesture detector's answer decides whether
        // the event counts as consumed.
        handleSwipe(motionEvent);

        return gestureDetector != null && gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_video);
        // The views must be bound before initViews uses them.
        ButterKnife.bind(this);
        initViews();
    }
    private void initViews(){
        initHeadBar(0, "", 0);
        // The right header button is labeled close; its click lands in onRightButtonClick.
        setRightBtnText(R.string.ic_close);
        setTranslucentStatus();
        mCastStatus.setText(R.string.tv_cast_prepare);
        gestureDetector = new GestureDetector(this, tapListener);
        // Touches on the control area go to onTouch, which feeds both the swipe logic and the tap
        // detector.
        mCastControlLayout.setOnTouchListener(touchListener);
        mCastControlLayout.setBgText(R.string.tv_cast_gesture_tips);
        mCastControlLayout.setAnimImage(R.drawable.control_anim_arrow);
        mCastSeekBar.setOnSeekBarChangeListener(seekBarListener);

        //添加时间提示
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        timeTipView = new CastTimeTipView(this);
        timeTipView.setVisibility(View.INVISIBLE);
        timeTipView.setTimeText(DeviceUtils.formatSeconds(0));
        mCastTipLayout.addView(timeTipView, lParams);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Without a selected renderer there is nothing to control, so the screen closes at once.
        if(PlaybackState.getInstance().getRenderer() == null){
            FunApplication.getInstance().showToast("未能发现电视服务!");
            finish();
        }else {
            // Reinitializes only when a piece is missing or the selected renderer has changed, so
            // returning to the screen with the same renderer keeps the existing command and
            // observer.
            if (renderer == null ||
                    rendererState == null ||
                    rendererCommand == null ||
                    !renderer.matches(PlaybackState.getInstance().getRenderer())) {
                initRenderer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the current state first, so the screen is current even if no update arrived
        // while paused.
        refreshRenderer();
        if (rendererCommand != null) {
            // Paired with the pause in onPause, so the command follows the activity's foreground
            // state.
            rendererCommand.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rendererCommand != null) {
            rendererCommand.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (rendererState != null) {
            // Unregisters before destruction so state updates no longer reach this activity.
            rendererState.deleteObserver(this);
        }
        if (rendererCommand != null) {
            rendererCommand.pause();
        }
        super.onDestroy();
    }


    /**
     * 初始化渲染器
     */
    private void initRenderer() {
        Log.d(logTag, "initRendererStatus ");
        // 获取渲染器
        renderer = PlaybackState.getInstance().getRenderer();
        Log.i(logTag, "Renderer changed !!! " + PlaybackState.getInstance().getRenderer().getName());
        if (rendererState != null) {
            // Detaches from the previous state object first, so this activity is never registered
            // on two states after a renderer change.
            rendererState.deleteObserver(this);
        }
        rendererState = PlaybackState.getInstance().getRendererState();
        rendererCommand = RendererCommand.create(PlaybackState.getInstance().context, rendererState,
                ((DeviceRenderer) renderer).getDevice());
        // The command is resumed and this activity registered as observer before polling starts,
        // so the first polled update is delivered here.
        rendererCommand.resume();
        rendererState.addObserver(this);
        rendererCommand.startPolling();
    }

    private void refreshRenderer() {
        if (PlaybackState.getInstance().getRenderer() == null) {
            Log.i(logTag, "Current renderer have been removed");
            renderer = null;
            // Finishing is posted to the UI thread because this path can run from an observer
            // callback.
            runOnUiThread(this::finish);
        } else {
            updateRendererState();
        }
    }

    private void updateRendererState() {
        Log.v(logTag, "updateRenderer");
        if (rendererState != null) {
            // The redraw is posted to the UI thread because update runs on whichever thread
            // changed the state.
            runOnUiThread(this::updateProgressUi);
            Log.v(logTag, rendererState.toString());
        }
    }

    /**
     * 更新播放时间和进度显示
     */
    void updateProgressUi(){
        try {
            mCastTotalTime.setText(rendererState.getTotalTime());
            mCastCurTime.setText(rendererState.getCurrentTime());
            mCastSeekBar.setProgress(rendererState.getProgress());
            // Cleared on every redraw, so a playing or paused state undoes an earlier stop and
            // only a later stopped state sets it again.
            playbackStopped = false;
            if (rendererState.getState() == TransportState.PREPARE) {
                mCastStatus.setText(R.string.tv_cast_prepare);
            } else if (rendererState.getState() == TransportState.PLAY) {
                mCastStatus.setText(R.string.tv_cast_play);
            } else if (rendererState.getState() == TransportState.PAUSE) {
                mCastStatus.setText(R.string.tv_cast_pause);
            } else {
                // Any state other than prepare, play or pause, including unrecognized ones, is
                // shown as stopped.
                mCastStatus.setText(R.string.tv_cast_stop);
                markStopped();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放结束标示
     */
    private void markStopped() {
        playbackStopped = true;
    }

    private void handleSwipe(MotionEvent motionEvent) {
        if (motionEvent != null && mCastControlLayout != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
            } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                // Direction comes from the net displacement between down and up; down at (100,200)
                // and up at (180,230) give dx 80 and dy 30, so absX 80 > 50 and absX ≥ absY, a
                // rightward swipe that plays the next item.
                float dx = motionEvent.getX() - touchDownX;
                float dy = motionEvent.getY() - touchDownY;
                float absX = Math.abs(dx);
                float absY = Math.abs(dy);
                if (absX > swipeThreshold || absY > swipeThreshold) {
                    if (absX >= absY) {
                        if (dx > 0) {
                            mCastControlLayout.showArrowAnimation(2);
                            playNext();
                        } else {
                            mCastControlLayout.showArrowAnimation(1);
                            playPrevious();
                        }
                    } else {
                        // Vertical swipes only play an animation and leave playback unchanged.
                        if (dy > 0) {
                            mCastControlLayout.showArrowAnimation(4);
                        } else {
                            mCastControlLayout.showArrowAnimation(3);
                        }
                    }
                }

            }
        }
    }

    /**
     * 切换播放暂停状态
     */
    private void toggleControls() {
        // Only the flag and playback are toggled here; no views are shown or hidden.
        controlsVisible = !controlsVisible;
        if (rendererCommand != null) {
            rendererCommand.togglePlayPause();
        }
    }

    private void playNext() {
        DlnaItem didl = PlaybackState.getInstance().getNextItem();
        if (didl != null) {
            // The queue entry is cast as a media item through castUri, which refuses while another
            // cast is pending.
            castUri((DlnaMediaItem) didl.getObject());
        } else {
            FunApplication.getInstance().showToast("后面没有了");
        }
    }

    private void playPrevious() {
        DlnaItem didl = PlaybackState.getInstance().getPreviousItem();
        if (didl != null) {
            castUri((DlnaMediaItem) didl.getObject());
        } else {
            FunApplication.getInstance().showToast("前面没有了");
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Every change notified by the observed state rechecks the renderer and refreshes the
        // progress display.
        refreshRenderer();
    }

    private void castUri(final DlnaMediaItem uri) {
        // While a previous cast is pending, the new request is dropped with a toast rather than
        // queued.
        if (isCasting) {
            FunApplication.getInstance().showToast(R.string.tv_cast_play);
            return;
        } else {
            Log.d(logTag, "launchURIRenderer");
            if(PlaybackState.getInstance().getRenderer() == null){
                finish();
                return;
            }
            // Fresh state, device and a local command are used for this cast; the activity's own
            // command field, which polls and controls playback, is left untouched.
            RendererState rendererState = PlaybackState.getInstance().getRendererState();
            Device device = ((DeviceRenderer) PlaybackState.getInstance().getRenderer()).getDevice();
            RendererCommand rendererCommand = RendererCommand.create(PlaybackState.getInstance().context,
                    rendererState, device);
            if (rendererCommand != null) {
                rendererCommand.setCallback(new RendererCommand.RendererCallback() {
                    @Override
                    public void onCastStarted() {
                        //投屏成功
                        isCasting = false;
                        // Success clears the pending flag and reports success to statistics.
                        StatisticsManager.getInstance().report(1, 1, 1, "");
                    }

                    @Override
                    public void onCastError(int error) {
                        // Failure handling touches the UI, so it runs on the UI thread; clearing
                        // the renderer in PlaybackState makes the next refreshRenderer close the
                        // screen.
                        runOnUiThread(this::handleFailure);
                        StatisticsManager.getInstance().report(1, 1, 2, "投屏失败");
                    }

                    void handleFailure() {
                        isCasting = false;
                        playbackStopped = true;
                        FunApplication.getInstance().showToast(R.string.cast_screen_failed);
                        PlaybackState.getInstance().setRenderer((Renderer) null);
                    }
                });
                rendererCommand.setUri(uri);
                // Set only after setUri has been issued; one of the callbacks clears it again.
                isCasting = true;
            } else {
                // A null command means the cast could not start; isCasting stays false so another
                // swipe can try again.
                FunApplication.getInstance().showToast(R.string.cast_screen_failed);
                StatisticsManager.getInstance().report(1, 1, 2, "投屏失败");
            }
        }

    }

    @Override
    protected void onLeftButtonClick() {
        finishCasting();
    }

    @Override
    public void onBackPressed() {
        finishCasting();
    }

    /**
     * 退出投屏页面
     */
    private void finishCasting() {
        Log.d(logTag, "finishActivity");
        // The queue position is reset only when playback had stopped; otherwise it is kept.
        if (playbackStopped) {
            PlaybackState.getInstance().currentIndex = -1;
        }
        if (rendererCommand != null) {
            // Leaving this way calls pause, whereas the right button calls stop.
            rendererCommand.pause();
        }
        StatisticsManager.getInstance().report(2, 1, 1, "");
        // Hands the result code to the caller before finishing.
        setResult(RESULT_CODE);
        finish();
    }

    @Override
    protected void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        if(rendererCommand != null){
            // The right button stops playback and resets the queue position unconditionally, and
            // sets no result.
            rendererCommand.stop();
        }
        PlaybackState.getInstance().currentIndex = -1;
        StatisticsManager.getInstance().report(3, 1, 1, "");
        finish();
    }
}
