/*
 * Plays a single short video and lists related items under it. initView checks the block id, then
 * asks the presenter for the detail; showDetail builds the list, asks for related items and picks
 * a stream address. An address that starts with "fsp" is handed to P2pManager, which answers
 * through onResult; once the task hash matches, the decoded play URL goes to SimpleVideoView on
 * the UI thread. MediaController drives playback through mediaControlListener, and a one-second
 * Timer posts messages to a main-thread Handler to refresh the time text. Full screen is switched
 * by changing the requested orientation, and the video view is then resized to the new frame.
 */
package com.obrilor.remotecontrol.program.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.event.tracker.PageTracker;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.model.Category;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.model.VideoDetail;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.FspUtils;
import com.obrilor.remotecontrol.util.StatusBarUtils;
import com.obrilor.remotecontrol.program.ItemDecortaion;
import com.obrilor.remotecontrol.program.binder.CategoryViewBinder;
import com.obrilor.remotecontrol.program.binder.VideoDetailViewBinder;
import com.obrilor.remotecontrol.program.binder.VideoViewBinder;
import com.obrilor.remotecontrol.program.player.MediaController;
import com.obrilor.remotecontrol.program.player.SimpleVideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.device.DeviceInfo;
import app.device.P2pManager;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

/**
 * Acts as the presenter's view and as the P2P callback target. The fields fspUrl, playingHash,
 * infoHash, fileName and seekPosition carry state between the network, P2P and player callbacks.
 */
