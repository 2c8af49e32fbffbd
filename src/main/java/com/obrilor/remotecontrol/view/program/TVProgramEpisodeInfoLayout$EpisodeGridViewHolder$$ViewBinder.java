/*
 * Fills the four view fields of an EpisodeGridViewHolder from its item view: the selection frame,
 * the episode number text, the mark image and the clickable layout. Each lookup uses
 * findRequiredView, which fails with the given description when an id is absent. castView then
 * converts the view to the field's type, and unbind clears all four fields to null.
 */
package com.obrilor.remotecontrol.view.program;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class TVProgramEpisodeInfoLayout$EpisodeGridViewHolder$$ViewBinder<T extends TVProgramEpisodeInfoLayout.EpisodeGridViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source,
                R.id.tvprogram_mediadetail_eposide_gridview_frame,
                "field 'mImageFrame'");
        target.mImageFrame = finder.castView(view,
                R.id.tvprogram_mediadetail_eposide_gridview_frame,
                "field 'mImageFrame'");

        view = finder.findRequiredView(source,
                R.id.tvprogram_mediadetail_eposide_gridview_num,
                "field 'mEpisodeTextView'");
        target.mEpisodeTextView = finder.castView(view,
                R.id.tvprogram_mediadetail_eposide_gridview_num, "field 'mEpisodeTextView'");
        view = finder.findRequiredView(source,
                R.id.tvprogram_mediadetail_eposide_gridview_mark, "field 'mImageMark'");
        target.mImageMark =
                finder.castView(view,
                        R.id.tvprogram_mediadetail_eposide_gridview_mark, "field 'mImageMark'");
        // grid_layout has no screen prefix, unlike the other ids. It becomes the RelativeLayout
        // that the adapter sets the click listener on.
        view = finder.findRequiredView(source,
                R.id.grid_layout, "field 'mLayout'");
        target.mLayout =
                finder.castView(view, R.id.grid_layout, "field 'mLayout'");
    }

    @Override public void unbind(T target) {
        target.mImageFrame = null;
        target.mEpisodeTextView = null;
        target.mImageMark = null;
        target.mLayout = null;
    }
}
