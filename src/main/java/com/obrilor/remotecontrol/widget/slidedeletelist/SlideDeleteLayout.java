/*
 * Container that hosts a SlideDeleteListView and tracks which single row has its slide menu open.
 * Rows report open or closed through onSlideStateChanged, forwarded by the adapter; on each new
 * touch, onInterceptTouchEvent checks the open row's on-screen rectangle and either lets the touch
 * through to it or closes it and takes the whole gesture. Subclasses supply the layout resource
 * and the list view, and setAdapter links the adapter back to this layout.
 */
package com.obrilor.remotecontrol.widget.slidedeletelist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class SlideDeleteLayout extends RelativeLayout {
    /**
     * The open row, or null; only the first row reported open is kept, and any non-open report
     * clears it, whichever row sent it.
     */
    private SlideItemView currentItem;
    private OnSlideDeleteListener listener;
    /**
     * Set only on ACTION_DOWN and returned unchanged for the rest of the gesture, so a gesture
     * that closed an open row stays with this layout until it ends.
     */
    private boolean intercepting;
    private SlideDeleteAdapter adapter;

    public abstract SlideDeleteListView getListView();

    public abstract int getLayoutID();

    public SlideDeleteLayout(Context context) {
        this(context, null);
    }

    public SlideDeleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutID runs here, during the superclass constructor and before subclass field
        // initializers, so it must return its id without reading subclass fields.
        initLayout(context);
    }

    /**
     * Returns screen coordinates, matching the raw event coordinates used in
     * onInterceptTouchEvent; null when no row is given.
     */
    private Rect getItemRect(SlideItemView listItem) {
        Rect rect = null;
        if (listItem != null) {
            int[] location = new int[2];
            listItem.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            int width = listItem.getWidth();
            int height = listItem.getHeight();

            rect = new Rect(x, y, x + width, y + height);
        }
        return rect;
    }

    private void initLayout(Context context) {
        inflate(context, getLayoutID(), this);
    }

    public void setCanMoveInHorizontal(boolean canMoveInHorizontal) {
        if (getListView() != null) {
            getListView().setCanMoveInHorizontal(canMoveInHorizontal);
        }
    }

    public void setSlideDeleteListener(OnSlideDeleteListener listener) {
        this.listener = listener;
    }

    private void notifyItemOpenChanged(boolean open) {
        if (listener != null) {
            listener.onOpenItemChanged(open);
        }
    }

    public void onSlideStateChanged(View view, int state) {
        SlideItemView slideItem = (SlideItemView) view;
        if (slideItem != null) {
            if (state == SlideItemView.STATE_OPEN) {
                if (currentItem == null) {
                    currentItem = slideItem;
                }
            } else {
                currentItem = null;
            }
        }
    }

    public SlideDeleteAdapter getAdapter() {
        return adapter;
    }

    public void setDividerHeight(int height) {
        if (getListView() != null) {
            getListView().setDividerHeight(height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The listener first hears false and then true if a row is open, so each touch down
            // ends with the current open state reported.
            notifyItemOpenChanged(false);
            if (currentItem != null) { // 有打开的item
                notifyItemOpenChanged(true);
                // 触摸点在打开的item内时, 不拦截, 交给item处理
                Rect itemRect = getItemRect(currentItem);
                if (itemRect != null && itemRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    intercepting = false;
                } else {
                    // 触摸点在打开的item外时, 关闭该item并拦截事件
                    currentItem.close();
                    intercepting = true;
                }
            } else {
                intercepting = false;
            }
        }
        return intercepting;
    }

    // 设置adapter
    public void setAdapter(SlideDeleteAdapter adapter) {
        // Ignored when there is no list view or no adapter, and in that case the previous adapter
        // stays in place.
        if (getListView() != null && adapter != null) {
            this.adapter = adapter;
            this.adapter.setOwnerLayout(this);
            getListView().setAdapter(this.adapter);
        }
    }
}
