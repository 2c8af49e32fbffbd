/*
 * Wires an AlbumViewHolder to its item layout: the constructor finds the image view and the two
 * relative layouts by id inside the given root view and stores them in the holder's fields, and
 * unbind later clears those fields.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class AlbumViewBinder$AlbumViewHolder_ViewBinding implements Unbinder {
  private AlbumViewBinder.AlbumViewHolder target;

  @UiThread
  public AlbumViewBinder$AlbumViewHolder_ViewBinding(AlbumViewBinder.AlbumViewHolder target,
      View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.family_anniversary_album_img, "field 'mImg'", ImageView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.family_anniversary_album_layout, "field 'mLayout'", RelativeLayout.class);
    target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.family_anniversary_album_add_layout, "field 'mAddLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumViewBinder.AlbumViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mLayout = null;
    target.mAddLayout = null;
  }
}
