package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Fills ViewHolder fields from the row view by id.
 */
public class GreetingCardTemplateFragment$ViewHolder$$ViewBinder<T extends GreetingCardTemplateFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id fails and reports the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.greetingcard_selecttemplate_gridview_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.greetingcard_selecttemplate_gridview_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.greetingcard_selecttemplate_frame, "field 'mFrameImageView'");
    target.mFrameImageView = finder.castView(view, R.id.greetingcard_selecttemplate_frame, "field 'mFrameImageView'");
    view = finder.findRequiredView(source, R.id.greetingcard_selecttemplate_name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.greetingcard_selecttemplate_name, "field 'mNameTextView'");
  }

  /**
   * Clears the fields so the holder no longer references the row's views.
   */
  @Override public void unbind(final T target) {
    target.mImageView = null;
    target.mFrameImageView = null;
    target.mNameTextView = null;
  }
}
