/*
 * A SwipeRefreshLayout whose pull-to-refresh check can be aimed at a list given through
 * setViewGroup. For an AbsListView it decides from the list's first visible item; otherwise it
 * uses the default check.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    protected ViewGroup scrollableView;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }


    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // The list can scroll up when there is an item above the first visible one or the first
        // child's top lies above the top padding. An empty list returns false, so the pull gesture
        // is allowed.
        if (scrollableView != null && scrollableView instanceof AbsListView) {
            return scrollableView.getChildCount() > 0
                    && (((AbsListView) scrollableView).getFirstVisiblePosition() > 0
                    || scrollableView.getChildAt(0).getTop() < scrollableView.getPaddingTop());
        } else {
            return super.canChildScrollUp();
        }
    }

    public ViewGroup getViewGroup() {
        return scrollableView;
    }

    /**
     * May be null, which falls back to the default check.
     */
    public void setViewGroup(ViewGroup viewGroup) {
        this.scrollableView = viewGroup;
    }
}
