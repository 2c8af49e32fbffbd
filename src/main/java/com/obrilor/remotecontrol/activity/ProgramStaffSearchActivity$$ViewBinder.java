package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramStaffSearchActivity$$ViewBinder<T extends ProgramStaffSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_staffsearch_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.tvprogram_staffsearch_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tvprogram_staffsearch_layout, "field 'mStaffsearchLayout'");
    target.mStaffsearchLayout = finder.castView(view, R.id.tvprogram_staffsearch_layout, "field 'mStaffsearchLayout'");
  }

  /**
   * Drops the view references so they are not used after unbinding.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mStaffsearchLayout = null;
  }
}
