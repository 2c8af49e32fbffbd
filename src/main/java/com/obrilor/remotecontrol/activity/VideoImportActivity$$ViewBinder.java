/*
 * ButterKnife view binder for VideoImportActivity. bind finds the title and right text views, the
 * grid RecyclerView, the swipe-refresh layout and the header bar in the source, assigns them to
 * the activity, and wires the back button to the activity's onClick. unbind nulls the five
 * assigned fields.
 */
package com.obrilor.remotecontrol.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class VideoImportActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.VideoImportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.greetingcard_textview_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.greetingcard_textview_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mRight'");
    target.mRight = finder.castView(view, R.id.greetingcard_textview_right, "field 'mRight'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refreshlayout, "field 'mRefreshlayout'");
    target.mRefreshlayout = finder.castView(view, R.id.swipe_refreshlayout, "field 'mRefreshlayout'");
    // The header bar is stored uncast as a plain View.
    view = finder.findRequiredView(source, R.id.head_bar, "field 'topView'");
    target.topView = view;
    // The back button is bound only for its click, so there is no field to fill; the clicked view
    // is passed on so onClick can switch on its id.
    view = finder.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only field references are cleared here; the back button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRight = null;
    target.mRecyclerView = null;
    target.mRefreshlayout = null;
    target.topView = null;
  }
}
