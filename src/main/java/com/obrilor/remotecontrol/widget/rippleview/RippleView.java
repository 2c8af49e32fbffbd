package com.obrilor.remotecontrol.widget.rippleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout that answers a tap with a ripple spreading from the touch point over its area, and
 * reports the tap to its OnRippleCompleteListener once the ripple has finished.
 */
public class RippleView extends RelativeLayout {

    private static final int RIPPLE_DURATION = 200;
    private static final int FRAME_DELAY = 10;
    private static final int RIPPLE_ALPHA = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX;
    private float touchY;
    private long rippleStart = -1;
    private OnRippleCompleteListener onCompletionListener;

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            rippleStart = -1;
            invalidate();
            if (onCompletionListener != null) {
                onCompletionListener.onComplete(RippleView.this);
            }
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(RIPPLE_ALPHA);
        setWillNotDraw(false);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A tap (or a click made in code) starts the ripple; the listener hears of it when the ripple
     * ends. A tap while a ripple runs is ignored.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (rippleStart < 0) {
            rippleStart = System.currentTimeMillis();
            invalidate();
            postDelayed(completeRunnable, RIPPLE_DURATION);
        }
        return handled;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (rippleStart >= 0) {
            float progress = Math.min(1f, (System.currentTimeMillis() - rippleStart) / (float) RIPPLE_DURATION);
            float radius = Math.max(getWidth(), getHeight()) * progress;
            canvas.drawCircle(touchX, touchY, radius, paint);
            postInvalidateDelayed(FRAME_DELAY);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
