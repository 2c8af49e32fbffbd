/*
 * Fills the five view fields of a VarietyViewHolder from a variety item view: image, update-time
 * text, selection image, description and the RippleView layout. Each goes through findRequiredView
 * and then castView to the field's type. unbind nulls the same five fields. The holder's
 * episodeNum is not touched here, because the adapter sets it while binding.
 */
package com.obrilor.remotecontrol.view.program;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class TVProgramEpisodeInfoLayout$VarietyViewHolder$$ViewBinder<T extends TVProgramEpisodeInfoLayout.VarietyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.variety_img, "field 'mImg'");
        target.mImg = finder.castView(view, R.id.variety_img, "field 'mImg'");
        view = finder.findRequiredView(source, R.id.variety_update_time, "field 'mUpdateTime'");
        target.mUpdateTime = finder.castView(view, R.id.variety_update_time, "field 'mUpdateTime'");
        view = finder.findRequiredView(source, R.id.variety_select, "field 'mSelectImg'");
        target.mSelectImg = finder.castView(view, R.id.variety_select, "field 'mSelectImg'");
        view = finder.findRequiredView(source, R.id.variety_desc, "field 'mDesc'");
        target.mDesc = finder.castView(view, R.id.variety_desc, "field 'mDesc'");
        // variety_layout must be a RippleView in the item layout, because castView converts the
        // view to the declared field type.
        view = finder.findRequiredView(source, R.id.variety_layout, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.variety_layout, "field 'mLayout'");
    }

    @Override public void unbind(T target) {
        target.mImg = null;
        target.mUpdateTime = null;
        target.mSelectImg = null;
        target.mDesc = null;
        target.mLayout = null;
    }
}
