package com.obrilor.remotecontrol.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class VarietyDialogFragment$VarietyViewHolder$$ViewBinder<T extends VarietyDialogFragment.VarietyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All five views are required. Binding fails if item_list_variety is missing any of these ids or
   * has one of a different type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.variety_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.variety_img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.variety_update_time, "field 'mUpdateTime'");
    target.mUpdateTime = finder.castView(view, R.id.variety_update_time, "field 'mUpdateTime'");
    view = finder.findRequiredView(source, R.id.variety_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.variety_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.variety_select, "field 'mSelectImg'");
    target.mSelectImg = finder.castView(view, R.id.variety_select, "field 'mSelectImg'");
    view = finder.findRequiredView(source, R.id.variety_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.variety_layout, "field 'mLayout'");
  }

  /**
   * Every field is cleared here, so a holder must not be bound again after it has been unbound.
   */
  @Override public void unbind(T target) {
    target.mImg = null;
    target.mUpdateTime = null;
    target.mDesc = null;
    target.mSelectImg = null;
    target.mLayout = null;
  }
}
