/*
 * Binds the single item_tv_detail_layout view of one action row to TvDetailViewHolder's field,
 * searching under source, which the holder passes as its item view, and clears the field on
 * unbind.
 */
package com.obrilor.remotecontrol.tv.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class TvDetailActivity$TvDetailAdapter$TvDetailViewHolder$$ViewBinder<T extends TvDetailActivity.TvDetailAdapter.TvDetailViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_tv_detail_layout, "field 'itemTvDetailLayout'");
        target.itemTvDetailLayout = finder.castView(view, R.id.item_tv_detail_layout, "field 'itemTvDetailLayout'");
    }

    @Override
    public void unbind(T target) {
        target.itemTvDetailLayout = null;
    }
}
