package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obrilor.remotecontrol.R;

/**
 * Swipe-refresh layout that requests more data when its ListView shows the last item and the
 * finger has moved up by at least the touch slop.
 */
public class LoadMoreRefreshLayout extends ScrollSwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Touch direction detected in onInterceptTouchEvent.
     */
    public static final int STATE_NONE = 100;
    public static final int STATE_HORIZONTAL = 101;
    public static final int STATE_VERTICAL = 102;
    private OnLoadMoreListener loadMoreListener;
    private boolean isLoading = false;
    private View footerView;
    private ListView listView;
    private int touchSlop;
    private float startY;
    private float moveY;
    private float downX;
    private float downY;
    private int touchState = STATE_NONE;

    public LoadMoreRefreshLayout(Context context) {
        this(context, null);
    }

    public LoadMoreRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = View.inflate(context, R.layout.layout_loading_more, null);
    }

    private boolean canLoadMore() {
        // All conditions must hold. isLoading blocks further requests until setIsLoading(false).
        return (listView != null && !isRefreshing() && isListAtBottom() && !isLoading && isPullingUp());
    }

    private boolean isListAtBottom() {
        // An empty adapter never counts as being at the bottom.
        return (listView != null && listView.getAdapter() != null
                && listView.getAdapter().getCount() > 0
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1);
    }

    private boolean isPullingUp() {
        // A positive startY - moveY means the finger moved up. The gesture must also have been
        // classified as vertical.
        return (startY - moveY >= touchSlop && touchState == STATE_VERTICAL);
    }

    private void notifyLoadMore() {
        if (loadMoreListener != null)
            loadMoreListener.onLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoadMore()) {
                    notifyLoadMore();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                break;
        }
        // While refreshing, events are consumed here and never reach the children.
        if (isRefreshing()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // Each gesture starts unclassified and re-enables the layout.
            touchState = STATE_NONE;
            setEnabled(true);
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            if (touchState == STATE_NONE) {
                float xDistance = Math.abs(event.getX() - downX);
                float yDistance = Math.abs(event.getY() - downY);
                // The direction is fixed once one axis passes 50 pixels and outweighs the other.
                // It holds until the next down event.
                if (xDistance > yDistance && xDistance > 50) {
                    touchState = STATE_HORIZONTAL;
                }
                if (yDistance > xDistance && yDistance > 50) {
                    touchState = STATE_VERTICAL;
                }
            }
            if (touchState == STATE_HORIZONTAL)
                setEnabled(false);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Also triggered by scrolling, such as a fling reaching the end, not only on finger up.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore())
            notifyLoadMore();
    }

    public void setIsLoading(boolean isLoading) {
        // Ignored until setViewGroup has supplied a ListView, and isLoading stays unchanged.
        if (listView == null) return;
        this.isLoading = isLoading;
        //再设置footerView
        if (isLoading) {
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setViewGroup(ViewGroup viewGroup) {
        super.setViewGroup(viewGroup);
        // Only a ListView gets load-more behaviour, and this replaces the list's scroll listener.
        if (this.viewGroup instanceof ListView) {
            listView = (ListView) this.viewGroup;
            listView.setOnScrollListener(this);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
