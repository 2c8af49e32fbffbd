/*
 * Draws a touch overlay of playback controls over a video and sends playback actions to the
 * MediaControl passed to setMediaControl. The top panel holds a back button and title. The bottom
 * panel holds play/pause, a 0–1000 seek bar, the times and expand/shrink buttons. show/showFor
 * bring the panels up and hide takes them down, either on a single tap or through a delayed
 * hideTask; while the panels are shown and media is playing, updateTask refreshes the bar and
 * times about once a second. Touches on the parent container go to a GestureDetector first, then
 * to onTouch, which turns one swipe per touch into a seek, brightness or volume change, each shown
 * in a small non-touchable dialog. onTouch and the seek bar listener use mediaControl without a
 * null check, so it must be set before the user touches the controls.
 */
package com.obrilor.remotecontrol.program.player;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.MediaJumpHelper;

import java.util.Formatter;
import java.util.Locale;

public class MediaController extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = MediaController.class.getSimpleName();
    /**
     * Distance in view pixels the finger must move from the down point, on either axis, before
     * onTouch picks a swipe gesture.
     */
    public static final int SWIPE_THRESHOLD = 80;

    /**
     * Delay in ms before hideTask hides the panels after show().
     */
    private static final int DEFAULT_TIMEOUT_MS = 3000;

    private MediaControl mediaControl;
    private Context context;
    @BindView(R.id.control_pannel_parent)
    ViewGroup mParentContainer;
    @BindView(R.id.control_panel_top)
    ViewGroup mTopPanel;
    @BindView(R.id.control_panel_bottom)
    ViewGroup mBottomPanel;
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.iv_top_bg)
    ImageView mIvTopBg;
    @BindView(R.id.tv_media_name)
    TextView mTvMediaName;
    @BindView(R.id.pause)
    ImageView mPlayImg;
    @BindView(R.id.seek_bar)
    SeekBar mProgress;
    @BindView(R.id.tv_cur_time)
    TextView mCurrentTime;
    @BindView(R.id.tv_duration)
    TextView mDuration;
    @BindView(R.id.expand)
    ImageView mExpandImg;
    @BindView(R.id.shrink)
    ImageView mShrinkImg;

    /**
     * True between showFor and hide; updateTask stops rescheduling itself once this is false.
     */
    private boolean controlsShown = false;
    /**
     * Set while the user drags the seek bar, so updateProgress does not overwrite the thumb
     * position during the drag.
     */
    private boolean seekTracking;
    /**
     * Current layout mode; decides which of expand/shrink is visible and whether gesture dialogs
     * are moved to the top.
     */
    private PageType pageType;
    private PlayState playState;
    private AudioManager audioManager;
    /**
     * formatTime empties this buffer before every call and returns toString(), so each returned
     * string is independent of later calls.
     */
    StringBuilder formatBuilder;
    Formatter formatter;

    /**
     * State of the current touch, reset on ACTION_DOWN: at most one adjusting flag is set per
     * touch, and the start value (position, volume, or brightness on a 0–255 scale) is captured
     * when the gesture is chosen.
     */
    protected boolean touching;
    protected float downX;
    protected float downY;
    protected boolean adjustingVolume;
    protected int startVolume;
    protected boolean adjustingProgress;
    protected long downPosition;
    protected long seekTarget;
    protected boolean adjustingBrightness;
    protected float startBrightness;


    /**
     * Gesture feedback dialogs and their views are built on first use by showVolume,
     * showBrightness and showSeekProgress and reused afterwards.
     */
    protected Dialog volumeDialog;
    protected ProgressBar volumeProgressBar;
    protected TextView volumeText;
    protected ImageView volumeTipImage;

    protected Dialog brightnessDialog;
    protected ProgressBar brightnessProgressBar;
    protected TextView brightnessText;

    protected Dialog seekDialog;
    protected ProgressBar seekProgressBar;
    protected TextView seekCurrentText;
    protected TextView seekDurationText;
    protected ImageView seekTipImage;

    public MediaController(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Field initializers (listeners, tasks, gesture detector) have already run when each
     * constructor calls init, so bindListeners can attach them. The layout must be inflated into
     * this view before ButterKnife.bind, which looks the ids up among the inflated children.
     */
    private void init(Context context) {
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        this.context = context;
        inflate(context, R.layout.layout_video_media_controller, this);
        ButterKnife.bind(this, this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        bindListeners();
    }

    private void bindListeners() {
        mParentContainer.setOnClickListener(this);
        mParentContainer.setOnTouchListener(this);

        mProgress.setOnSeekBarChangeListener(seekBarListener);
        // The bar works in per-mille of the duration, so progress 250 means a quarter of the way
        // through.
        mProgress.setMax(1000);

        mBtnBack.setOnClickListener(this);
        mPlayImg.setOnClickListener(this);
        mShrinkImg.setOnClickListener(this);
        mExpandImg.setOnClickListener(this);

        // Starts in the small layout with the play icon showing.
        setPageType(PageType.SHRINK);
        setPlayState(PlayState.PAUSE);
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Keeps the panels visible for an hour (3600000 ms) so hideTask cannot fire mid-drag;
        // onStopTrackingTouch restores the normal timeout.
        public void onStartTrackingTouch(SeekBar bar) {
            // First we stop auto-update since we are setting the time to the place user wanted
            // to.
            showFor(3600000);
            seekTracking = true;
            removeCallbacks(updateTask);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Programmatic setProgress calls from updateProgress also land here; only user drags
            // seek.
            if (!fromuser) {
                return;
            }

            // Converts per-mille back to ms in long arithmetic, since duration × 1000 can exceed
            // the int range for long media; duration 200000 with progress 250 gives 50000.
            long newPosition = ((long) mediaControl.getDuration() * progress) / 1000L;
            // Seeks on every change during the drag, not only on release.
            mediaControl.seekTo((int) newPosition);
            if (mCurrentTime != null) {
                mCurrentTime.setText(formatTime((int) newPosition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // The flag is cleared before updateProgress, which returns early while it is set; then
            // the timeout and refresh loop restart.
            seekTracking = false;
            updateProgress();
            showFor(DEFAULT_TIMEOUT_MS);
            post(updateTask);
        }
    };

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();
            if (!seekTracking && controlsShown && mediaControl != null && mediaControl.isPlaying()) {
                // Waits until just after the next whole second of playback: at 12345 ms it waits
                // 1000 − 345 = 655 ms. The loop ends by itself when dragging, hidden or paused,
                // and showFor posts it again.
                postDelayed(updateTask, 1000 - pos % 1000);
            }
        }
    };

    /**
     * Kept as one instance so removeCallbacks in showFor and the seek listener can cancel the
     * pending hide.
     */
    private final Runnable hideTask = this::hide;

    /**
     * This method simply updates the progress, called by {@link #updateTask}.
     */
    private int updateProgress() {
        // Returns 0 and leaves the views untouched while no control is set or the user is
        // dragging.
        if (mediaControl == null || seekTracking) {
            return 0;
        }

        int currentPosition = mediaControl.getCurrentPosition();
        int duration = mediaControl.getDuration();
        if (mProgress != null) {
            // A zero or unknown duration leaves the bar unchanged and avoids dividing by zero;
            // 30000 of 120000 ms gives 250.
            if (duration > 0) {
                long pos = 1000L * currentPosition / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mediaControl.getBufferPercentage();
            // Scales a 0–100 buffer percentage to the bar's 0–1000 range, so 40 becomes 400.
            mProgress.setSecondaryProgress(percent * 10);
        }

        if (mDuration != null) {
            mDuration.setText(formatTime(duration));
        }

        if (mCurrentTime != null) {
            mCurrentTime.setText(formatTime(currentPosition));
        }

        return currentPosition;
    }

    /**
     * Callbacks into whatever object is passed to setMediaControl; times and durations are in ms,
     * as formatTime reads them. onControlsShown and onControlsHidden run on every showFor and hide
     * call.
     */
    public interface MediaControl {
        void start();

        void pause();

        void shrink();

        void expand();

        void exit();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void onControlsShown();

        void onControlsHidden();
    }

    public enum PageType {
        EXPAND,
        SHRINK
    }

    public enum PlayState {
        PLAY,
        PAUSE
    }

    public enum RunState {
        START,
        DOING,
        STOP
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event reaches the detector first; handling stops here only if it reports the event
        // consumed.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        int id = v.getId();
        switch (event.getAction()) {
            // Flags are reset on every down, so a gesture chosen in one touch never carries into
            // the next.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = x;
                downY = y;
                adjustingVolume = false;
                adjustingProgress = false;
                adjustingBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - downX;
                float deltaY = y - downY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                // The first move past the threshold fixes the gesture for the rest of the touch.
                // Horizontal wins whenever absDeltaX reaches the threshold, even if the vertical
                // move is larger; dx 90 with dy 200 still picks seek.
                if (!adjustingProgress && !adjustingVolume && !adjustingBrightness) {
                    if (absDeltaX > SWIPE_THRESHOLD || absDeltaY > SWIPE_THRESHOLD) {
                        if (absDeltaX >= SWIPE_THRESHOLD) {
                            adjustingProgress = true;
                            downPosition = getCurrentPositionWhenPlaying();
                        } else {
                            // Vertical swipes split on where the touch began: the left half of
                            // this view adjusts brightness, the right half volume.
                            if (downX < ((float) getWidth()) * 0.5f) {// left side
                                adjustingBrightness = true;
                                float brightness = MediaJumpHelper.getWindow(getContext()).getAttributes().screenBrightness;
                                // A negative window brightness means the window follows the system
                                // setting, so the start value is read from the system setting
                                // instead. Otherwise the 0–1 window value is scaled to 0–255. If
                                // the setting is missing, startBrightness keeps its value from an
                                // earlier touch.
                                if (brightness < 0) {
                                    try {
                                        startBrightness = android.provider.Settings.System.getInt(getContext()
                                                .getContentResolver(), android.provider.Settings
                                                .System.SCREEN_BRIGHTNESS);
                                    } catch (Settings.SettingNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    startBrightness = brightness * 255;
                                }
                            } else {// right side
                                adjustingVolume = true;
                                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                    }
                }

                if (adjustingProgress) {
                    long duration = mediaControl.getDuration();
                    // The full view width spans the whole duration: width 1000, duration 600000,
                    // start 60000 and deltaX 200 give 60000 + 120000 = 180000 ms.
                    seekTarget = (int) (downPosition + duration * deltaX / getWidth());
                    if (seekTarget > duration) {
                        seekTarget = duration;
                    }
                    String seekTime = UiUtils.formatDuration(seekTarget);
                    String totalTime = UiUtils.formatDuration(duration);
                    showSeekProgress(deltaX, seekTime, seekTarget, totalTime, duration);
                }

                if (adjustingVolume) {
                    // Y grows downward, so the sign is flipped to make an upward swipe positive.
                    deltaY = -deltaY;
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Three view widths of travel span the full volume range: max 15, width 1000
                    // and a 100 px upward move give 15·100·3/1000 = 4 steps after truncation.
                    int deltaVolume = (int) (max * deltaY * 3 / getWidth());
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + deltaVolume, 0);
                    // The displayed percent is computed apart from the integer steps: a start of 6
                    // of 15 gives 40, plus 30 for the same move, 70; showVolume clamps it to
                    // 0–100.
                    int volumePercent = (int) (startVolume * 100 / max + deltaY * 3 * 100 / getWidth());
                    showVolume(-deltaY, volumePercent);
                }

                if (adjustingBrightness) {
                    deltaY = -deltaY;
                    // Three view heights span 0–255: height 800 and a 200 px upward move give 191,
                    // so a start of 100 reaches 291 and the first branch sets full brightness 1.
                    int deltaBrightness = (int) (deltaY * 255 * 3 / getHeight());
                    WindowManager.LayoutParams params = MediaJumpHelper.getWindow(getContext()).getAttributes();
                    if ((startBrightness + deltaBrightness) / 255 >= 1) {//这和声音有区别，必须自己过滤一下负值
                        params.screenBrightness = 1;
                    } else if ((startBrightness + deltaBrightness) / 255 <= 0) {
                        params.screenBrightness = 0.01f;
                    } else {
                        params.screenBrightness = (startBrightness + deltaBrightness) / 255;
                    }
                    MediaJumpHelper.getWindow(getContext()).setAttributes(params);
                    // Derived from the unclamped move; showBrightness clamps it to 0–100.
                    int brightnessPercent = (int) (startBrightness * 100 / 255 + deltaY * 3 * 100 / getHeight());
                    showBrightness(brightnessPercent);
                }

                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // All three dialogs are dismissed on release, whichever gesture ran.
                dismissSeekDialog();
                dismissVolumeDialog();
                dismissBrightnessDialog();
                if (adjustingProgress) {
                    long duration = mediaControl.getDuration();
                    long progress = seekTarget * 100 / (duration == 0 ? 1 : duration);
                    // The swipe seeks only on release; during the move only the dialog changes.
                    mediaControl.seekTo((int) seekTarget);
                }
                break;
        }
        // Returns false so the container's own touch handling, including its click listener, still
        // runs.
        return false;
    }

    /**
     * Runs before init, using the context already set by the FrameLayout constructor.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mediaControl != null) {
                if (mediaControl.isPlaying()) {
                    mediaControl.pause();
                } else {
                    mediaControl.start();
                }
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The detector reports single taps only after the double-tap window passes, so a
            // double tap never also toggles the panels.
            if (controlsShown) {
                hide();
            } else {
                show();
            }
            return super.onSingleTapConfirmed(e);
        }
    });

    private void setWindowToTop(Dialog dialog) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        // With top gravity this offsets the dialog 100 px from the top instead of centring it.
        lp.y = 100;
        window.setAttributes(lp);
    }

    public void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }

    public void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
    }

    public void dismissSeekDialog() {
        if (seekDialog != null) {
            seekDialog.dismiss();
        }
    }

    private void setBottomPanelVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the panel's space in the layout.
        mBottomPanel.setVisibility(visible ? View.VISIBLE : INVISIBLE);
    }

    private void setTopPanelVisible(boolean visible) {
        // Outside full screen, or with no control set, the top panel stays visible and the title
        // hidden, whatever visible says; only in full screen does the panel follow visible.
        if (mediaControl == null || !mediaControl.isFullScreen()) {
            mTopPanel.setVisibility(View.VISIBLE);
            mTvMediaName.setVisibility(INVISIBLE);
        } else {
            mTopPanel.setVisibility(visible ? View.VISIBLE : INVISIBLE);
            mIvTopBg.setVisibility(visible ? View.VISIBLE : INVISIBLE);
            mTvMediaName.setVisibility(visible ? View.VISIBLE : INVISIBLE);
        }
    }

    private String formatTime(int timeMs) {
        // Truncates to whole seconds: 3725000 ms gives 1:02:05 and 65000 ms gives 01:05; the hour
        // field appears only when non-zero.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (mediaControl != null) {
            position = mediaControl.getCurrentPosition();
        }
        return position;
    }

    public Dialog createDialog(View localView) {
        Dialog localDialog;
        localDialog = new Dialog(getContext(), R.style.jz_style_dialog_progress);
        localDialog.setContentView(localView);
        Window window = localDialog.getWindow();
        // These flags keep the dialog from taking focus or touches, so move events keep reaching
        // onTouch while it is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // Centred by default; setWindowToTop moves it for the small layout.
        localLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(localLayoutParams);

        return localDialog;
    }

    /**
     * Returns the bar and current time to zero and shows the play icon; allTime goes to
     * setTimeText unchanged.
     */
    public void reset(int allTime) {
        mProgress.setProgress(0);
        setTimeText(0, allTime);
        setPlayState(PlayState.PAUSE);
    }

    public void setTimeText(int nowSecond, int allSecond) {
        // Non-positive values show 00:00 without calling formatDuration.
        String now = nowSecond > 0 ? UiUtils.formatDuration(nowSecond) : "00:00";
        mCurrentTime.setText(now);
        String all = allSecond > 0 ? UiUtils.formatDuration(allSecond) : "00:00";
        mDuration.setText(all);
    }

    public void setMediaControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public void setMediaName(String mediaName) {
        mTvMediaName.setText(mediaName);
    }

    public void show() {
        showFor(DEFAULT_TIMEOUT_MS);
    }

    /**
     * A timeout of 0 posts no new hideTask and leaves any pending one in place.
     */
    public void showFor(int timeout) {
        if (!controlsShown) {
            // Refreshes once before marking the panels shown, so the views are current when they
            // appear.
            updateProgress();
            controlsShown = true;
        }
        // Posted on each call; updateTask reschedules itself only while shown and playing.
        post(updateTask);

        if (timeout != 0) {
            // Removing first keeps a single pending hide, so each call restarts the countdown.
            removeCallbacks(hideTask);
            postDelayed(hideTask, timeout);
        }
        setTopPanelVisible(true);
        setBottomPanelVisible(true);
        if (mediaControl != null) {
            mediaControl.onControlsShown();
        }
    }

    public void hide() {
        if (controlsShown) {
            // Stops the refresh loop so it cannot run on hidden panels; onControlsHidden is still
            // called when the panels were already hidden.
            removeCallbacks(updateTask);
            controlsShown = false;
            setTopPanelVisible(false);
            setBottomPanelVisible(false);
        }
        if (mediaControl != null) {
            mediaControl.onControlsHidden();
        }
    }

    @Override
    public void onClick(View v) {
        // With no control set, every click is ignored, including the back button.
        if (mediaControl == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                mediaControl.exit();
                break;
            case R.id.pause:
                if (mediaControl.isPlaying()) {
                    mediaControl.pause();
                    setPlayState(PlayState.PAUSE);
                } else {
                    mediaControl.start();
                    setPlayState(PlayState.PLAY);
                }
                break;
            case R.id.shrink:
                mediaControl.shrink();
                break;
            case R.id.expand:
                mediaControl.expand();
                break;
        }
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        // Each mode hides its own button and shows the other: EXPAND shows only shrink, SHRINK
        // shows only expand.
        mExpandImg.setVisibility(pageType.equals(PageType.EXPAND) ? GONE : VISIBLE);
        mShrinkImg.setVisibility(pageType.equals(PageType.SHRINK) ? GONE : VISIBLE);
        // Reapplies the top-panel rule, which depends on mediaControl.isFullScreen().
        setTopPanelVisible(true);
    }

    public void setPlayState(PlayState playState) {
        this.playState = playState;
        // The icon shows the action a tap will take: the pause icon while PLAY, the play icon
        // while PAUSE.
        mPlayImg.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.icon_pause : R.drawable.icon_play);
    }

    public void showBrightness(int newBrightness) {
        // Built once on the first brightness swipe and reused for later touches.
        if (brightnessDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_brightness, null);
            brightnessText = localView.findViewById(R.id.tv_brightness);
            brightnessProgressBar = localView.findViewById(R.id.brightness_progressbar);
            brightnessDialog = createDialog(localView);
        }
        if (!brightnessDialog.isShowing()) {
            // Only the small layout moves the dialog to the top; otherwise it stays centred.
            if (pageType.equals(PageType.SHRINK)) {
                setWindowToTop(brightnessDialog);
            }
            brightnessDialog.show();
        }
        // Clamps for display only; the window brightness was already bounded in onTouch.
        if (newBrightness > 100) {
            newBrightness = 100;
        } else if (newBrightness < 0) {
            newBrightness = 0;
        }
        brightnessText.setText(newBrightness + "%");
        brightnessProgressBar.setProgress(newBrightness);
    }

    public void showSeekProgress(float deltaX, String seekTime, long seekTimePosition, String totalTime, long
            totalTimeDuration) {
        if (seekDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_progress, null);
            seekProgressBar = localView.findViewById(R.id.duration_progressbar);
            seekCurrentText = localView.findViewById(R.id.tv_current);
            seekDurationText = localView.findViewById(R.id.tv_duration);
            seekTipImage = localView.findViewById(R.id.duration_image_tip);
            seekDialog = createDialog(localView);
        }
        if (!seekDialog.isShowing()) {
            if (pageType.equals(PageType.SHRINK)) {
                setWindowToTop(seekDialog);
            }
            seekDialog.show();
        }
        seekCurrentText.setText(seekTime);
        seekDurationText.setText(" / " + totalTime);
        // Percent of the whole duration, or 0 when the duration is unknown: 180000 of 600000 gives
        // 30.
        seekProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (int) (seekTimePosition * 100 / totalTimeDuration));
        // The arrow follows the direction from the down point, not the change since the last move.
        if (deltaX > 0) {
            seekTipImage.setBackgroundResource(R.drawable.icon_forward);
        } else {
            seekTipImage.setBackgroundResource(R.drawable.icon_backword);
        }
    }

    public void showVolume(float deltaY, int volumePercent) {
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_volume, null);
            volumeTipImage = localView.findViewById(R.id.volume_image_tip);
            volumeText = localView.findViewById(R.id.tv_volume);
            volumeProgressBar = localView.findViewById(R.id.volume_progressbar);
            volumeDialog = createDialog(localView);
        }
        if (!volumeDialog.isShowing()) {
            if (pageType.equals(PageType.SHRINK)) {
                setWindowToTop(volumeDialog);
            }
            volumeDialog.show();
        }
        // The mute icon is chosen from the unclamped percent, before the 0–100 clamp below.
        if (volumePercent <= 0) {
            volumeTipImage.setBackgroundResource(R.drawable.icon_mute_volume);
        } else {
            volumeTipImage.setBackgroundResource(R.drawable.icon_volume);
        }
        if (volumePercent > 100) {
            volumePercent = 100;
        } else if (volumePercent < 0) {
            volumePercent = 0;
        }
        volumeText.setText(volumePercent + "%");
        volumeProgressBar.setProgress(volumePercent);
    }
}
