package com.obrilor.remotecontrol.tools.screencast.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Binds the row, its four thumbnail slots and its title from each item view. Every id is required,
 * so a row layout missing any of them fails here at bind time, before the adapter uses the field.
 */
public class ImageCatalogActivity$ImageDirAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageCatalogActivity.ImageDirAdapter.ViewHolder target;

  @UiThread
  public ImageCatalogActivity$ImageDirAdapter$ViewHolder_ViewBinding(ImageCatalogActivity.ImageDirAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'item'", RelativeLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageCatalogActivity.ImageDirAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.title = null;
  }
}
