/*
 * Lets list rows slide sideways by deciding, for each gesture, whether the ListView or the row's
 * SlideView handles it. onInterceptTouchEvent routes down, move, up and cancel to handlers that
 * share downX/downY, mTouchState and slideItem. Down records the start point and the touched row's
 * SlideView, move classifies the gesture once it travels more than 50px, and up or cancel resets
 * the state. The list intercepts only vertical gestures, so horizontal ones reach the row.
 */
package com.obrilor.remotecontrol.view.slidedeletelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SlideDeleteListView extends ListView {

    public final String tag = "SlideDeleteListView";
    private int downX;
    private int downY;

    public static final int STATE_NORMAL = 100;
    public static final int STATE_HORIZONTAL = 101;
    public static final int STATE_VERTICAL = 102;
    /**
     * Stays STATE_NORMAL until a gesture is classified; once HORIZONTAL or VERTICAL, it holds
     * until the next up or cancel.
     */
    private int mTouchState = STATE_NORMAL;


    private SlideView slideItem;
    private boolean canMoveInHorizontal = true;

    public SlideDeleteListView(Context context) {
        super(context);
    }

    public SlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void handleActionDown(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        downX = x;
        downY = y;
        mTouchState = STATE_NORMAL;

        int pos = pointToPosition(x, y);
        if (pos != INVALID_POSITION) {
            // Adapter items must be SlideItem instances, since this cast has no check.
            SlideItem item = (SlideItem) getItemAtPosition(pos);
            if (item != null) {
                // A row is captured only when none is held; up, cancel or a vertical move clear it
                // for the next gesture.
                if (null == slideItem) {
                    slideItem = item.slideView;
                    if (null != slideItem) {
                        slideItem.setCanTouch(true);
                        // an item that is already slid open keeps handling horizontal moves
                        if (slideItem.getSlideState() == 1 || slideItem.getScrollX() > 0) {
                            mTouchState = STATE_HORIZONTAL;
                            slideItem.setCanMove(canMoveInHorizontal);
                        }
                    }
                }
            }
        }
    }

    private boolean handleActionMove(MotionEvent ev) {
        if (mTouchState == STATE_NORMAL) {
            int tmpDownX = (int) ev.getX();
            int tmpDownY = (int) ev.getY();
            int diffX = tmpDownX - downX;
            int diffY = tmpDownY - downY;

            // Example: a move of (60, 20) is horizontal, (10, 80) is vertical, and (40, 30) stays
            // normal because neither axis passed 50px.
            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 50) {
                mTouchState = STATE_HORIZONTAL;
                if (null != slideItem) {
                   slideItem.setCanMove(canMoveInHorizontal);
                }
            } else if (Math.abs(diffX) < Math.abs(diffY) && Math.abs(diffY) > 50) {
                mTouchState = STATE_VERTICAL;
                slideItem = null;
            }
        }

        // True only in the vertical state, which makes the list intercept and scroll; horizontal
        // and undecided moves pass to the row.
        return mTouchState != STATE_HORIZONTAL && mTouchState == STATE_VERTICAL;
    }

    private boolean handleActionUp(MotionEvent ev) {
        boolean b = mTouchState != STATE_HORIZONTAL && mTouchState == STATE_VERTICAL;
        mTouchState = STATE_NORMAL;
        slideItem = null;
        return b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                return handleActionMove(ev);
            case MotionEvent.ACTION_UP:
                boolean b = handleActionUp(ev);
                return b;
            // Cancel resets the same state as up, but its return value comes from super instead.
            case MotionEvent.ACTION_CANCEL:
                handleActionUp(ev);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * This value is passed to the captured SlideView's setCanMove whenever a gesture is treated as
     * horizontal.
     */
    public void setCanMoveInHorizontal(boolean b) {
        canMoveInHorizontal = b;
    }
}
