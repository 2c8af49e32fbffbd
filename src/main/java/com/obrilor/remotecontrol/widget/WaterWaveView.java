/*
 * Animates white circles growing from the centre of the view and fading by radius band, as a
 * looping ripple. While running is true, DrawHandler on a background HandlerThread posts an
 * invalidate every frameDelay milliseconds. onDraw then advances each circle by waveSpeed and
 * sends it back to radius 0 at waveMaxRadius. After a stop, onDraw schedules its own redraws until
 * every circle reaches the maximum. release quits the handler thread and drops drawHandler, so it
 * comes last.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.obrilor.remotecontrol.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterWaveView extends View {

    /**
     * Message codes for DrawHandler. MSG_DRAW is one animation tick. MSG_QUIT quits the
     * handler thread.
     */
    public final int MSG_DRAW = 1;
    public final int MSG_QUIT = 1 << 1;
    private final int FLAG_THIRD = 1 << 2;
    private Paint paint;
    private List<WaveCircle> waves = new ArrayList<WaveCircle>();
    DrawHandler drawHandler;

    /**
     * Read on the handler thread as well as on the thread that sets it; volatile makes each write
     * visible there.
     */
    private volatile boolean running = false;
    private float waveMaxRadius;
    private float waveSpeed = 5;
    private List<Integer> alphas = new ArrayList<Integer>();
    private List<Float> radiusSteps = new ArrayList<Float>();
    private int frameDelay = 30;

    public WaterWaveView(Context context) {
        super(context);
        init(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the alpha of the band between consecutive radiusSteps entries, from 17 at the centre
     * down to 10; a negative radius or one at or past the last step gets 0. With waveMaxRadius
     * 777.6 the steps begin 194.4, 259.2, 388.8, so radius 300 gets alphas.get(2), which is 15.
     */
    private int alphaForRadius(float radius) {
        if (radius >= 0 && radius < radiusSteps.get(0)) {
            return alphas.get(0);
        } else if (radius >= radiusSteps.get(0) && radius < radiusSteps.get(1)) {
            return alphas.get(1);
        } else if (radius >= radiusSteps.get(1) && radius < radiusSteps.get(2)) {
            return alphas.get(2);
        } else if (radius >= radiusSteps.get(2) && radius < radiusSteps.get(3)) {
            return alphas.get(3);
        } else if (radius >= radiusSteps.get(3) && radius < radiusSteps.get(4)) {
            return alphas.get(4);
        } else if (radius >= radiusSteps.get(4) && radius < radiusSteps.get(5)) {
            return alphas.get(5);
        } else if (radius >= radiusSteps.get(5) && radius < radiusSteps.get(6)) {
            return alphas.get(6);
        }

        return 0;
    }

    private void init(Context context) {
        waveMaxRadius = (float) ((CommonUtils.getScreenWidth(context) / 2) * 1.44);
        HandlerThread thread = new HandlerThread("DrawHandler");
        thread.start();
        drawHandler = new DrawHandler(thread.getLooper());
        // A screen width of 1080 gives a waveMaxRadius of 540 × 1.44 = 777.6. Here 1500 /
        // frameDelay is integer division giving 50 ticks, so a circle moves 194.4 / 50 = 3.888 per
        // frame, a quarter of the maximum every 50 frames.
        waveSpeed = waveMaxRadius / 4 / (1500 / frameDelay);

        alphas.add(17);
        alphas.add(16);
        alphas.add(15);
        alphas.add(14);
        alphas.add(12);
        alphas.add(11);
        alphas.add(10);

        radiusSteps.add(waveMaxRadius / 4);
        radiusSteps.add(waveMaxRadius / 4 * 2 * 2 / 3);
        radiusSteps.add(waveMaxRadius / 4 * 2);
        radiusSteps.add(waveMaxRadius / 4 * 3 * 3 / 4);
        radiusSteps.add(waveMaxRadius / 4 * 3);
        radiusSteps.add(waveMaxRadius / 4 * 4 * 4 / 5);
        radiusSteps.add(waveMaxRadius);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);

    }

    /**
     * Four circles sit a quarter of the maximum radius apart, starting at the centre, so that
     * spacing holds as each one wraps back to 0.
     */
    private void createWaves() {
        waves.clear();
        WaveCircle waveCircle;
        for (int i = 0; i < 4; i++) {
            waveCircle = new WaveCircle();
            waveCircle.radius = (waveMaxRadius / 4) * i;
            waves.add(waveCircle);
        }
    }

    private void startWave() {
        if (running) {
            return;
        }
        running = true;
        createWaves();
        // Clears any MSG_DRAW still queued from before a stop, so a restart never runs two tick
        // chains at once and the wave never moves at double speed.
        drawHandler.removeMessages(MSG_DRAW);
        drawHandler.sendEmptyMessage(MSG_DRAW);
    }

    private void stopWave() {
        if (!running) {
            return;
        }
        running = false;
        // One redraw starts the wind-down in onDraw, which then keeps itself going with
        // postInvalidateDelayed.
        invalidate();
    }

    public void release() {
        stopWave();
        if (drawHandler != null) {
            drawHandler.sendEmptyMessage(MSG_QUIT);
            drawHandler = null;
        }
    }

    public void setWaveEnabled(boolean enabled) {
        if (enabled) {
            startWave();
        } else {
            stopWave();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        if (running) {
            for (int i = 0; i < waves.size(); i++) {
                WaveCircle w = waves.get(i);
                // A circle that reaches the maximum is drawn once with alpha 0, from
                // alphaForRadius, before it returns to the centre.
                w.radius += waveSpeed;
                paint.setAlpha(alphaForRadius(w.radius));
                canvas.drawCircle(cx, cy, w.radius, paint);

                if (w.radius >= waveMaxRadius) {
                    w.radius = 0;
                }
            }
        } else {
            int radiusDoneDraw = 0;
            for (int i = 0; i < waves.size(); i++) {
                WaveCircle w = waves.get(i);
                // Once stopped, finished circles are no longer reset, so each one counts as done
                // after it reaches the maximum and is not drawn again.
                if (w.radius >= waveMaxRadius) {
                    radiusDoneDraw++;
                    continue;
                }

                w.radius += waveSpeed;
                paint.setAlpha(alphaForRadius(w.radius));
                canvas.drawCircle(cx, cy, w.radius, paint);
            }

            // A further redraw is posted after frameDelay until every circle is done; only then
            // does the chain end.
            if (radiusDoneDraw == waves.size()) {
                canvas.drawColor(0, PorterDuff.Mode.OVERLAY);
            } else {
                postInvalidateDelayed(frameDelay);
            }
        }

    }

    class DrawHandler extends Handler {
        public DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
	    switch(msg.what) {
	    case MSG_DRAW:
	          // This runs on the HandlerThread, hence postInvalidate rather than invalidate. The
	          // next tick is queued only while running is true, which ends the chain after a stop.
	          postInvalidate();
	          if (running) sendEmptyMessageDelayed(MSG_DRAW, frameDelay);
		  break;
	    case MSG_QUIT:
		  // Looper.quit discards any messages still queued and ends the thread's loop.
		  getLooper().quit();
		  break;
           }
        }
    }

    class WaveCircle {
        public float radius;
    }
}
