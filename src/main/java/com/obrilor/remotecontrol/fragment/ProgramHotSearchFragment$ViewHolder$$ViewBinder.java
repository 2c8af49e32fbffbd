/*
 * Finds the name text and the delete button of one search-history row by id in the row view, and
 * stores them in a ViewHolder. unbind sets both fields back to null.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramHotSearchFragment$ViewHolder$$ViewBinder<T extends ProgramHotSearchFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the row view that is inflated from the history item layout.
    view = finder.findRequiredView(source, R.id.tvprogram_searchhistory_listitem_textview, "field 'mName'");
    target.mName = finder.castView(view, R.id.tvprogram_searchhistory_listitem_textview, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tvprogram_searchhistory_listitem_clear, "field 'mClearBtn'");
    target.mClearBtn = finder.castView(view, R.id.tvprogram_searchhistory_listitem_clear, "field 'mClearBtn'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mClearBtn = null;
  }
}
