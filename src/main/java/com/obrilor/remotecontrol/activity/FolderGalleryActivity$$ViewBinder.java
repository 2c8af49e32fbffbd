/*
 * Binds FolderGalleryActivity's back button, swipe container, recycler view, head bar and title to
 * views found in the source. Clicks on the head bar's right button go to onCancelBtnClick through
 * a debouncing listener. The left button is only stored as a field, and the activity sets its
 * click handling itself. unbind nulls all five fields and leaves the right button's listener in
 * place.
 */
package com.obrilor.remotecontrol.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class FolderGalleryActivity$$ViewBinder<T extends FolderGalleryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_head_bar_left, "field 'mBackBtn'");
        target.mBackBtn = finder.castView(view, R.id.btn_head_bar_left, "field 'mBackBtn'");
        view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
        target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
        // mTopView is declared as a plain View, so the found view is stored without castView.
        target.mTopView = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.btn_head_bar_right, "method 'onCancelBtnClick'");
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one
        // rapid double tap calls onCancelBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onCancelBtnClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mBackBtn = null;
        target.swipeContainer = null;
        target.mRecyclerView = null;
        target.mTopView = null;
        target.mTitle = null;
    }
}
