/*
 * Attaches the recent-calls fragment's slide-delete list after inflation. bind stores the view
 * with id vc_recent_calls_listlayout in mListlayout and fails if the layout lacks it. unbind nulls
 * the field.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;

public class VideoCallRecentCallsFragment$$ViewBinder<T extends VideoCallRecentCallsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vc_recent_calls_listlayout, "field 'mListlayout'");
    target.mListlayout = finder.castView(view, R.id.vc_recent_calls_listlayout, "field 'mListlayout'");
  }

  @Override
  public void unbind(T target) {
    target.mListlayout = null;
  }
}
