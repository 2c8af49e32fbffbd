/*
 * Row view that scrolls its own content left to reveal a menu area of holderWidth pixels.
 * onTouchEvent follows finger moves while canMove is set, clamping the scroll to between 0 and
 * holderWidth, and on release either settles open or closed with a Scroller animation driven by
 * computeScroll, or treats the touch as a tap on the content or on a holder view. Both flags are
 * set by SlideDeleteListView for each gesture and cleared here when it ends. State changes go to
 * OnSlideListener, which SlideDeleteAdapter forwards to the layout.
 */
package com.obrilor.remotecontrol.widget.slidedeletelist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obrilor.remotecontrol.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SlideItemView extends LinearLayout {
    public final static int STATE_CLOSED = 0;
    public final static int STATE_OPEN = 1;
    protected Context context;
    /**
     * Drives the settle and close animations; computeScroll reads it every frame, and a new touch
     * down or closeImmediately stops it.
     */
    private Scroller scroller;
    protected LinearLayout contentContainer;
    /**
     * Menu views that subclasses add in initViews; hitTestHolder checks a tap against each one in
     * order.
     */
    protected List<View> holderViews = new ArrayList<>();
    /**
     * Starts as 58 dip and is converted to pixels in init; at a density of 2.0 it becomes 116 px,
     * which is the largest scrollX and the open position.
     */
    private int holderWidth = 58;
    /**
     * Coordinates from the previous touch event, updated after every event; ACTION_MOVE uses lastX
     * for its step.
     */
    private int lastX = 0;
    private int downX = 0;
    private int lastY = 0;
    private int downY = 0;
    private int slideState = STATE_CLOSED;
    /**
     * Becomes true once the finger goes more than 10 px from the down point on either axis; until
     * then ACTION_UP is handled as a tap.
     */
    private boolean moved = false;
    private OnSlideListener slideListener;
    private boolean canTouch;//标记状态：可点击操作
    private boolean canMove;//标记状态：可横向滑动
    /**
     * With the default 0.5 and holderWidth 116 px, a release more than 58 px open keeps or makes
     * the menu open, and anything less closes it.
     */
    private float scrollFactor = 0.5f; //控制是否关闭/打开侧滑菜单的阀值因子（为整个菜单栏的占比率）

    public SlideItemView(Context context) {
        this(context, null);
    }

    public SlideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // initViews runs during construction, before subclass field initializers.
        initViews();
    }

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context);
        setOrientation(LinearLayout.HORIZONTAL);

        holderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, holderWidth, getResources().getDisplayMetrics()));

        canTouch = false;
        canMove = false;
    }

    //初始化子view，由子类实现
    protected abstract void initViews();

    public void setHolderWidth(int width) {
        // Takes dip and stores pixels, the same way init converts the default.
        holderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()));
    }

    /*
     * 判断触摸是否在侧滑菜单上，命中时回调菜单点击
     */
    private boolean hitTestHolder(MotionEvent event) {
        boolean hit = false;

        for (View holder : holderViews) {
            int[] location = new int[2];
            holder.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            int width = holder.getWidth();
            int height = holder.getHeight();

            Rect rect = new Rect(x, y, x + width, y + height);
            int touchX = (int) event.getRawX();
            int touchY = (int) event.getRawY();
            // The rectangle and raw coordinates are both in screen space, so the test still works
            // while the row is scrolled.
            if (rect.contains(touchX, touchY)) {
                hit = true;
                if (slideListener != null) {
                    UiUtils.playClickSound(context);
                    slideListener.onHolderClicked(holder);
                }
                break;
            }
        }

        return hit;
    }

    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // The duration in ms equals the distance in pixels, capped at 300; for example, closing
        // from 116 px takes 116 ms. destY is not used, and scrolling is always horizontal.
        scroller.startScroll(scrollX, 0, delta, 0, Math.min(Math.abs(delta), 300));
        invalidate();
    }

    /**
     * Ends a drag: open at holderWidth, else closed, with the listener told and the scroll animated.
     */
    private void settle(int destX) {
        // Any destination other than 0 counts as open, and the listener is told before the
        // animation starts, so the reported state is the target and not the current position.
        slideState = destX == 0 ? STATE_CLOSED : STATE_OPEN;
        if (slideListener != null) {
            slideListener.onSlideStateChanged(this, slideState);
        }
        smoothScrollTo(destX, 0);
    }

    public void closeImmediately() {
        // Jumps straight to closed without animating, and reports only if the row was actually
        // scrolled.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            slideState = STATE_CLOSED;
            if (slideListener != null) {
                slideListener.onSlideStateChanged(this, slideState);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Requests further frames until the Scroller reports it is finished.
            postInvalidate();
        }
    }

    public void close() {
        // Unlike closeImmediately, this does not stop an animation already running, and the state
        // changes right away while the scroll is still moving.
        if (getScrollX() != 0) {
            smoothScrollTo(0, 0);
            slideState = STATE_CLOSED;
            if (slideListener != null) {
                slideListener.onSlideStateChanged(this, slideState);
            }
        }
    }

    public int getSlideState() {
        return slideState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (event == null) {
            result = false;
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int scrollX = getScrollX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    downX = x;
                    downY = y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!moved) {
                        // The 10 px tap threshold is separate from the 50 px drag threshold below,
                        // so a 20 px move is neither a tap nor a drag.
                        if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
                            moved = true;
                        }
                    }
                    if (canMove) {
                        // deltaX is the step since the previous event, and the scroll moves the
                        // opposite way: a finger moving 8 px left raises scrollX by 8.
                        int deltaX = x - lastX;
                        // Horizontal scroll follows the finger only once the total distance from
                        // the down point reaches 50 px, matching the list view's direction
                        // threshold.
                        if (Math.abs(x - downX) >= 50) {
                            int destX = scrollX - deltaX;
                            if (deltaX != 0) {
                                if (destX < 0) {
                                    destX = 0;
                                } else if (destX > holderWidth) {
                                    destX = holderWidth;
                                }
                                scrollTo(destX, 0);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int destX = 0;
                    // The direction compares the up point with the down point; if they are equal,
                    // destX stays 0 and a drag settles closed.
                    if (x > downX) {
                        //右划时，若已收回的部分小于阀值，则保持打开，否则关闭
                        if ((holderWidth - scrollX) < (holderWidth * scrollFactor)) {
                            destX = holderWidth;
                        } else {
                            destX = 0;
                        }
                    } else if (x < downX) {
                        //左划时，若露出的部分超过阀值，则打开，否则关闭
                        if (scrollX > (holderWidth * scrollFactor)) {
                            destX = holderWidth;
                        } else {
                            destX = 0;
                        }
                    }
                    if (moved) {
                        // A drag without canMove leaves the scroll where it is and does not
                        // settle.
                        if (canMove) {
                            settle(destX);
                        }
                        canMove = false;
                        canTouch = false;
                    } else {
                        if (slideState == STATE_CLOSED) {
                            // A tap counts as a content click only when the row is fully closed
                            // and the list view enabled canTouch on this gesture's down.
                            if (slideListener != null && scrollX == 0 && canTouch) {//点击事件
                                UiUtils.playClickSound(context);
                                slideListener.onContentClicked(this);
                            } else if (scrollX > 0) {//item未完全闭合
                                scrollTo(0, 0);
                            }
                            canMove = false;
                            canTouch = false;
                        } else if (slideState == STATE_OPEN) {
                            // A tap on an open row either hits a holder, which fires
                            // onHolderClicked, or closes the row.
                            if (!hitTestHolder(event)) {
                                close();
                            } else {
                                canMove = false;
                                canTouch = false;
                            }
                        } else {//存在一些错误状态，重置处理
                            scrollTo(0, 0);
                            canMove = false;
                            canTouch = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (canMove) {
                        // A cancelled drag uses only the position to decide, not the direction:
                        // more than scrollFactor of holderWidth open settles open.
                        settle(scrollX > (holderWidth * scrollFactor) ? holderWidth : 0);
                    }
                    canMove = false;
                    canTouch = false;
                    break;
            }

            lastX = x;
            lastY = y;
            // Every event is consumed, so the row keeps receiving the whole gesture once it gets
            // the down event.
            result = true;
        }

        return result;
    }

    /**
     * 设置是否可点击
     *
     * @param canTouch 是否可点击
     */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * 设置是否可水平方向上滑动
     *
     * @param canMove 是否可水平方向上滑动
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    public void setContentView(View view) {
        if (contentContainer != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Needs contentContainer to have been created in initViews; otherwise the view is
            // silently not added.
            contentContainer.addView(view, layoutParams);
        }
    }

    /**
     * Implemented by SlideDeleteAdapter.getView for each bound row.
     */
    public interface OnSlideListener {
        void onSlideStateChanged(View view, int state);

        void onContentClicked(View view);

        void onHolderClicked(View view);
    }

    /**
     * 设置控制是否关闭/打开侧滑菜单的阀值因子
     *
     * @param scrollFactor 为整个菜单栏的占比率
     */
    public void setScrollFactor(float scrollFactor) {
        // Read only at ACTION_UP and ACTION_CANCEL, so a change applies to the next release.
        this.scrollFactor = scrollFactor;
    }
}
