/*
 * Looks up each of the five views that ProgramHotSearchFragment marks with @Bind, finding them by
 * resource id in the given source. Each view is cast to its field's type and stored in the target
 * fragment. unbind sets the same five fields back to null, so the fragment keeps no reference to a
 * destroyed view tree.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.FlowLayout;

public class ProgramHotSearchFragment$$ViewBinder<T extends ProgramHotSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the source, so
    // every one of these ids must exist in the layout passed to ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.tvprogram_fragment_history_listlayout, "field 'mSearchHistoryListLayout'");
    target.mSearchHistoryListLayout = finder.castView(view, R.id.tvprogram_fragment_history_listlayout, "field 'mSearchHistoryListLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_fragment_historylayout, "field 'mSearchHistoryLayout'");
    target.mSearchHistoryLayout = finder.castView(view, R.id.tvprogram_fragment_historylayout, "field 'mSearchHistoryLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_fragment_flowlayout, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.tvprogram_fragment_flowlayout, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_fragment_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.tvprogram_fragment_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tvprogram_fragment_history_clear, "field 'mClearAllHistoryBtn'");
    target.mClearAllHistoryBtn = finder.castView(view, R.id.tvprogram_fragment_history_clear, "field 'mClearAllHistoryBtn'");
  }

  /**
   * Called from ButterKnife.unbind in the fragment's onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mSearchHistoryListLayout = null;
    target.mSearchHistoryLayout = null;
    target.mFlowLayout = null;
    target.mScrollView = null;
    target.mClearAllHistoryBtn = null;
  }
}
