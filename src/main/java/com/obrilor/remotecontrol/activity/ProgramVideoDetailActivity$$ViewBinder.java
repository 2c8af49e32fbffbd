/*
 * Wires ProgramVideoDetailActivity's header image, name text and root layout into its fields, and
 * sends taps on both play buttons to its onViewClicked. Each view is fetched with
 * findRequiredView, whose description string names the field or method when the id is missing.
 * unbind later clears the three fields.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class ProgramVideoDetailActivity$$ViewBinder<T extends ProgramVideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_videodetail_header_img, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.tvprogram_videodetail_header_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tvprogram_videodetail_header_name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.tvprogram_videodetail_header_name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_videodetail_layout, "field 'mVideodetailLayout'");
    target.mVideodetailLayout = finder.castView(view, R.id.tvprogram_videodetail_layout, "field 'mVideodetailLayout'");
    // Both buttons share one handler, and the activity tells them apart by view id; the debouncing
    // listener drops a click that arrives before the previous one has been handled.
    view = finder.findRequiredView(source, R.id.tvprogram_videodetail_header_playbtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvprogram_videodetail_header_remoteplaybtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mNameTextView = null;
    target.mVideodetailLayout = null;
  }
}
