/*
 * A floating button that the user drags within its parent and that snaps to the nearer left or
 * right edge when released, reporting its final position and taps to an OnFloatViewListener. It
 * places itself by calling layout with its stored posX and posY, re-applying that position on each
 * draw and on each frame of the snap animation. The first measure pass with known parent and own
 * sizes fixes the starting position, defaulting to the right edge at half the parent's height. Its
 * background follows the TV connection state and is refreshed on a local connect broadcast.
 */
package com.obrilor.remotecontrol.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

public class RemoteControlSmallFloatView extends AppCompatImageView {
    /**
     * -1 means no position yet; onMeasure then picks the default.
     */
    private int posX = -1;
    private int posY = -1;
    private float touchDownX;
    private float touchDownY;
    private int viewWidth;
    private int viewHeight;
    private Context context;
    private OnFloatViewListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.ACTION_CONNECT))
                updateBackground();
        }
    };
    private int parentWidth = 0;
    private int parentHeight = 0;
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Set once the finger has moved more than 10dp from the down point, so the release counts as a
     * drag rather than a tap.
     */
    private boolean moved = false;
    private boolean positionInitialized = false;

    public RemoteControlSmallFloatView(Context context) {
        this(context, -1, -1);
    }


    public interface OnFloatViewListener {
        void onTap();

        void onMove(int posX, int posY);
    }


    /**
     * The side is chosen by the button's centre. With a 1080-wide parent and a 100-wide view, posX
     * 400 gives centre 450 < 540 and snaps to x 0, while posX 500 gives 550 and snaps to 980. The
     * vertical position is only clamped into the parent.
     */
    private void animateTo(final int posX, final int posY, boolean isToSide) {
        int x = this.getWidth() / 2 + posX;
        int newx, newy;
        if (x < parentWidth / 2) {
            //左边
            newx = 0;
        } else {
            //右边
            newx = parentWidth - this.getWidth();
        }
        if (posY < 0) {
            newy = 0;
        } else {
            if (posY > parentHeight - this.getHeight()) newy = parentHeight - this.getHeight();
            else newy = posY;
        }


        // The target is stored first; the animation then overwrites posX and posY on each frame,
        // reaching the same values when interpolatedTime hits 1.
        this.posX = newx;
        this.posY = newy;
        if (isToSide) {
            final int deltx = newx - posX;
            final int delty = newy - posY;
            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    RemoteControlSmallFloatView.this.posX = (int) (posX + deltx * interpolatedTime);
                    RemoteControlSmallFloatView.this.posY = (int) (posY + delty * interpolatedTime);
                    layoutView();
                }
            };
            // Duration depends on horizontal distance only.
            anim.setDuration(computeDuration(Math.abs(deltx)));
            startAnimation(anim);
        } else {
            layoutView();
        }

    }

    private long computeDuration(int moveLen) {
        // 计算得到动画的持续时间。实际意义大概是，移动屏幕的一半需要用时多久
        if (parentWidth > 0) {
            // Integer maths: moving 540 px on a 1080-wide parent gives 400 * 540 / 540 = 400 ms,
            // and 270 px gives 200 ms.
            return 400 * moveLen / (parentWidth / 2);
        } else
            return 0;
    }

    public RemoteControlSmallFloatView(Context context, int posX, int posY) {
        super(context);
        this.posX = posX;
        this.posY = posY;
        init(context);
    }

    private void init(Context c) {
        context = c;
        setContentDescription("float button");
        updateBackground();
        // Registering here and again in onAttachedToWindow does no harm, because registerReceiver
        // does nothing while broadcastManager is set.
        registerReceiver(c);
    }

    private void updateBackground() {
        if (CommonUtils.isTvConnected(false)) {
            setBackgroundResource(R.drawable.icon_control_connection);
        } else {
            setBackgroundResource(R.drawable.icon_control_unconnection);
        }
    }

    private void layoutView() {
        // Keeps the current size and only moves the view.
        this.layout(this.posX, this.posY, this.posX + this.getWidth(), this.posY + this.getHeight());
    }

    /**
     * Centres the view on the given raw screen point, then clamps it so it stays fully inside the
     * parent bounds.
     */
    private void dragTo(float x, float y) {
        //避免悬浮球移出屏幕
        int newx = (int) (x - this.getWidth() / 2);
        int newy = (int) (y - this.getHeight() / 2);

        if (newx < 0) {
            newx = 0;
        } else if (newx > parentWidth - this.getWidth()) newx = parentWidth - this.getWidth();
        if (newy < 0) {
            newy = 0;
        } else if (newy > parentHeight - this.getHeight()) newy = parentHeight - this.getHeight();

        this.posX = newx;
        this.posY = newy;
        layoutView();
    }

    private void registerReceiver(Context c) {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(c);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.ACTION_CONNECT);
            broadcastManager.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
            // Cleared so that a later attach registers again.
            broadcastManager = null;
        }
    }

    /**
     * A negative value leaves the stored position unchanged; no clamping to the parent happens
     * here.
     */
    public void setPosition(int x, int y) {
        updateBackground();
        if (x >= 0 && y >= 0) {
            this.posX = x;
            this.posY = y;
            this.layoutView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver(context);
        updateBackground();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Re-applying the stored position on each draw keeps the view where it was dragged even
        // when the parent lays it out again.
        this.layoutView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once the start position is set, later measures only request a redraw.
        if (positionInitialized) {
            invalidate();
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            this.parentWidth = parent.getWidth();
            this.parentHeight = parent.getHeight();
        }
        // The parent's size can be 0 before its first layout, so setup waits for a measure pass
        // where both parent sizes and the view's own width are known.
        if (parentWidth > 0 && parentHeight > 0 && getWidth() > 0) {
            positionInitialized = true;
            if (this.posX < 0 || this.posY < 0) {
                // The default start is the right edge with the top at mid-height; the listener is
                // told so it can keep this position.
                this.posX = this.parentWidth - getWidth();
                this.posY = this.parentHeight / 2;
                if (this.listener != null)
                    this.listener.onMove(this.posX, this.posY);
            }
            // No animation here, but the view still snaps to the nearer side and is clamped
            // vertically.
            this.animateTo(this.posX, this.posY, false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are used because the view moves itself under the finger, which would
            // shift view-relative coordinates.
            touchDownX = event.getRawX();
            touchDownY = event.getRawY();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            float x = event.getRawX();
            float y = event.getRawY();

            // Follows the finger on every move event, even small ones that don't count as a drag.
            dragTo(x, y);

            if (Math.abs(x - touchDownX) > ImageUtils.dipToPx(context, 10.0F) ||
                    Math.abs(y - touchDownY) > ImageUtils.dipToPx(context, 10.0F))
                moved = true;

        } else {
            // Any action other than down and move, such as up or cancel, ends the gesture: the
            // view snaps to the nearer side and reports its position, plus a tap if it was not
            // dragged.
            this.animateTo(this.posX, this.posY, true);

            if (this.listener != null) {
                this.listener.onMove(this.posX, this.posY);

                if (!moved) {
                    UiUtils.playClickSound(context);
                    this.listener.onTap();
                }
            }
            // Reset for the next gesture, even when no listener is set.
            moved = false;
        }
        return true;
    }

    public void setOnFloatViewListener(OnFloatViewListener l) {
        this.listener = l;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

}
