package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;
import com.obrilor.remotecontrol.view.LoadMoreRefreshLayout;

/**
 * Fills the fragment's four bound fields from the inflated view. Each lookup is required, so a
 * layout missing one of these ids fails here instead of leaving a null field.
 */
public class ProgramPlayRecordFragment$$ViewBinder<T extends com.obrilor.remotecontrol.fragment.ProgramPlayRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_playrecord_listlayout, "field 'mListlayout'");
    target.mListlayout = finder.<ComSlideDeleteList>castView(view, R.id.tvprogram_playrecord_listlayout, "field 'mListlayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_playrecord_refreshlayout, "field 'mRefreshlayout'");
    target.mRefreshlayout = finder.<LoadMoreRefreshLayout>castView(view, R.id.tvprogram_playrecord_refreshlayout, "field 'mRefreshlayout'");
    view = finder.findRequiredView(source, R.id.no_result_text, "field 'mNoresultText'");
    target.mNoresultText = finder.<TextView>castView(view, R.id.no_result_text, "field 'mNoresultText'");
    view = finder.findRequiredView(source, R.id.no_result_layout, "field 'mNoresultLayout'");
    target.mNoresultLayout = finder.<LinearLayout>castView(view, R.id.no_result_layout, "field 'mNoresultLayout'");
  }

  /**
   * Sets every field to null; the fragment checks for this in callbacks that arrive late.
   */
  @Override public void unbind(T target) {
    target.mListlayout = null;
    target.mRefreshlayout = null;
    target.mNoresultText = null;
    target.mNoresultLayout = null;
  }
}
