package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Fills ViewHolder fields from the row view by id.
 */
public class GreetingCardTemplateFragment$ViewHolder_ViewBinding implements Unbinder {
  private GreetingCardTemplateFragment.ViewHolder target;

  /**
   * Each lookup is required: a missing id fails and reports the quoted field name.
   */
  @UiThread
  public GreetingCardTemplateFragment$ViewHolder_ViewBinding(GreetingCardTemplateFragment.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.greetingcard_selecttemplate_gridview_image, "field 'mImageView'", ImageView.class);
    target.mFrameImageView = Utils.findRequiredViewAsType(source, R.id.greetingcard_selecttemplate_frame, "field 'mFrameImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.greetingcard_selecttemplate_name, "field 'mNameTextView'", TextView.class);
  }

  /**
   * Clears the fields so the holder no longer references the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    GreetingCardTemplateFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mFrameImageView = null;
    target.mNameTextView = null;
  }
}
