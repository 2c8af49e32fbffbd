/*
 * Links the seven fields of ProgramCategoryBinder.ViewHolder to the views of a category grid item
 * by resource id, and releases them on unbind. The constructor must run before any field is read,
 * and unbind may run only once. Both touch the same seven fields in the same order.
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

public class ProgramCategoryBinder$ViewHolder_ViewBinding implements Unbinder {
  private ProgramCategoryBinder.ViewHolder viewHolder;

  @UiThread
  public ProgramCategoryBinder$ViewHolder_ViewBinding(ProgramCategoryBinder.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    // Each required lookup throws with the quoted field name if its id is missing under the root
    // view or the view's class differs.
    viewHolder.mLayout = Utils.findRequiredViewAsType(view, R.id.tv_special_gradviewlayout, "field 'mLayout'", CustomRippleView.class);
    viewHolder.mCorner = Utils.findRequiredViewAsType(view, R.id.tv_special_gradview_item_corner, "field 'mCorner'", ImageView.class);
    viewHolder.mImageView = Utils.findRequiredViewAsType(view, R.id.tv_special_gradview_item_img, "field 'mImageView'", ImageView.class);
    viewHolder.mName = Utils.findRequiredViewAsType(view, R.id.tv_special_gradview_item_name, "field 'mName'", TextView.class);
    viewHolder.mPlayBtn = Utils.findRequiredViewAsType(view, R.id.btn_tv_play, "field 'mPlayBtn'", Button.class);
    viewHolder.mScoreBg = Utils.findRequiredViewAsType(view, R.id.rl_score_bg, "field 'mScoreBg'", RelativeLayout.class);
    viewHolder.mScore = Utils.findRequiredViewAsType(view, R.id.tv_score, "field 'mScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramCategoryBinder.ViewHolder viewHolder = this.viewHolder;
    // Guards against a second unbind, since the stored holder is null after the first call.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder.
    this.viewHolder = null;
    viewHolder.mLayout = null;
    viewHolder.mCorner = null;
    viewHolder.mImageView = null;
    viewHolder.mName = null;
    viewHolder.mPlayBtn = null;
    viewHolder.mScoreBg = null;
    viewHolder.mScore = null;
  }
}
