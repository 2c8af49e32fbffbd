package com.obrilor.remotecontrol.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class AppFragment$$ViewBinder<T extends AppFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the layout lacks the id, and castView converts to the field's
   * declared type. mNewFileMark is a plain View, so it needs no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_web_search, "field 'mWebSearch'");
    target.mWebSearch = finder.castView(view, R.id.ll_web_search, "field 'mWebSearch'");
    view = finder.findRequiredView(source, R.id.ll_local_search, "field 'mLocalSearch'");
    target.mLocalSearch = finder.castView(view, R.id.ll_local_search, "field 'mLocalSearch'");
    view = finder.findRequiredView(source, R.id.app_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.app_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.app_listview_layout, "field 'mListViewLayout'");
    target.mListViewLayout = finder.castView(view, R.id.app_listview_layout, "field 'mListViewLayout'");
    view = finder.findRequiredView(source, R.id.app_tips_layout, "field 'mTipsLayout'");
    target.mTipsLayout = finder.castView(view, R.id.app_tips_layout, "field 'mTipsLayout'");
    view = finder.findRequiredView(source, R.id.app_new_loadfile_mark, "field 'mNewFileMark'");
    target.mNewFileMark = view;
  }

  /**
   * Clears every bound field so the fragment holds no views after onDestroyView. Later access sees
   * null.
   */
  @Override public void unbind(T target) {
    target.mWebSearch = null;
    target.mLocalSearch = null;
    target.mListView = null;
    target.mListViewLayout = null;
    target.mTipsLayout = null;
    target.mNewFileMark = null;
  }
}
