/*
 * Binds and releases the views of one related-media row holder. The constructor looks up each of
 * the eleven views by id in the inflated row and assigns it straight into the holder's fields.
 * unbind releases them again. The holder's constructor calls ButterKnife.bind, which creates this
 * binding, so the fields are filled as soon as the holder exists.
 */
package com.obrilor.remotecontrol.program.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

public class ProgramMediaDetailActivity$MediaDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set to null on unbind, and that null marks the binding as
   * already released.
   */
  private ProgramMediaDetailActivity.MediaDetailAdapter.ViewHolder target;

  @UiThread
  public ProgramMediaDetailActivity$MediaDetailAdapter$ViewHolder_ViewBinding(
      ProgramMediaDetailActivity.MediaDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView fails with an exception naming the field when the id is missing from the
    // row layout. A layout change that drops one of these ids therefore fails at inflation time
    // rather than later with a null field.
    target.mTitleDivider = Utils.findRequiredView(source, R.id.tvprogram_mediadetail_relative_titledivider, "field 'mTitleDivider'");
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_title, "field 'mTitleLayout'", TextView.class);
    target.mLeftImageView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_leftimg, "field 'mLeftImageView'", ImageView.class);
    target.mLeftTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_leftdesc, "field 'mLeftTextView'", TextView.class);
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_leftlayout, "field 'mLeftLayout'", RippleView.class);
    target.mMidImageView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_midimg, "field 'mMidImageView'", ImageView.class);
    target.mMidTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_middesc, "field 'mMidTextView'", TextView.class);
    target.mMidLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_midlayout, "field 'mMidLayout'", RippleView.class);
    target.mRightImageView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_rightimg, "field 'mRightImageView'", ImageView.class);
    target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_rightdesc, "field 'mRightTextView'", TextView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_relative_rightlayout, "field 'mRightLayout'", RippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramMediaDetailActivity.MediaDetailAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing, because the first call left
    // target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the holder stops referencing the row's views after unbinding.
    target.mTitleDivider = null;
    target.mTitleLayout = null;
    target.mLeftImageView = null;
    target.mLeftTextView = null;
    target.mLeftLayout = null;
    target.mMidImageView = null;
    target.mMidTextView = null;
    target.mMidLayout = null;
    target.mRightImageView = null;
    target.mRightTextView = null;
    target.mRightLayout = null;
  }

}
