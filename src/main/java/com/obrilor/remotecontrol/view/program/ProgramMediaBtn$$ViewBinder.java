/*
 * Binds ProgramMediaBtn's three view fields: bind looks each required view up by id in source and
 * casts it to the field's type, and unbind nulls the same fields. The quoted field names only
 * label the lookups for error messages.
 */
package com.obrilor.remotecontrol.view.program;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.IconFontTextView;

public class ProgramMediaBtn$$ViewBinder<T extends ProgramMediaBtn> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mediadetail_btn_img, "field 'mImg'");
    target.mImg = (IconFontTextView) finder.castView(view, R.id.mediadetail_btn_img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.mediadetail_btn_text, "field 'mText'");
    target.mText = (TextView) finder.castView(view, R.id.mediadetail_btn_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.mediadetail_btn_layout, "field 'mLayout'");
    target.mLayout = (RelativeLayout) finder.castView(view, R.id.mediadetail_btn_layout, "field 'mLayout'");
  }

  /**
   * After unbind, ProgramMediaBtn's null checks turn its view setters into no-ops.
   */
  @Override public void unbind(final T target) {
    target.mImg = null;
    target.mText = null;
    target.mLayout = null;
  }
}
