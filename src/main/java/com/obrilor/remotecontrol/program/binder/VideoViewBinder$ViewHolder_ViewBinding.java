/*
 * Assigns the five view fields of VideoViewBinder.ViewHolder from a short-video item by resource
 * id: the clickable item row, media image, play count, duration and name. unbind clears them
 * again.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VideoViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private VideoViewBinder.ViewHolder viewHolder;

  @UiThread
  public VideoViewBinder$ViewHolder_ViewBinding(VideoViewBinder.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // Required lookups throw with the field name in the message when an id is missing or the view
    // has another class. A layout change therefore shows up when the holder is built.
    viewHolder.item = Utils.findRequiredViewAsType(view, R.id.view_item, "field 'item'", LinearLayout.class);
    viewHolder.mediaIcon = Utils.findRequiredViewAsType(view, R.id.iv_media, "field 'mediaIcon'", ImageView.class);
    viewHolder.hot = Utils.findRequiredViewAsType(view, R.id.tv_hot, "field 'hot'", TextView.class);
    viewHolder.duration = Utils.findRequiredViewAsType(view, R.id.tv_duration, "field 'duration'", TextView.class);
    viewHolder.mediaName = Utils.findRequiredViewAsType(view, R.id.tv_media_name, "field 'mediaName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewBinder.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      // A repeated unbind ends here with an exception.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    viewHolder.item = null;
    viewHolder.mediaIcon = null;
    viewHolder.hot = null;
    viewHolder.duration = null;
    viewHolder.mediaName = null;
  }
}
