/*
 * Connects the five views of one TV-picker grid cell to the fields of a TvInfoViewHolder: image,
 * selection mark, model text, tap area and name. The constructor looks each one up by id and type
 * in the given row view. unbind clears the same five fields so the holder stops referencing the
 * views.
 */
package com.obrilor.remotecontrol.user.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TvDetailActivity$TvInfoViewHolder_ViewBinding implements Unbinder {
  private TvDetailActivity.TvInfoViewHolder target;

  @UiThread
  public TvDetailActivity$TvInfoViewHolder_ViewBinding(TvDetailActivity.TvInfoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when the row has no view with that id or the view has another type, so
    // item_tv_detail_tv_list must contain all five.
    target.tvImage = Utils.findRequiredViewAsType(source, R.id.tv_image, "field 'tvImage'", ImageView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", ImageView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvDetailActivity.TvInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvImage = null;
    target.tvSelected = null;
    target.tvModel = null;
    target.tvBtn = null;
    target.tvName = null;
  }
}
