/*
 * Connects the seven view fields of MediaViewBinder.ViewHolder to the views of one inflated poster
 * item, and later releases them. The constructor looks up each field by its resource id inside the
 * given root view. unbind then clears them all, and it can run only once per instance.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;

public class MediaViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MediaViewBinder.ViewHolder viewHolder;

  @UiThread
  public MediaViewBinder$ViewHolder_ViewBinding(MediaViewBinder.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view has another type. The layout must therefore contain all seven ids with matching
    // classes.
    viewHolder.mLayout = Utils.findRequiredViewAsType(view, R.id.ripple_view, "field 'mLayout'", CustomRippleView.class);
    viewHolder.mCorner = Utils.findRequiredViewAsType(view, R.id.recommend_corner, "field 'mCorner'", ImageView.class);
    viewHolder.mImg = Utils.findRequiredViewAsType(view, R.id.recommend_top_img, "field 'mImg'", ImageView.class);
    viewHolder.mName = Utils.findRequiredViewAsType(view, R.id.recommend_top_name, "field 'mName'", TextView.class);
    viewHolder.mPlayBtn = Utils.findRequiredViewAsType(view, R.id.recommend_play_btn, "field 'mPlayBtn'", Button.class);
    viewHolder.mScoreBg = Utils.findRequiredViewAsType(view, R.id.rl_score_bg, "field 'mScoreBg'", RelativeLayout.class);
    viewHolder.mScore = Utils.findRequiredViewAsType(view, R.id.tv_score, "field 'mScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaViewBinder.ViewHolder viewHolder = this.viewHolder;
    // A second unbind throws here, because the holder reference was set to null on the first call.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    viewHolder.mLayout = null;
    viewHolder.mCorner = null;
    viewHolder.mImg = null;
    viewHolder.mName = null;
    viewHolder.mPlayBtn = null;
    viewHolder.mScoreBg = null;
    viewHolder.mScore = null;
  }
}
