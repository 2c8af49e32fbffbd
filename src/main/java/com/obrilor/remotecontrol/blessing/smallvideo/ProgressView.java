/*
 * Draws a recording-progress bar for a VideoMedia, turning each VideoSegment's duration into a
 * width measured against a maximum length. setData and setMaxDuration supply what onDraw reads.
 * startRecording and stopRecording run a 30 ms redraw loop through the shared handler, and
 * attaching to a window runs a separate 300 ms loop that blinks the cursor. A thin marker shows
 * where the minimum length ends until enough has been recorded.
 */
package com.obrilor.remotecontrol.blessing.smallvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obrilor.remotecontrol.R;

import java.util.Iterator;

public class ProgressView extends View {

    //录制视频最大时长
    private int maxDuration;
    private boolean recording;
    private boolean detached;
    private boolean cursorVisible;

    private int splitWidth;

    /**
     * Minimum length, in the same unit as segment durations; its marker is drawn only while the
     * summed durations are below it.
     */
    private int minTime = 1500;

    private VideoMedia media;

    private Paint progressPaint;
    private Paint cursorPaint;
    private Paint splitPaint;
    private Paint deletePaint;
    private Paint minTimePaint;
    private Paint overflowPaint;

    public ProgressView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        cursorPaint = new Paint();
        splitPaint = new Paint();
        deletePaint = new Paint();
        minTimePaint = new Paint();
        overflowPaint = new Paint();
        splitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
        setBackgroundColor(getResources().getColor(R.color.camera_bg));

        progressPaint.setColor(getResources().getColor(R.color.orange));
        progressPaint.setStyle(Paint.Style.FILL);

        cursorPaint.setColor(getResources().getColor(android.R.color.white));
        cursorPaint.setStyle(Paint.Style.FILL);

        splitPaint.setColor(getResources().getColor(R.color.camera_progress_split));
        splitPaint.setStyle(Paint.Style.FILL);

        deletePaint.setColor(getResources().getColor(R.color.camera_progress_delete));
        deletePaint.setStyle(Paint.Style.FILL);

        minTimePaint.setColor(getResources().getColor(R.color.orange));
        minTimePaint.setStyle(Paint.Style.FILL);

        overflowPaint.setColor(getResources().getColor(R.color.camera_progress_overflow));
        overflowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0, y = 0;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int humanDuration = 0;
        int left;
        if (media != null && media.getParts() != null && media.getParts().size() > 0) {
            // When the media is longer than the limit, the bar is scaled to the media duration so
            // all segments fit the width, while this.maxDuration still marks the normal limit.
            int maxDuration = this.maxDuration;

            int mediaDuration = (int) media.getDuration();
            //超出最大时长情况下，整个进度按时长拉长
            boolean isOvertime = mediaDuration > this.maxDuration;
            if (isOvertime) {
                maxDuration = mediaDuration;
            }
            VideoSegment vp = null;
            Iterator<VideoSegment> iterator = media.getParts().iterator();
            boolean hasNext = iterator.hasNext();
            if (hasNext) {
                vp = iterator.next();
            }
            while (hasNext) {
                long duration = vp.getDuration();
                if (duration > 0) {
                    left = x;
                    // A segment's pixels are its share of the scale times the width, e.g. 2000 of
                    // 10000 on a 1000 px view moves x forward by 200.
                    x = left + (int) (duration * 1.f / maxDuration * width);
                    // Deleted segments are filled with deletePaint. In overtime, other segments
                    // are split using what remains of this.maxDuration after humanDuration, e.g.
                    // limit 10000, scale 12500, width 1000, 8000 already drawn and a 4000 segment
                    // give 160 px in the progress colour, then 160 px in the overflow colour.
                    if (vp.isDeleted()) {//该段已删除
                        canvas.drawRect(left, y, x, height, deletePaint);
                    } else if (isOvertime) {
                        //区分正常颜色与超出最大时长的颜色
                        //可用最大时长部分（橙色）
                        x = left + (int) ((this.maxDuration - humanDuration) * 1.f / maxDuration * width);
                        canvas.drawRect(left, y, x, height, progressPaint);
                        left = x;
                        //超出最大时长部分
                        x = left + (int) ((duration - (this.maxDuration - humanDuration)) * 1.f / maxDuration * width);
                        canvas.drawRect(left, y, x, height, overflowPaint);
                    } else {
                        canvas.drawRect(left, y, x, height, progressPaint);
                    }
                }
                hasNext = iterator.hasNext();
                if (hasNext) {
                    vp = iterator.next();
                    // The separator covers the last splitWidth pixels of the segment just drawn,
                    // and only when the next segment has a positive duration.
                    if (vp != null && vp.getDuration() > 0)
                        canvas.drawRect(x - splitWidth, y, x, height, splitPaint);
                }
                // humanDuration sums every part, deleted ones included, so it gives where the next
                // segment starts on the time scale.
                humanDuration += duration;
            }
        }

        if (humanDuration < minTime) {
            // Uses the field maxDuration, not the widened local, so minTime 1500 against 15000 on
            // a 1080 px view places the marker at 108 px.
            int minTimeX = (int) (minTime * 1.f / maxDuration * width);
            canvas.drawRect(minTimeX, y, minTimeX + splitWidth, height, minTimePaint);
        }

        if (cursorVisible) {
            // Pins the 8 px cursor to the right edge when the progress end would push it past the
            // width.
            if (x + 8 >= width) {
                x = width - 8;
            }
            canvas.drawRect(x, y, x + 8, getMeasuredHeight(), cursorPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Dropping the pending message 0 along with setting the flag stops the blink loop while
        // the view is off screen.
        handler.removeMessages(0);
    }

    public void setData(VideoMedia media) {
        this.media = media;
    }

    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
    }

    /**
     * Posts message 1 at once; the handler then reposts it every 30 ms while recording stays true,
     * redrawing the bar as the media grows.
     */
    public void startRecording() {
        this.recording = true;
        handler.sendEmptyMessage(1);
    }

    public void stopRecording() {
        this.recording = false;
        handler.removeMessages(1);
    }

    public void setMinTime(int recordTimeMin) {
        this.minTime = recordTimeMin;
    }

    /**
     * Runs on the looper of the thread that builds the view. Message 0 flips cursorVisible and
     * repeats every 300 ms until detached; message 1 repeats every 30 ms while recording stays
     * true.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    invalidate();
                    cursorVisible = !cursorVisible;
                    if (!detached)
                        sendEmptyMessageDelayed(0, 300);
                    break;
                case 1:
                    invalidate();
                    if (recording)
                        sendEmptyMessageDelayed(1, 30);
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

}
