/*
 * Ring progress view that shows how far a VideoClipper's total duration has come toward a maximum
 * duration. A Handler on the constructing thread drives two self-rescheduling loops: a 300 ms poll
 * that runs while the view is attached, and a 30 ms refresh that runs while an animation is
 * started. Until both setData and setMaxDuration have supplied usable values, updateProgress does
 * nothing. startProgressAnimation and stopProgressAnimation also switch the ring between a larger,
 * thicker look and a smaller, thinner one.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import app.progress.DonutProgress;

import com.obrilor.remotecontrol.util.ImageUtils;

/**
 * 圆环进度封装;
 */

public class CircleProgress extends DonutProgress {

    // 消息处理用的常量;
    private static final int MSG_POLL_PROGRESS = 0;
    private static final int MSG_ANIMATE_PROGRESS = 1;

    private VideoClipper media;
    /**
     * Each handled message updates progress and then posts the next one of the same type, so a
     * loop keeps going only while its flag allows it.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_POLL_PROGRESS:
                    updateProgress();
                    if (!isDetached) {
                        sendEmptyMessageDelayed(MSG_POLL_PROGRESS, 300);
                    }
                    break;
                case MSG_ANIMATE_PROGRESS:
                    updateProgress();
                    if (isLoading) {
                        sendEmptyMessageDelayed(MSG_ANIMATE_PROGRESS, 30);
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * Set by the window attach and detach callbacks; it stops the poll loop from rescheduling.
     */
    private boolean isDetached;
    private boolean isLoading;
    private long maxDuration;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateProgress() {
        if (media != null && maxDuration > 0) {
            // The float cast before dividing avoids integer division. A total of 15000 against a
            // maximum of 30000 gives 0.5 * 100 = 50.
            setProgress((float) media.getTotalDuration() / maxDuration * 100);
        }
    }

    public void startProgressAnimation() {
        isLoading = true;
        setStartingDegree(270);
        setSize(ImageUtils.dipToPx(getContext(), 86f), ImageUtils.dipToPx(getContext(), 86f));
        setFinishedStrokeWidth(ImageUtils.dipToPx(getContext(), 6f));
        setUnfinishedStrokeWidth(ImageUtils.dipToPx(getContext(), 6f));
        setInnerBackgroundSize(ImageUtils.dipToPx(getContext(), 30f));
        progressHandler.sendEmptyMessage(MSG_ANIMATE_PROGRESS);
    }

    public void stopProgressAnimation() {
        isLoading = false;
        setSize(ImageUtils.dipToPx(getContext(), 70f), ImageUtils.dipToPx(getContext(), 70f));
        setFinishedStrokeWidth(ImageUtils.dipToPx(getContext(), 4f));
        setUnfinishedStrokeWidth(ImageUtils.dipToPx(getContext(), 4f));
        setInnerBackgroundSize(ImageUtils.dipToPx(getContext(), 50f));
        progressHandler.removeMessages(MSG_ANIMATE_PROGRESS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
        progressHandler.sendEmptyMessage(MSG_POLL_PROGRESS);
        // Restarts the animation loop if it was running when the view was detached, without
        // posting a second loop when one is still queued.
        if (isLoading && !progressHandler.hasMessages(MSG_ANIMATE_PROGRESS)) {
            progressHandler.sendEmptyMessage(MSG_ANIMATE_PROGRESS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
        // Removes both queued message types so no loop runs while detached. isLoading is kept, so
        // reattaching resumes the animation.
        progressHandler.removeMessages(MSG_POLL_PROGRESS);
        progressHandler.removeMessages(MSG_ANIMATE_PROGRESS);
    }

    /**
     * 设置数据对象
     *
     * @param media
     */
    public void setData(VideoClipper media) {
        this.media = media;
    }

    public void setMaxDuration(long duration) {
        this.maxDuration = duration;
    }
}
