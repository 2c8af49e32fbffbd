/*
 * Connects the views of an inflated episode-info layout to the fields of a
 * TVProgramEpisodeInfoLayout, and drops them again. bind finds each id with findRequiredView,
 * casts the view to the field's type and stores it. unbind sets the same four fields to null, so
 * the fields can only be read between bind and unbind.
 */
package com.obrilor.remotecontrol.view.program;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class TVProgramEpisodeInfoLayout$$ViewBinder<T extends TVProgramEpisodeInfoLayout> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_eposide_num, "field 'mUpdateTextView'");
        target.mUpdateTextView = finder.castView(view, R.id.tvprogram_mediadetail_eposide_num, "field 'mUpdateTextView'");
        view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_eposide_menu, "field 'mScrollMenu'");
        target.mScrollMenu = finder.castView(view, R.id.tvprogram_mediadetail_eposide_menu, "field 'mScrollMenu'");
        view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_eposide_gridview, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.tvprogram_mediadetail_eposide_gridview, "field 'mGridView'");
        // The description names both the field and the click method, so an error for a missing
        // view mentions both. The same view then gets a MoreClickListener built from this binder
        // and the target.
        view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_eposide_more, "field 'mMore' and method 'onViewClicked'");
        target.mMore = finder.castView(view, R.id.tvprogram_mediadetail_eposide_more, "field 'mMore'");
        view.setOnClickListener(new MoreClickListener(this, target));
    }

    @Override public void unbind(T target) {
        target.mUpdateTextView = null;
        target.mScrollMenu = null;
        target.mGridView = null;
        target.mMore = null;
    }
}
