/*
 * Draws two touch effects over the layout's children: a trail of dots that follows a dragging
 * finger, and ripple circles that grow and fade. onTouch, fed MotionEvents by its caller, records
 * drag points in a bounded PathPointQueue, and onDraw paints the trail only while a touch has
 * moved. drawCircle queues a ripple and starts a Timer that every 70 ms requests a redraw and
 * drops ripples grown past maxRadius. Each draw enlarges every ripple. onPause stops the timer and
 * clears the ripples.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.AppInfoUtil;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class ControlFragmentRelativeLayout extends RelativeLayout {
    
    Context cxt;
    public float MAXRADIUS = 25;
    public float DecRADIUS = 2.2f;
    private int MAX_POINT_NUM = 10;
    PathPointQueue mPathPointQueue;
    float x;
    float y;
    boolean isTouch;
    boolean isMove = false; 
    private boolean isLongTouch=false;
    private Paint paint;
    float beginX;
    float beginY;
    
    CirclePathQueue mCirclePathQueue;
    int maxRadius = 100;
    boolean drawcircle = false;
    
    private Timer mTimer = null;
    
    public ControlFragmentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlFragmentRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Draws nothing until more than MAX_POINT_NUM / 2 points exist (6 of a possible 10), so a
     * short drag shows no trail.
     */
    private void drawWater(Canvas canvas) {

        if (mPathPointQueue != null) {
            float curRadius = MAXRADIUS; // current radius
            int queueSize = mPathPointQueue.getSize();
            // newest point is drawn largest, each older point smaller
            if (queueSize > (MAX_POINT_NUM / 2)) {
                // Walks from newest to oldest; with MAXRADIUS 40 and DecRADIUS 4, ten dots get
                // radii 40, 36 and so on down to 4.
                for (int i = queueSize - 1; i >= 0; i--) {
                    int cx = mPathPointQueue.get(i).x; // point.x
                    int cy = mPathPointQueue.get(i).y;// point.y
                    RectF rectF = new RectF(cx - curRadius, cy - curRadius, cx
                            + curRadius, cy + curRadius);
                    canvas.drawOval(rectF, paint);
                    curRadius -= DecRADIUS;
                }
            }
        }
    }

    private void drawWaveCircle(Canvas mCanvas) {
        if (mCirclePathQueue.getSize() == 0) {
            return;
        }
        Paint drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setColor(cxt.getResources().getColor(R.color.control_move_circle_color));
        LinkedList linkedlist = mCirclePathQueue.getList();
        for (Object object : linkedlist) {
            CirclePathPoint point = (CirclePathPoint) object;
            // fade out as the circle grows towards maxRadius
            int ccolor = (int) ((1 - (point.curRadius / maxRadius)) * 76);
            if(ccolor < 0){
                ccolor = 0;
            }
            drawPaint.setAlpha(ccolor);
            mCanvas.drawCircle(point.x, point.y, point.curRadius, drawPaint);
            // Ripples grow only when drawn, and all by the same step, so the oldest one, at the
            // head, is always the largest.
            point.curRadius += 5;
        }
    }

    private void init(Context context) {
        cxt = context;
        // ViewGroups skip onDraw by default; this enables it.
        this.setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cxt.getResources().getColor(R.color.control_move_circle_color));
        int size = AppInfoUtil.getScreenSize(cxt);

        // Sizes scale with the AppInfoUtil.getScreenSize value: for 1024, MAXRADIUS is 40,
        // DecRADIUS is 4 and maxRadius is 78 after integer division.
        MAXRADIUS = size / 25.6f;
        DecRADIUS = MAXRADIUS / MAX_POINT_NUM;
        maxRadius = size / 13;
        mCirclePathQueue = new CirclePathQueue(this);
    }

    public void drawCircle(float x, float y) {
        CirclePathPoint point = new CirclePathPoint(this, x, y, MAXRADIUS);
        mCirclePathQueue.add(point);
        
        // Only one timer is created; later calls just enqueue. The timer keeps running after the
        // queue empties, until onPause cancels it.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (mCirclePathQueue.getSize() > 0) {
                        drawcircle = true;
                        postInvalidate();
                        CirclePathPoint point = mCirclePathQueue.getFirst();
                        // Trimming from the head is enough because the head ripple is the largest;
                        // the loop stops at the first ripple still within maxRadius.
                        while(point != null && point.curRadius > maxRadius){
                            mCirclePathQueue.removeFirst();
                            point = mCirclePathQueue.getFirst();
                        }
                    } else {
                        drawcircle = false;
                    }
                }
            }, 0, 70);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if(isTouch&&isMove){
            drawWater(canvas);
        }else{
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);// clear
        }
        
        if (drawcircle) {
            drawWaveCircle(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    public void onLongTouch(){
        isLongTouch = true;
    }
    
    /**
     * Without this call the Timer thread keeps posting invalidates; a later drawCircle starts a
     * new timer.
     */
    public void onPause() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mCirclePathQueue != null) {
            mCirclePathQueue.clearAll();
        }
        postInvalidate();
    }

    public void onTouch(final MotionEvent event) {
        x = event.getX();
        y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouch = true;
            beginX=x;
            beginY=y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag counts as moving once it strays more than 20 pixels on either axis from the
            // down point. It stays moving until the gesture ends.
            if(Math.abs(x-beginX)>20||Math.abs(y-beginY)>20){
                isMove = true;
            }
            // A long touch, flagged by onLongTouch, suppresses the trail for the rest of the
            // gesture.
            if (isMove && !isLongTouch) {
                float x = event.getX();
                float y = event.getY();
                if (mPathPointQueue == null) {
                    mPathPointQueue = new PathPointQueue(this, MAX_POINT_NUM);
                }
                mPathPointQueue.add(new Point((int)x, (int)y));
                postInvalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouch = false;
            isMove = false;
            isLongTouch = false;
            // Dropping the queue makes the next drag start a fresh trail; the queue is recreated
            // lazily on the next qualifying move.
            if (mPathPointQueue != null) {
                mPathPointQueue.clear();
                mPathPointQueue = null;
            }

            postInvalidate();
        }

    }

}
