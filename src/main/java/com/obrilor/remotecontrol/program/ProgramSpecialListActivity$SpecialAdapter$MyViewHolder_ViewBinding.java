/*
 * Fills the view fields of one row holder in the special-topic list from that row's inflated view,
 * and clears them again on unbind. The holder's constructor triggers this through
 * ButterKnife.bind, so each holder is bound once when it is created and keeps those views as it is
 * recycled. No listeners are attached here, because the adapter sets them each time it binds a
 * row.
 */
package com.obrilor.remotecontrol.program;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.IconFontTextView;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;

public class ProgramSpecialListActivity$SpecialAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ProgramSpecialListActivity.SpecialAdapter.MyViewHolder target;

  @UiThread
  public ProgramSpecialListActivity$SpecialAdapter$MyViewHolder_ViewBinding(ProgramSpecialListActivity.SpecialAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws when the row is
    // created, naming the field in the message, instead of leaving a null for onBindViewHolder to
    // hit.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.tv_special_gradview_layout, "field 'mLayout'", CustomRippleView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.tv_special_gradview_item_img, "field 'mImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_special_gradview_item_name, "field 'mNameTextView'", TextView.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.tv_special_gradview_item_btnlayout, "field 'mBtnLayout'", LinearLayout.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.tv_special_gradview_item_playbtn, "field 'mPlayBtn'", Button.class);
    target.mVodBtn = Utils.findRequiredViewAsType(source, R.id.tv_special_gradview_item_remoteplaybtn, "field 'mVodBtn'", Button.class);
    target.mCollectLayout = Utils.findRequiredViewAsType(source, R.id.tv_special_gradview_item_collect_layout, "field 'mCollectLayout'", RelativeLayout.class);
    target.mCollectBtn = Utils.findRequiredViewAsType(source, R.id.tv_special_gradview_item_collect, "field 'mCollectBtn'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramSpecialListActivity.SpecialAdapter.MyViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mImageView = null;
    target.mNameTextView = null;
    target.mBtnLayout = null;
    target.mPlayBtn = null;
    target.mVodBtn = null;
    target.mCollectLayout = null;
    target.mCollectBtn = null;
  }
}
