/*
 * Looks up the four views of one recent-call row by id inside the row's view and stores them in
 * the given ViewHolder's fields, then sets them to null again on unbind. The ViewHolder
 * constructor binds once per inflated row, so each instance serves a single holder.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.IconFontTextView;

public class VideoCallRecentCallsFragment$RecentCallsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoCallRecentCallsFragment.RecentCallsAdapter.ViewHolder target;

  @UiThread
  public VideoCallRecentCallsFragment$RecentCallsAdapter$ViewHolder_ViewBinding(final VideoCallRecentCallsFragment.RecentCallsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from the row layout or the view is
    // not of the requested class; the quoted field name is used in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.vcRecentCallsImg = Utils.findRequiredViewAsType(source, R.id.vc_recent_calls_img, "field 'vcRecentCallsImg'", IconFontTextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.vcRecentCallsTime = Utils.findRequiredViewAsType(source, R.id.vc_recent_calls_time, "field 'vcRecentCallsTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallRecentCallsFragment.RecentCallsAdapter.ViewHolder target = this.target;
    // The target reference is the only state, so a second unbind finds null and fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.vcRecentCallsImg = null;
    target.tvModel = null;
    target.vcRecentCallsTime = null;
  }
}
