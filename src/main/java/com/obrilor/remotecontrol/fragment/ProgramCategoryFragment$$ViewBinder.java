/*
 * Binds the fragment's one list field: bind finds the view by its id in the source and assigns it,
 * and fails if the view is missing. Unbind sets the field back to null.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramCategoryFragment$$ViewBinder<T extends com.obrilor.remotecontrol.fragment.ProgramCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.programentrance_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.programentrance_recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
