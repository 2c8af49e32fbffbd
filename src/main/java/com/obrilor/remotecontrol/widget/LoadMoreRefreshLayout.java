/*
 * Swipe-to-refresh layout that adds a load-more trigger for a ListView. dispatchTouchEvent records
 * the Y positions of each touch, and onInterceptTouchEvent classifies the gesture as horizontal or
 * vertical. When the list's last item is visible and the finger has moved up far enough,
 * notifyLoadMore calls the listener, either on ACTION_UP or from onScroll. The caller then
 * brackets the load with setIsLoading(true) and setIsLoading(false), which shows the footer and
 * blocks repeat requests.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obrilor.remotecontrol.R;

public class LoadMoreRefreshLayout extends ScrollSwipeRefreshLayout implements AbsListView.OnScrollListener {
    /**
     * Platform minimum drag distance in pixels; an upward drag shorter than this does not count
     * for load-more.
     */
    private int touchSlop;
    private ListView listView;
    private boolean loading = false;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Inflated once and reused, so adding and removing it as a footer always uses the same view
     * instance.
     */
    private View footerView;

    private float dispatchDownY;
    private float moveY;
    public static final int STATE_IDLE = 100;
    public static final int STATE_HORIZONTAL_SCROLL = 101;
    public static final int STATE_VERTICAL_SCROLL = 102;
    private int scrollDirection = STATE_IDLE;

    private float interceptDownX;
    private float interceptDownY;

    public LoadMoreRefreshLayout(Context context) {
        this(context, null);
    }

    public LoadMoreRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = View.inflate(context, R.layout.layout_loading_more, null);
    }

    private boolean canLoadMore() {
        // Every condition must hold; the loading flag blocks repeat requests until the caller
        // calls setIsLoading(false).
        return listView != null && !isRefreshing() && isAtListBottom() && !loading && isDraggingUp();
    }

    private boolean isAtListBottom() {
        // An empty list or a missing adapter gives false. With 20 items, the list is at the bottom
        // when the last visible position is 19.
        return listView != null && listView.getAdapter()!=null && listView.getAdapter().getCount() > 0 && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    private boolean isDraggingUp() {
        // Example: down at Y 800 and the latest move at 760 give a distance of 40, so with a slop
        // of 16 the finger counts as dragging up. The gesture must also have been classified as
        // vertical.
        return (dispatchDownY - moveY >= touchSlop) && (scrollDirection == STATE_VERTICAL_SCROLL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dispatchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoadMore()) {
                    notifyLoadMore();
                }
                break;
        }
        // While refreshing, every event is consumed here and children get nothing, but the Y
        // positions above are still recorded.
        if (isRefreshing()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            interceptDownX = ev.getX();
            interceptDownY = ev.getY();
            // Each new gesture starts unclassified and with refresh enabled again, undoing any
            // disable from the previous horizontal swipe.
            scrollDirection = STATE_IDLE;
            setEnabled(true);
        } else if (MotionEvent.ACTION_MOVE == ev.getAction()) {
            // Decide the gesture direction once; horizontal swipes disable pull-to-refresh
            if (scrollDirection == STATE_IDLE) {
                float moveX = ev.getX();
                float dx = Math.abs(moveX - interceptDownX);
                // This local shadows the moveY field, which only dispatchTouchEvent updates.
                float moveY = ev.getY();
                float dy = Math.abs(moveY - interceptDownY);
                // The dominant axis must exceed 50 pixels. For example, dx 60 and dy 20 give
                // horizontal, while dx 30 and dy 40 leave the gesture idle; equal deltas classify
                // nothing.
                if (dx > dy) {
                    if (dx > 50) {
                        scrollDirection = STATE_HORIZONTAL_SCROLL;
                    }
                }
                if (dy > dx) {
                    if (dy > 50) {
                        scrollDirection = STATE_VERTICAL_SCROLL;
                    }
                }
            }
            if (scrollDirection == STATE_HORIZONTAL_SCROLL) {
                setEnabled(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setViewGroup(ViewGroup viewGroup) {
        super.setViewGroup(viewGroup);
        // Load-more works only when the parent's scrollable view is a ListView; otherwise listView
        // stays null and canLoadMore is always false.
        if (scrollableView instanceof ListView) {
            listView = (ListView) scrollableView;
            // This replaces any scroll listener already on the list.
            listView.setOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: the first visible item is 15 and 5 items are visible out of 20 in total. Then
        // 15 + 5 >= 20, so the end is reached, but canLoadMore must still pass.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore()) {
            notifyLoadMore();
        }
    }

    public void setIsLoading(boolean isLoading) {
        // Calls made before a ListView is bound are ignored, so the loading flag stays unchanged.
        if (listView == null) {
            return;
        }
        loading = isLoading;
        if (loading) {
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener refreshLayoutListener) {
        // Passing null stops notifications without error, since notifyLoadMore checks for null.
        this.loadMoreListener = refreshLayoutListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
