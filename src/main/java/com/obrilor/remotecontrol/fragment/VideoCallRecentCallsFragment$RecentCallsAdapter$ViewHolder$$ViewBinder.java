/*
 * Fills a recent-calls row holder from its inflated item view. bind looks up the name, status
 * icon, model and time views and stores them in the holder's fields. unbind nulls all four.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.IconFontTextView;

public class VideoCallRecentCallsFragment$RecentCallsAdapter$ViewHolder$$ViewBinder<T extends VideoCallRecentCallsFragment.RecentCallsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description when the item layout lacks that id, so
    // the layout must keep all four ids.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.vc_recent_calls_img, "field 'vcRecentCallsImg'");
    target.vcRecentCallsImg = finder.castView(view, R.id.vc_recent_calls_img, "field 'vcRecentCallsImg'");
    view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel'");
    target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
    view = finder.findRequiredView(source, R.id.vc_recent_calls_time, "field 'vcRecentCallsTime'");
    target.vcRecentCallsTime = finder.castView(view, R.id.vc_recent_calls_time, "field 'vcRecentCallsTime'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the row's views from the holder.
    target.tvName = null;
    target.vcRecentCallsImg = null;
    target.tvModel = null;
    target.vcRecentCallsTime = null;
  }
}
