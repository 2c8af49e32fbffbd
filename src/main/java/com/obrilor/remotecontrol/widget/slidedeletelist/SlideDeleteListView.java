/*
 * ListView that settles each gesture's direction so it does not fight a row's horizontal slide. On
 * touch down it finds the row under the finger through its SlideItemData, enables tapping on it,
 * and treats the gesture as horizontal at once if that row is open or partly shown. Moves then
 * pick horizontal or vertical once one axis passes 50 px: horizontal leaves events to the row and
 * lets it move, while vertical intercepts for scrolling and drops the row. Up or cancel resets the
 * state.
 */
package com.obrilor.remotecontrol.widget.slidedeletelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * @description 侧滑删除的list view, 避免手势冲突
 */
public class SlideDeleteListView extends ListView {
    public final String TAG = SlideDeleteListView.class.getSimpleName();

    public final static int STATE_NORMAL = 100;//正常状态
    public final static int STATE_HORIZONTAL = 101;//横向滑动
    public final static int STATE_VERTICAL = 102;//竖向滑动
    /**
     * One of the three STATE_ values; it returns to STATE_NORMAL on each touch down and after up
     * or cancel.
     */
    private int touchState = STATE_NORMAL;

    /**
     * Row receiving the current gesture; it gets setCanTouch and setCanMove calls from here.
     */
    private SlideItemView touchedItem;
    private int downX, downY;

    /**
     * Passed to the row's setCanMove once a gesture turns horizontal; false lets rows be tapped
     * but not dragged.
     */
    private boolean canMoveInHorizontal = true;//设置是否响应横向滑动，避免与侧滑菜单手势冲突

    public SlideDeleteListView(Context context) {
        super(context);
    }

    public SlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void handleTouchDown(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        downX = x;
        downY = y;
        touchState = STATE_NORMAL;

        // touchedItem is only taken when none is held; it is cleared on ACTION_UP, ACTION_CANCEL
        // or once the gesture turns vertical.
        int position = pointToPosition(x, y);
        if (position != INVALID_POSITION) {
            // Every adapter item must be a SlideItemData, otherwise this cast throws; the
            // slideItem field is set by SlideDeleteAdapter.getView.
            SlideItemData data = (SlideItemData) getItemAtPosition(position);
            if (data != null && touchedItem == null) {
                touchedItem = data.slideItem;
                if (touchedItem != null) {
                    touchedItem.setCanTouch(true);
                    //如果侧滑菜单是打开的或者侧滑部分露出，则认为是横向滑动
                    if (touchedItem.getSlideState() == SlideItemView.STATE_OPEN || touchedItem.getScrollX() > 0) {
                        touchState = STATE_HORIZONTAL;
                        touchedItem.setCanMove(canMoveInHorizontal);
                    }
                }
            }


        }
    }

    private boolean handleTouchMove(MotionEvent event) {
        boolean result;
        if (touchState == STATE_NORMAL) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int dx = Math.abs(x - downX);
            int dy = Math.abs(y - downY);
            // Strictly one axis must lead and pass 50 px: dx 60 and dy 20 is horizontal, dx 30 and
            // dy 70 is vertical, and dx = dy stays undecided for this move.
            if (dx > dy && dx > 50) {
                //左右滑动
                touchState = STATE_HORIZONTAL;
                if (touchedItem != null) {
                    touchedItem.setCanMove(canMoveInHorizontal);
                }
            } else if (dx < dy && dy > 50) {
                //上下滑动
                touchState = STATE_VERTICAL;
                // Dropping the row here means a later ACTION_DOWN can pick a new row.
                touchedItem = null;
            }
        }
        if (touchState == STATE_HORIZONTAL) {
            //左右滑动，不拦截，由侧滑的item处理滑动
            result = false;
        } else if (touchState == STATE_VERTICAL) {
            //上下滑动，拦截，由list view处理滑动
            result = true;
        } else {
            //未知状态，不拦截
            result = false;
        }
        // While the state is STATE_NORMAL the move is not intercepted, so the row still gets the
        // events.
        return result;
    }

    private boolean handleTouchUp(MotionEvent event) {
        boolean result;
        if (touchState == STATE_HORIZONTAL) {
            //左右滑动，不拦截
            result = false;
        } else if (touchState == STATE_VERTICAL) {
            //上下滑动，拦截
            result = true;
        } else {
            //未知状态，不拦截
            result = false;
        }
        // Reset after the result is chosen, so the next gesture starts undecided and with no row.
        touchState = STATE_NORMAL;
        touchedItem = null;
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                return handleTouchMove(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return handleTouchUp(event);
        }
        // On ACTION_DOWN the list's own interception logic decides the result.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 设置是否响应横向滑动，避免与侧滑菜单手势冲突
     * @param canMoveInHorizontal 是否响应横向滑动
     */
    public void setCanMoveInHorizontal(boolean canMoveInHorizontal) {
        this.canMoveInHorizontal = canMoveInHorizontal;
    }
}
