/*
 * ButterKnife binder for RendererDialogFragment. bind finds the wifi label, renderer list and
 * refresh button in the inflated view by id, casts each into the fragment's field, and wires the
 * refresh button to onRefreshBtnClick. unbind nulls the three fields so the fragment stops holding
 * the views.
 */
package com.obrilor.remotecontrol.screencast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class RendererDialogFragment$$ViewBinder<T extends RendererDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_current_wifi, "field 'mTvWifi'");
        target.mTvWifi = finder.castView(view, R.id.tv_current_wifi, "field 'mTvWifi'");
        view = finder.findRequiredView(source, R.id.list_view_render, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.list_view_render, "field 'mRecyclerView'");
        // findRequiredView throws when the id is absent from the layout, and its message includes
        // this description of the field and method.
        view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mRefreshBtn' and method 'onRefreshBtnClick'");
        target.mRefreshBtn = finder.castView(view, R.id.btn_refresh, "field 'mRefreshBtn'");
        // DebouncingOnClickListener ignores a further click until the current one has been
        // handled, so a quick double tap reaches onRefreshBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefreshBtnClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvWifi = null;
        target.mRecyclerView = null;
        target.mRefreshBtn = null;
    }
}
