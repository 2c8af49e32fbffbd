/*
 * Draws a ripple of four concentric circles that grow from the centre of the view, each faded by a
 * stepped alpha that depends on its radius. A background HandlerThread posts an invalidate every
 * frameDelay ms while waving is true, and onDraw advances every circle by speed on each frame.
 * When waving is turned off, the ticks stop and onDraw reschedules itself until every circle has
 * reached maxRadius. release stops the wave and quits the draw thread.
 */
package com.obrilor.remotecontrol.view;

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

import com.obrilor.remotecontrol.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态水波效果
 */
public class WaterWaveView extends View {

    /**
     * Derived once in init from the screen width, not from the view's own size; each circle either
     * restarts or finishes once it reaches this radius.
     */
    private float maxRadius;// 最大半径
    private Paint paint;

    public final int modeNormal = 1;
    public final int modeFill = modeNormal << 1;  // 填充
    private final int modeStroke = modeFill << 1;  // 描边

    private List<WaveCircle> circles = new ArrayList<>();
    /**
     * Volatile because DrawHandler reads it on its own thread while setWaving changes it from the
     * caller's thread.
     */
    private volatile boolean waving = false;
    private float speed = 5; // 圈半径增加变量 计算公式：maxRadius / 4 / (1500 / frameDelay)
    private List<Integer> alphaValues = new ArrayList<>();
    private List<Float> radiusThresholds = new ArrayList<>();
    DrawHandler drawHandler;
    private int frameDelay = 30;

    public WaterWaveView(Context context) {
        super(context);
        init(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The width is halved with integer division before scaling, e.g. a 1080 px screen gives
        // 540 * 1.44 = 777.6.
        maxRadius = (float) ((AppInfoUtils.getScreenWidth(context) / 2) * 1.44);
        // The thread is started here and is only quit when release sends message 2.
        HandlerThread thread = new HandlerThread("DrawHandler");
        thread.start();
        drawHandler = new DrawHandler(thread.getLooper());
        // 1500 / frameDelay is integer division, giving 50 frames, so with maxRadius 777.6 the
        // speed is 777.6 / 4 / 50 = 3.888, and a circle covers one quarter-spacing in about 1.5 s.
        speed = maxRadius / 4 / (1500 / frameDelay); // 简化转换之后的速度/接近渐变圈之间的间隔。

        alphaValues.add(0x11);
        alphaValues.add(0x10);
        alphaValues.add(0xf);
        alphaValues.add(0xe);
        alphaValues.add(0xc);
        alphaValues.add(0xb);
        alphaValues.add(0xa);

        // Band edges in ascending order, e.g. for 777.6: 194.4, 259.2, 388.8, 437.4, 583.2,
        // 622.08, 777.6; alphaForRadius pairs band i with alphaValues i, so both lists must keep
        // the same length and order.
        radiusThresholds.add(maxRadius / 4);
        radiusThresholds.add(maxRadius / 4 * 2 * 2 / 3);
        radiusThresholds.add(maxRadius / 4 * 2);
        radiusThresholds.add(maxRadius / 4 * 3 * 3 / 4);
        radiusThresholds.add(maxRadius / 4 * 3);
        radiusThresholds.add(maxRadius / 4 * 4 * 4 / 5);
        radiusThresholds.add(maxRadius);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
    }

    public void setWaving(boolean waving) {
        if (waving) {
            startWave();
        } else {
            stopWave();
        }
    }

    private void startWave() {
        if (waving) return;
        waving = true;
        resetCircles();
        // A tick queued before a recent stop may still be pending; removing it stops two tick
        // chains from running at once.
        drawHandler.removeMessages(1);
        drawHandler.sendEmptyMessage(1);
    }

    private void stopWave() {
        if (!waving) return;
        waving = false;
        // This single redraw starts the finishing loop in onDraw, because the handler stops
        // posting once waving is false.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        if (waving) {
            for (int i = 0; i < circles.size(); i++) {
                WaveCircle circle = circles.get(i);
                // The radius grows inside onDraw, so the rate of growth follows how often frames
                // are drawn, not wall-clock time.
                circle.radius += speed;
                paint.setAlpha(alphaForRadius(circle.radius));
                canvas.drawCircle(cx, cy, circle.radius, paint);
                // A circle that reaches maxRadius is drawn once at alpha 0 and then restarts from
                // the centre, so the same four circles keep cycling.
                if (circle.radius >= maxRadius) {
                    circle.radius = 0;
                }
            }
        } else {
            // 停止后让已有的圈继续扩散到最大半径再结束
            int finishCount = 0;
            for (int i = 0; i < circles.size(); i++) {
                WaveCircle circle = circles.get(i);
                if (circle.radius >= maxRadius) {
                    finishCount++;
                    continue;
                }
                circle.radius += speed;
                paint.setAlpha(alphaForRadius(circle.radius));
                canvas.drawCircle(cx, cy, circle.radius, paint);
            }
            // Redrawing continues until every circle is done; if there are no circles (the wave
            // was never started), 0 == 0 ends it at once.
            if (finishCount == circles.size()) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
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
            switch (msg.what) {
                case 1:
                    // postInvalidate is used because this runs on the background looper, not the
                    // UI thread.
                    postInvalidate();
                    if (waving) {
                        sendEmptyMessageDelayed(1, frameDelay);
                    }
                    break;
                case 2:
                    getLooper().quit();
                    break;
            }
        }
    }

    private void resetCircles() {
        circles.clear();
        for (int i = 0; i < 4; i++) {
            WaveCircle circle = new WaveCircle();
            // Gives radii 0, q, 2q and 3q, where q is maxRadius / 4, so the circles stay one
            // quarter apart as they grow.
            circle.radius = maxRadius / 4 * i;
            circles.add(circle);
        }
    }

    /**
     * Example with maxRadius 777.6: a radius of 300 falls in [259.2, 388.8) and gets 0xf; a
     * negative radius or one at or above maxRadius gets 0.
     */
    private int alphaForRadius(float radius) {
        if (radius >= 0 && radius < radiusThresholds.get(0)) {
            return alphaValues.get(0);
        } else if (radius >= radiusThresholds.get(0) && radius < radiusThresholds.get(1)) {
            return alphaValues.get(1);
        } else if (radius >= radiusThresholds.get(1) && radius < radiusThresholds.get(2)) {
            return alphaValues.get(2);
        } else if (radius >= radiusThresholds.get(2) && radius < radiusThresholds.get(3)) {
            return alphaValues.get(3);
        } else if (radius >= radiusThresholds.get(3) && radius < radiusThresholds.get(4)) {
            return alphaValues.get(4);
        } else if (radius >= radiusThresholds.get(4) && radius < radiusThresholds.get(5)) {
            return alphaValues.get(5);
        } else if (radius >= radiusThresholds.get(5) && radius < radiusThresholds.get(6)) {
            return alphaValues.get(6);
        } else {
            return 0;
        }
    }

    public void release() {
        stopWave();
        if (drawHandler != null) {
            // Message 2 is queued behind any pending tick, so the looper quits after that tick has
            // run.
            drawHandler.sendEmptyMessage(2);
            drawHandler = null;
        }
    }

    class WaveCircle {
        public float radius;
    }
}
