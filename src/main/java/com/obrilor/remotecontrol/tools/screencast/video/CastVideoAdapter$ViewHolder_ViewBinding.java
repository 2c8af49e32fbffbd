/*
 * Fills the five view fields of a CastVideoAdapter row holder from the row's inflated view and
 * nulls them again in unbind. Each lookup is required, so the item layout must contain every id or
 * construction fails with that field's description.
 */
package com.obrilor.remotecontrol.tools.screencast.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class CastVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CastVideoAdapter.ViewHolder target;

  @UiThread
  public CastVideoAdapter$ViewHolder_ViewBinding(CastVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.rlVideoContent = Utils.findRequiredViewAsType(source, R.id.rl_video_content, "field 'rlVideoContent'", LinearLayout.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CastVideoAdapter.ViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views.
    target.ivThumbnail = null;
    target.ivSelect = null;
    target.rlVideoContent = null;
    target.tvVideoName = null;
    target.tvTime = null;
  }
}
