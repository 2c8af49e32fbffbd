/*
 * Fills VideoDetailViewBinder.ViewHolder's title and two play labels from the inflated detail item
 * by resource id, and sets them to null again on unbind.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VideoDetailViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private VideoDetailViewBinder.ViewHolder viewHolder;

  @UiThread
  public VideoDetailViewBinder$ViewHolder_ViewBinding(VideoDetailViewBinder.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    viewHolder.title = Utils.findRequiredViewAsType(view, R.id.tv_media_name, "field 'title'", TextView.class);
    // Both play views are looked up as TextView, so a Button in the layout also passes this check,
    // because Button extends TextView.
    viewHolder.tvPlay = Utils.findRequiredViewAsType(view, R.id.btn_tv_play, "field 'tvPlay'", TextView.class);
    viewHolder.remotePlay = Utils.findRequiredViewAsType(view, R.id.btn_remote_play, "field 'remotePlay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailViewBinder.ViewHolder viewHolder = this.viewHolder;
    // Unbinding twice throws, since the holder reference is cleared on the first call.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    viewHolder.title = null;
    viewHolder.tvPlay = null;
    viewHolder.remotePlay = null;
  }
}
