/*
 * Connects the activity's list and root layout to its fields: bind finds each required view by
 * resource ID and casts it in, and unbind nulls both, which the activity's network callbacks check
 * before touching the list.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramSpecialListActivity$$ViewBinder<T extends ProgramSpecialListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_special_gridview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.tvprogram_special_gridview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tvprogram_special_layout, "field 'mSpecialLayout'");
    target.mSpecialLayout = finder.castView(view, R.id.tvprogram_special_layout, "field 'mSpecialLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSpecialLayout = null;
  }
}