public class VideoDetailActivity extends BaseActivity implements
        P2pManager.Callback, VideoDetailContract.VideoDetailView {

    private static final String TAG = VideoDetailActivity.class.getSimpleName();

    /**
     * Sent by the timer task and matched in handler, so updateProgress runs once per tick.
     */
    private static final int MSG_REFRESH_PROGRESS = 0x65;

    /**
     * Read from the launch intent in initView and reused as a key in every analytics parameter
     * map.
     */
    public static final String EXTRA_BLOCK_ID = "block_id";

    public static final String EXTRA_VIDEO_TYPE = "VIDEO_TYPE";

    /**
     * Created in initView; setPresenter leaves it unchanged.
     */
    private VideoDetailPresenter presenter;
    /**
     * Single list shared by the adapter and the span lookup: index 0 holds the VideoDetail, and
     * showRelate appends a Category header and the related entries after it.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private String blockId;
    /**
     * Chosen in showDetail and read again later, when the mobile-network dialog is confirmed or
     * the continue button is tapped.
     */
    private String fspUrl;
    /**
     * With 2 columns, detail and header rows take 2 spans and each related entry takes 2 / 2 = 1,
     * giving two entries per row.
     */
    private int spanCount = 2;
    /**
     * Set by toggleFullScreen and read by updateVideoLayout, the completion listener and the
     * controls-shown/hidden callbacks.
     */
    private boolean fullScreen = false;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_cover)
    ImageView mIvCover;

    @BindView(R.id.video_view)
    SimpleVideoView mVideoView;

    @BindView(R.id.progressbar)
    View mProgressBarView;

    @BindView(R.id.container)
    RelativeLayout mContainer;

    @BindView(R.id.media_controller)
    MediaController mMediaController;

    @BindView(R.id.ll_net_tips)
    LinearLayout mNetTipsLayout;

    private VideoDetail videoDetail;
    /**
     * Taken in initView; onPrepared reports endTime - startTime in milliseconds as the time to
     * first play.
     */
    private long startTime;
    /**
     * Null whenever no timer runs; startPlayback and prepareVideoView test it so that only one
     * timer exists.
     */
    private Timer progressTimer;
    /**
     * fileName and infoHash identify the current P2P task; handleP2pResult sets them and
     * releaseP2p clears them, doing nothing while either is empty.
     */
    private String fileName;
    private String infoHash;
    private String playUrl;
    /**
     * Hash that playFspUrl expects to be playing; P2P results whose infohash differs, ignoring
     * case, are released instead of played.
     */
    private String playingHash;
    private P2pManager p2pManager;
    private Uri videoUri;
    /**
     * Zero until the player reports a size, and updateVideoLayout does nothing while either value
     * is not positive.
     */
    private int videoWidth;
    private int videoHeight;
    private String videoType;
    /**
     * Kept in step with the controller by setPageType; onBackPressed reads it.
     */
    private MediaController.PageType pageType = MediaController.PageType.SHRINK;

    /**
     * Static count of open instances. It is raised in initView only after the block id check
     * passes, and lowered in onDestroy only when presenter exists, which holds because presenter
     * is created right after the raise.
     */
    public static int instanceCount;

    @Override
    public void setPresenter(VideoDetailContract.VideoDetailPresenter presenter) {

    }

    @Override
    public void showLoading() {
        mProgressBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showDetailError(String retCode, String retMsg) {
        // Only the message is toasted; retCode is not used.
        FunApplication.getInstance().postToast(retMsg);
    }

    @Override
    public void showDetail(VideoDetail response) {
        // On a null detail the page stays without a list or playback.
        if (response == null) {
            FunApplication.getInstance().postToastResource(R.string.toast_video_no_data);
            return;
        }
        videoDetail = response;
        if (mMediaController != null) {
            mMediaController.setMediaName(response.getName());
        }

        // setupAdapter must run first: it creates adapter and resets items, and showRelate later
        // uses both to append the related entries.
        setupAdapter(response);
        presenter.loadRelate(blockId);
        List<VideoDetail.FspInfo> torrents = response.getTorrents();
        if (torrents == null || torrents.size() == 0) {
            FunApplication.getInstance().postToastResource(R.string.video_load_res_fail);
            return;
        }
        // Prefers the torrent whose clarity equals the default clarity string; null entries are
        // skipped.
        for (VideoDetail.FspInfo info : torrents) {
            if (info != null && info.getClarity().equals(getString(R.string.video_default_clarity))) {
                fspUrl = info.getFsp();
                break;
            }
        }
        // Fallback when nothing matched, using the last entry; for [hd, sd] with no match, sd's
        // address is used.
        if (TextUtils.isEmpty(fspUrl) && torrents.size() > 0) {
            fspUrl = torrents.get(torrents.size() - 1).getFsp();
        }

        // On Wi-Fi playback starts at once; otherwise a dialog asks first, where yes plays the
        // stored fspUrl and no shows the network tips with a continue button.
        if (NetworkUtils2.isWifiConnected(this)) {
            playFspUrl(fspUrl);
        } else {  // use mobile network
            UiUtils.createOkCancelDialog(
                    this,
                    getString(R.string.video_tip),
                    UiUtils.wrapText(getString(R.string.common_video_play_in_mobile_net), 26),
                    getString(R.string.common_btn_yes),
                    new CommonDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            playStoredFsp();
                        }
                    },
                    getString(R.string.common_btn_no),
                    new CommonDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            VideoDetailActivity.this.showNetError();
                        }
                    });
        }
    }

    /**
     * Reads the field when the button is clicked, not when the dialog is built.
     */
    private void playStoredFsp() {
        playFspUrl(fspUrl);
    }

    private void playStoredUri() {
        prepareVideoView(videoUri);
    }

    @Override
    public void showRelate(List<ProgramBlockItemInfo> data) {
        // Each call appends another header plus the data after the current items and then
        // refreshes the whole adapter.
        items.add(new Category(getResources().getString(R.string.relevant_recommendations)));
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRelateError(String retCode, String retMsg) {
        FunApplication.getInstance().postToast(retMsg);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarDarkIcon(this, false);
        // A missing block id finishes the page before any tracking, counting or presenter work is
        // done.
        blockId = getIntent().getStringExtra(EXTRA_BLOCK_ID);
        videoType = getIntent().getStringExtra(EXTRA_VIDEO_TYPE);

        if (TextUtils.isEmpty(blockId)) {
            // show error
            FunApplication.getInstance().postToastResource(R.string.video_no_media_id);
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(EXTRA_VIDEO_TYPE, videoType);
        params.put(EXTRA_BLOCK_ID, blockId);
        PageTracker.onEvent(this, "short_video", params);
        instanceCount++;
        p2pManager = FunApplication.getInstance().getP2pManager();
        startTime = System.currentTimeMillis();
        // The presenter is subscribed before loadDetail is called, and onDestroy unsubscribes it.
        presenter = new VideoDetailPresenter(this);
        presenter.subscribe();

        // Gives the controller its path to the play, seek and full-screen actions.
        mMediaController.setMediaControl(mediaControlListener);

        presenter.loadDetail(blockId);

        // Sets the container to 16:9 of the screen width before any video size is known.
        adjustContainerHeight();
    }

    /**
     * Builds a new adapter and layout manager on every call and clears items, so only this detail
     * sits at index 0 before related entries arrive.
     */
    private void setupAdapter(@NonNull VideoDetail videoDetail) {
        items.clear();
        items.add(videoDetail);

        adapter = new MultiTypeAdapter();
        adapter.register(Category.class, new CategoryViewBinder(null));
        adapter.register(VideoDetail.class, new VideoDetailViewBinder(this, videoDetail));

        VideoViewBinder binder = new VideoViewBinder(this);
        binder.setVideoType(videoType);
        // When two or more pages are open, the related-item binder is told to finish the current
        // page.
        if (instanceCount >= 2) {
            binder.setNeedFinish(true);
        }
        adapter.register(ProgramBlockItemInfo.class, binder);
        mRecyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns a full row of 2 while the list is still empty.
                if (items.size() == 0) {
                    return 2;
                }
                Object item = items.get(position);
                if (item instanceof Category || item instanceof VideoDetail) {
                    return spanCount;
                } else if (item instanceof ProgramBlockItemInfo) {
                    return spanCount / 2;
                }

                return spanCount;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        // The decoration uses the same span lookup, so its spacing follows the same full-row
        // versus half-row rule.
        mRecyclerView.addItemDecoration(new ItemDecortaion(this, spanCount, manager.getSpanSizeLookup()));
        adapter.setItems(items);
    }

    private void adjustContainerHeight() {
        int width = FunApplication.screenWidth;
        // Example: a screen width of 1080 gives 1080 * 9 / 16 = 607 in integer math.
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        mContainer.setLayoutParams(layoutParams);
    }

    private void playFspUrl(@NonNull String fspUrl) {
        // For fsp addresses, the expected hash is computed first, then the previous task is
        // released while keeping its preload, and a new task is added with this page as the
        // callback, whose answer comes to onResult. Any other address is played directly after a
        // full release.
        if (fspUrl.startsWith("fsp")) {
            String fspBody = FspUtils.getFspBody(fspUrl);
            String fspHash = FspUtils.getFspHash(fspBody);
            String mediaId = DeviceInfo.parseSegment(fspBody);
            // Addresses containing vt=3 expect DeviceInfo.sha1 of the media id followed by the fsp
            // hash; all others expect the media id itself.
            if (fspUrl.contains("vt=3")) {
                String torrent = mediaId + fspHash;
                playingHash = DeviceInfo.sha1(torrent);
            } else {
                playingHash = mediaId;
            }
            releaseP2p(false);
            p2pManager.addTask(fspBody, fspHash, false, this);
        } else {
            // plain urls are played directly
            releaseP2p(true);
            playP2pUrl(fspUrl);
        }
    }

    /**
     * Does nothing without a current task. Otherwise it calls manageTasks with these flags and no
     * callback, optionally cancels the preload, and clears the task fields so that a repeated call
     * returns early.
     */
    private void releaseP2p(boolean clearPlayUrl) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(infoHash)) {
            return;
        }
        int[] flags = { 7, 2, 5 };
        p2pManager.manageTasks(fileName, infoHash, flags, null);
        if (clearPlayUrl) {
            p2pManager.cancelPreload();
        }
        infoHash = null;
        fileName = null;
        playUrl = null;
    }

    private void playP2pUrl(final String p2pUrl) {
        setVideoUri(Uri.parse(p2pUrl));
    }

    /**
     * Stores the URI and then runs the player setup on the UI thread, so P2P callbacks can call
     * this from whatever thread delivers them.
     */
    private void setVideoUri(Uri uri) {
        videoUri = uri;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playStoredUri();
            }
        });
    }

    /**
     * Sets the controller to PLAY before the player is prepared; the actual start happens in
     * preparedListener.
     */
    private void prepareVideoView(Uri videoUrl) {
        mVideoView.setVideoURI(videoUrl);
        if (progressTimer == null) {
            startProgressTimer();
        }
        mVideoView.setOnPreparedListener(preparedListener);
        // Logs the player's what/extra codes to analytics and returns false, so the error is not
        // marked as handled.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                HashMap<String, String> params = new HashMap<>();
                params.put(EXTRA_VIDEO_TYPE, videoType);
                params.put(EXTRA_BLOCK_ID, blockId);
                params.put("what", String.valueOf(what));
                params.put("extra", String.valueOf(extra));
                PageTracker.onEvent(VideoDetailActivity.this, "short_video_error", params);
                return false;
            }
        });
        mVideoView.setOnCompletionListener(completionListener);
        mMediaController.setPlayState(MediaController.PlayState.PLAY);
    }

    /**
     * Media Controller need to control VideoView
     */
    private MediaController.MediaControl mediaControlListener = new MediaController.MediaControl() {
        @Override
        public void start() {
            VideoDetailActivity.this.startPlayback();
        }

        @Override
        public void pause() {
            // Pauses only while playing, so a second pause does not overwrite the stored position.
            if (mVideoView.isPlaying()) {
                VideoDetailActivity.this.pausePlayback();
            }
        }

        @Override
        public int getDuration() {
            return mVideoView != null ? mVideoView.getDuration() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
        }

        @Override
        public void seekTo(int pos) {
            // Stores the target and restarts through startPlayback, which applies it; a seek to 0
            // leaves seekPosition at 0, so startPlayback skips the seek.
            seekPosition = pos;
            VideoDetailActivity.this.startPlayback();
        }

        @Override
        public boolean isPlaying() {
            return mVideoView.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return mVideoView != null ? mVideoView.getBufferPercentage() : 0;
        }

        @Override
        public boolean canPause() {
            return mVideoView.canPause();
        }

        @Override
        public boolean canSeekBackward() {
            return mVideoView.canSeekBackward();
        }

        @Override
        public boolean canSeekForward() {
            return mVideoView.canSeekForward();
        }

        @Override
        public boolean isFullScreen() {
            return fullScreen;
        }

        @Override
        public void exit() {
            VideoDetailActivity.this.onBackPressed();
        }

        @Override
        public void expand() {
            // expand and shrink both toggle; the current requested orientation decides which way
            // the toggle goes.
            VideoDetailActivity.this.toggleFullScreen();
        }

        @Override
        public void shrink() {
            VideoDetailActivity.this.toggleFullScreen();
        }

        private void exitImmersive() {
            VideoDetailActivity.this.exitImmersiveMode();
        }

        private void enterImmersive() {
            VideoDetailActivity.this.enterImmersiveMode();
        }

        @Override
        public void onControlsShown() {
            // In full screen, showing the controls brings the system bars back and hiding them
            // restores immersive mode.
            if (fullScreen) {
                runOnUiThread(() -> exitImmersive());
            }
        }

        @Override
        public void onControlsHidden() {
            if (fullScreen) {
                runOnUiThread(() -> enterImmersive());
            }
        }
    };

    /**
     * Last paused or requested position. A nonzero value makes onResume restart playback and makes
     * startPlayback seek before starting.
     */
    int seekPosition = 0;

    private void pausePlayback() {
        // Stops the timer first, then records the position before pausing, so onResume can
        // continue from it.
        cancelProgressTimer();
        seekPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);
    }

    private void startPlayback() {
        // Restarts the timer that pausePlayback or completion cancelled.
        if (progressTimer == null) {
            startProgressTimer();
        }
        if (seekPosition != 0) {
            mVideoView.seekTo(seekPosition);
        }
        mVideoView.start();
        mMediaController.setPlayState(MediaController.PlayState.PLAY);
    }

    private void releasePlayer() {
        // Used on destroy: the controller shows pause, then the view pauses and stops.
        mMediaController.setPlayState(MediaController.PlayState.PAUSE);
        mVideoView.pause();
        mVideoView.stopPlayback();
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts only a player that is not already running and hides the spinner at the same
            // time.
            if (!mp.isPlaying()) {
                mp.start();
                mProgressBarView.setVisibility(View.GONE);
            }

            long endTime = System.currentTimeMillis(); // 获取结束时间
            // Analytics and the play report are sent only once the detail has loaded; the elapsed
            // time is the gap since initView, cast to int.
            if (videoDetail != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put(EXTRA_VIDEO_TYPE, videoType);
                params.put(EXTRA_BLOCK_ID, blockId);
                PageTracker.onEvent(VideoDetailActivity.this, "short_video_play", params);
                ReportManager.getInstance().reportPlay(videoDetail.getMedia_id(), videoDetail.getChannel_id(), 1, (int) (endTime - startTime), videoType);
            }


            // Records the first known frame size and lays out the video view for it.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            updateVideoLayout();
            mVideoView.requestFocus();
            // 设置Size Changed的监听
            mp.setOnVideoSizeChangedListener((player, width, height) -> updateVideoSize(mp, player, width, height));

            // 设置Info情况的监听
            mp.setOnInfoListener((player, what, extra) -> handleVideoInfo(mp, player, what, extra));
        }

        private void updateVideoSize(final MediaPlayer mp, MediaPlayer player, int width, int height) {
            // Reads the size from the prepared player instead of the listener's width and height
            // arguments.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            updateVideoLayout();
        }

        private boolean handleVideoInfo(final MediaPlayer mp, MediaPlayer player, int what, int extra) {
            // When rendering starts or the video track lags, the spinner is hidden, the controls
            // are shown and the size is refreshed without a new layout; true marks the event as
            // handled, and any other event returns false.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                mProgressBarView.setVisibility(View.GONE);
                mMediaController.show();
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                return true;
            }
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // On completion the timer stops, the controller is reset with the duration, and full
            // screen is left.
            cancelProgressTimer();
            mMediaController.reset(mVideoView.getDuration());
            if (fullScreen) {
                toggleFullScreen();
            }
        }
    };

    /**
     * Built on the thread that creates the activity, so messages posted from the Timer thread run
     * updateProgress on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_PROGRESS) {
                updateProgress();
            }
        }
    };

    private void startProgressTimer() {
        // First tick right away, then every 1000 ms until cancelled.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
            }
        }, 0, 1000);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is nulled and the next
            // start creates a new one.
            progressTimer = null;
        }
    }

    private void showNetError() {
        // The spinner is hidden directly here as well, because hideLoading itself changes no view.
        hideLoading();
        mProgressBarView.setVisibility(View.GONE);
        mNetTipsLayout.setVisibility(View.VISIBLE);
    }

    private void updateProgress() {
        int duration = mVideoView.getDuration();
        int play = mVideoView.getCurrentPosition();
        mMediaController.setTimeText(play, duration);
    }

    private void showPlayError(String type) {
        // Every failure type shows the same toast; the argument is not used.
        FunApplication.getInstance().postToastResource(R.string.toast_video_cache_fail);
    }

    private void handleTaskResult(int errorCode, JSONObject obj) {

    }

    /**
     * Order of checks: no object or an error_code other than 0 or 1 fails; the task ids are stored
     * before the hash check so that a mismatched task can still be released; an empty play_url
     * fails.
     */
    private void handleP2pResult(JSONObject obj) {
        if (obj == null) {
            showPlayError("p2p");
            return;
        }

        int errorCode = obj.optInt("error_code", -1);
        if (errorCode != 0 && errorCode != 1) {
            showPlayError("p2p");
            return;
        }
        infoHash = obj.optString("infohash", "");
        fileName = obj.optString("file_name", "");

        // only the task matching the hash that should be playing is used
        if (TextUtils.isEmpty(playingHash) || !playingHash.equalsIgnoreCase(infoHash)) {
            releaseP2p(true);
            return;
        }

        // This local variable hides the field until the decoded value is stored in this.playUrl.
        String playUrl = obj.optString("play_url", "");
        if (TextUtils.isEmpty(playUrl)) {
            showPlayError("p2p");
            return;
        }

        try {
            // The URL is decoded from UTF-8 and the task is updated with flags {1, 6} and this
            // callback before the decoded URL is played.
            this.playUrl = URLDecoder.decode(playUrl, "UTF-8");
            int[] flags = { 1, 6 };
            p2pManager.manageTasks(fileName, infoHash, flags, this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showPlayError("p2p");
            return;
        }

        playP2pUrl(this.playUrl);
    }

    /**
     * Sizes the container and centres the video view in it, keeping the video's aspect ratio for
     * the current mode.
     */
    public void updateVideoLayout() {
        if (videoHeight <= 0 || videoWidth <= 0) {
            return;
        }

        float screenW = FunApplication.screenWidth;
        float screenH = FunApplication.screenHeight;

        int cacheHeight;
        int cacheWidth;
        if (fullScreen) {
            // In full screen the container gets the stored screen width as its height and the
            // stored height as its width.
            cacheHeight = FunApplication.screenWidth;
            cacheWidth = FunApplication.screenHeight;
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(cacheWidth, cacheHeight);
            mContainer.setLayoutParams(layoutParams1);
            // The long side is capped at 16:9 of the short side; for example, 1080 by 2340 gives
            // 2340 / 1080 ≈ 2.17 > 1.78, so screenH becomes 1920.
            if ((screenH / screenW) > (16.0 / 9.0)) {
                screenH = (screenW * 16f) / 9f;
            }
            //高度依靠屏幕，适配全面屏和刘海屏，适配宽度
            if ((float) videoWidth / (float) videoHeight < (16.0 / 9.0)) {
                // Example: a 1440 x 1080 video with screenW 1080 and screenH 1920 gives 1080 *
                // 1440 / 1080 = 1440 wide and 1080 high.
                cacheHeight = (int) screenW;
                cacheWidth = (int) (screenW * videoWidth / videoHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cacheWidth, cacheHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(layoutParams);
            } else { // 宽度依靠屏幕
                // Example: a 1920 x 800 video with screenH 1920 gives 800 * 1920 / 1920 = 800 high
                // and 1920 wide.
                cacheHeight = (int) (videoHeight * screenH / videoWidth);
                cacheWidth = (int) screenH;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cacheWidth, cacheHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(layoutParams);
            }
        } else {
            // Resets the container to 16:9 before the video view is sized inside it.
            adjustContainerHeight();
            if ((float) videoWidth / (float) videoHeight < (16.0 / 9.0)) {
                cacheHeight = (int) (screenW * 9 / 16); // 高度无裁剪,宽度存在裁剪
                // Example: screenW 1080 and a 1440 x 1080 video give a height of 607 and a width
                // of 607 * 1440 / 1080 = 809.
                cacheWidth = cacheHeight * videoWidth / videoHeight;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cacheWidth, cacheHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(layoutParams);
            } else { // 宽度无裁剪,高度存在黑边
                // Example: screenW 1080 and a 1920 x 800 video give 800 * 1080 / 1920 = 450 high
                // and 1080 wide.
                cacheHeight = (int) (videoHeight * screenW / videoWidth);
                cacheWidth = (int) screenW;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cacheWidth, cacheHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Chooses the direction from the requested orientation, not from fullScreen. The flag is set
     * before updateVideoLayout because that method reads it.
     */
    public void toggleFullScreen() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullScreen = false;
            mRecyclerView.setVisibility(View.VISIBLE);
            exitFullScreen();
            setPageType(MediaController.PageType.SHRINK);
            updateVideoLayout();
        } else {
            fullScreen = true;
            mRecyclerView.setVisibility(View.GONE);
            enterFullScreen();
            setPageType(MediaController.PageType.EXPAND);
            updateVideoLayout();
        }
    }

    /**
     * Requests landscape and sets the full-screen and no-limits window flags.
     */
    private void enterFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Requests portrait; the full-screen window flags are cleared in onConfigurationChanged once
     * portrait is reached.
     */
    private void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    /**
     * enter immersive mode
     */
    private void enterImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Keeps the controller and the local pageType the same, since onBackPressed decides from the
     * local copy.
     */
    public void setPageType(MediaController.PageType type) {
        mMediaController.setPageType(type);
        pageType = type;
    }

    /**
     * exit immersive mode
     */
    private void exitImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // In EXPAND, back leaves full screen instead of closing; the controller's exit button
        // takes the same path.
        if (pageType == MediaController.PageType.EXPAND) {
            toggleFullScreen();
        } else {
            finish();
        }
    }

    /**
     * A nonzero errorCode releases the task, including its preload, and ignores the event. Event 1
     * goes to handleP2pResult, event 2 goes to handleTaskResult with the auxiliary code, and any
     * other event is ignored.
     */
    @Override
    public void onResult(final int eventId, final int errorCode, final int errorCodeAux,
                         final JSONObject obj) {

        if (errorCode != 0) {
            releaseP2p(true);
            return;
        }
        switch (eventId) {
            case 1:
                handleP2pResult(obj);
                break;
            case 2:
                handleTaskResult(errorCodeAux, obj);
                break;
            default:
                break;
        }
    }


    @OnClick(R.id.btn_continue)
    void continuePlay() {
        mNetTipsLayout.setVisibility(View.GONE);
        showLoading();
        playFspUrl(fspUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoView == null) {
            return;
        }

        // Landscape needs no window change here; portrait clears the full-screen and no-limits
        // flags and shows the system bars again.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                exitImmersiveMode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer, the player and the P2P task in turn, then drops queued progress
        // messages so updateProgress does not run after teardown.
        cancelProgressTimer();
        releasePlayer();
        releaseP2p(true);
        handler.removeCallbacksAndMessages(null);
        // Lowers the count only when initView got far enough to raise it.
        if (presenter != null) {
            presenter.unSubscribe();
            instanceCount--;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stores the position, which onResume uses to continue.
        if (mVideoView.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when a position was stored, so playback paused at 0 ms stays paused.
        if (seekPosition != 0 && mVideoView != null) {
            startPlayback();
        }
    }
}
