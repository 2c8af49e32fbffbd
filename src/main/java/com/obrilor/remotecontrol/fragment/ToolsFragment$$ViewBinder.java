/*
 * Connects ToolsFragment's annotated view fields to views found in its inflated layout and wires
 * the connect-status icon's click, then nulls those fields on unbind. bind must run before the
 * fields are used, and a required view absent from the layout makes findRequiredView throw with
 * the quoted field description.
 */
package com.obrilor.remotecontrol.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ToolStatusItem;

public class ToolsFragment$$ViewBinder<T extends ToolsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the mIvConnectStatus field and the click listener set below.
    view = (View) finder.findRequiredView(source, R.id.iv_connect_status, "field 'mIvConnectStatus' and method 'onConnectIconClick'");
    target.mIvConnectStatus = (ImageView) finder.castView(view, R.id.iv_connect_status, "field 'mIvConnectStatus'");
    // The debouncing listener drops rapid repeat clicks before forwarding to onConnectIconClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConnectIconClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tools_recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.tools_recycle_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.tools_statuslayout, "field 'mStatuslayout'");
    target.mStatuslayout = (ToolStatusItem) finder.castView(view, R.id.tools_statuslayout, "field 'mStatuslayout'");
  }

  /**
   * Nulls the view references so the retained fragment keeps no views from a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mIvConnectStatus = null;
    target.mRecyclerView = null;
    target.mStatuslayout = null;
  }
}
