/*
 * Connects a TVProgramMediaInfoLayout to its inflated view tree. bind looks up each view by
 * resource id and casts it into the matching package-private field of the target. It also attaches
 * debounced click handlers to three buttons, and all three forward to target.onViewClicked. unbind
 * reverses the field part, setting each field back to null so the target no longer holds the
 * views. bind must run after the layout has been inflated into source, because every lookup is
 * required.
 */
package com.obrilor.remotecontrol.view.program;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class TVProgramMediaInfoLayout$$ViewBinder<T extends TVProgramMediaInfoLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each result is stored in a field before
    // the next lookup overwrites it.
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted string names the
    // field in that error. A layout lacking any of these ids therefore stops binding at that point
    // rather than leaving a null field behind.
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_img, "field 'mHeaderImage'");
    target.mHeaderImage = finder.castView(view, R.id.tvprogram_mediadetail_header_img, "field 'mHeaderImage'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_corner, "field 'mCornerImg'");
    target.mCornerImg = finder.castView(view, R.id.tvprogram_mediadetail_header_corner, "field 'mCornerImg'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tvprogram_mediadetail_header_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.tvprogram_mediadetail_header_score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_categories, "field 'mCategories'");
    target.mCategories = finder.castView(view, R.id.tvprogram_mediadetail_header_categories, "field 'mCategories'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_director, "field 'mDirector'");
    target.mDirector = finder.castView(view, R.id.tvprogram_mediadetail_header_director, "field 'mDirector'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.tvprogram_mediadetail_header_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_otherdesc, "field 'mOtherDescTextView'");
    target.mOtherDescTextView = finder.castView(view, R.id.tvprogram_mediadetail_header_otherdesc, "field 'mOtherDescTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_arrowname, "field 'mExpandTextView'");
    target.mExpandTextView = finder.castView(view, R.id.tvprogram_mediadetail_header_arrowname, "field 'mExpandTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.tvprogram_mediadetail_header_arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_arrowlayout, "field 'mArrowLayout'");
    target.mArrowLayout = finder.castView(view, R.id.tvprogram_mediadetail_header_arrowlayout, "field 'mArrowLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_midlayout, "field 'mExpandLayout'");
    target.mExpandLayout = finder.castView(view, R.id.tvprogram_mediadetail_header_midlayout, "field 'mExpandLayout'");
    // The play, remote-play and sheet buttons are looked up only to attach listeners. No field
    // keeps them, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_playbtn, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that comes too close to the previous one. The target
    // then applies its own fast-click check on top, so a tap passes two filters before reaching
    // the listener callbacks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_remoteplaybtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_header_sheetbtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the twelve fields set in bind; the click listeners stay attached to the button
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mHeaderImage = null;
    target.mCornerImg = null;
    target.mName = null;
    target.mScore = null;
    target.mCategories = null;
    target.mDirector = null;
    target.mDescription = null;
    target.mOtherDescTextView = null;
    target.mExpandTextView = null;
    target.mArrow = null;
    target.mArrowLayout = null;
    target.mExpandLayout = null;
  }
}
