/*
 * Fills the six view fields of a VideoImportViewHolder from an item view and clears them again in
 * unbind. Each lookup throws an exception naming the field if the id is missing or the view has
 * the wrong type. No click listeners are bound here.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VideoImportActivity$VideoImportAdapter$VideoImportViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; unbind throws when it is already null.
   */
  private VideoImportActivity.VideoImportAdapter.VideoImportViewHolder target;

  @UiThread
  public VideoImportActivity$VideoImportAdapter$VideoImportViewHolder_ViewBinding(VideoImportActivity.VideoImportAdapter.VideoImportViewHolder target, View source) {
    this.target = target;

    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.rlVideoContent = Utils.findRequiredViewAsType(source, R.id.rl_video_content, "field 'rlVideoContent'", RelativeLayout.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.videoSize = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'videoSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoImportActivity.VideoImportAdapter.VideoImportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw at the check above.
    this.target = null;

    target.ivThumbnail = null;
    target.ivSelect = null;
    target.rlVideoContent = null;
    target.tvVideoName = null;
    target.tvTime = null;
    target.videoSize = null;
  }
}
