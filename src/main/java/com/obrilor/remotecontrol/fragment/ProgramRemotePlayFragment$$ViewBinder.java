/*
 * Looks up the four views of the remote-play list screen by resource id and writes them into the
 * fragment's fields, then clears those fields again when the view is torn down.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;
import com.obrilor.remotecontrol.view.LoadMoreRefreshLayout;

public class ProgramRemotePlayFragment$$ViewBinder<T extends ProgramRemotePlayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_result_text, "field 'mNoresultText'");
    target.mNoresultText = finder.<TextView>castView(view, R.id.no_result_text, "field 'mNoresultText'");
    view = finder.findRequiredView(source, R.id.no_result_layout, "field 'mNoresultLayout'");
    target.mNoresultLayout = finder.<LinearLayout>castView(view, R.id.no_result_layout, "field 'mNoresultLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_listlayout, "field 'mListLayout'");
    target.mListLayout = finder.<ComSlideDeleteList>castView(view, R.id.tvprogram_remoteplay_listlayout, "field 'mListLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_refreshlayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<LoadMoreRefreshLayout>castView(view, R.id.tvprogram_remoteplay_refreshlayout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mNoresultText = null;
    target.mNoresultLayout = null;
    target.mListLayout = null;
    target.mRefreshLayout = null;
  }
}
