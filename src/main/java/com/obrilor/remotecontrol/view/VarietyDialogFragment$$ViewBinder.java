package com.obrilor.remotecontrol.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * findRequiredView fails when the layout lacks variety_list. unbind clears mList, so it must not
 * be used after onDestroyView.
 */
public class VarietyDialogFragment$$ViewBinder<T extends VarietyDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.variety_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.variety_list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
