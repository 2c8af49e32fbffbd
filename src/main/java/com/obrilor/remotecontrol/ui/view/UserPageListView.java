/*
 * Provides a ListView that can't be scrolled by dragging. dispatchTouchEvent swallows every move
 * event, and down, up, cancel and all other actions go through the normal list handling, so taps
 * still reach the list.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class UserPageListView extends ListView {
    public UserPageListView(Context context) {
        super(context);
    }

    public UserPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked already strips the pointer index, so the extra mask leaves the value
        // unchanged.
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_DOWN) {
            return super.dispatchTouchEvent(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // move events are consumed without being passed on to the list
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
