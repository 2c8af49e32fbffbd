/*
 * Fills ProgramMediaBtn's three bound view fields from a source view and clears them again on
 * unbind.
 */
package com.obrilor.remotecontrol.widget.program;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.IconFontTextView;

public class ProgramMediaBtn_ViewBinding implements Unbinder {
  private ProgramMediaBtn target;

  @UiThread
  public ProgramMediaBtn_ViewBinding(ProgramMediaBtn target) {
    // Uses the button itself as the view to search, since it holds the inflated layout.
    this(target, target);
  }

  @UiThread
  public ProgramMediaBtn_ViewBinding(ProgramMediaBtn target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that message.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.mediadetail_btn_img, "field 'mImg'", IconFontTextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.mediadetail_btn_text, "field 'mText'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mediadetail_btn_layout, "field 'mLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramMediaBtn target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind fail fast instead of clearing the fields
    // twice.
    this.target = null;

    target.mImg = null;
    target.mText = null;
    target.mLayout = null;
  }
}
