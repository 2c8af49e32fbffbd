/*
 * Binds the five views of one tile in the TV grid to TvInfoViewHolder's fields, searching under
 * source, which the holder passes as its item view, and nulls them on unbind. Each lookup is
 * required and is cast to the field's declared type.
 */
package com.obrilor.remotecontrol.tv.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class TvDetailActivity$TvInfoViewHolder$$ViewBinder<T extends TvDetailActivity.TvInfoViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_image, "field 'tvImage'");
        target.tvImage = finder.castView(view, R.id.tv_image, "field 'tvImage'");
        view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
        target.tvSelected = finder.castView(view, R.id.tv_selected, "field 'tvSelected'");
        view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel'");
        target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
        view = finder.findRequiredView(source, R.id.tv_btn, "field 'tvBtn'");
        target.tvBtn = finder.castView(view, R.id.tv_btn, "field 'tvBtn'");
        // tv_name is also the id of the activity's title, but this lookup starts from the tile's
        // item view, so it finds the tile's own label.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    }

    @Override
    public void unbind(T target) {
        target.tvImage = null;
        target.tvSelected = null;
        target.tvModel = null;
        target.tvBtn = null;
        target.tvName = null;
    }
}
