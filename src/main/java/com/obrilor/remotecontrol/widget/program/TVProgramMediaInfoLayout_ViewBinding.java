/*
 * Connects TVProgramMediaInfoLayout's annotated fields and its onViewClicked method to views in
 * its layout. The constructor looks up each required view by id and casts it into the target's
 * fields. It then attaches click listeners to the play, remote-play and sheet buttons that call
 * onViewClicked, and keeps those buttons so unbind can detach them. unbind clears every field and
 * listener and may be called only once.
 */
package com.obrilor.remotecontrol.widget.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.IconFontTextView;

public class TVProgramMediaInfoLayout_ViewBinding implements Unbinder {
  private TVProgramMediaInfoLayout target;

  private View sheetButton;

  private View playButton;

  private View remotePlayButton;

  @UiThread
  public TVProgramMediaInfoLayout_ViewBinding(TVProgramMediaInfoLayout target) {
    // Uses the target as its own source, so the ids are searched among the views inflated into the
    // layout itself.
    this(target, target);
  }

  @UiThread
  public TVProgramMediaInfoLayout_ViewBinding(final TVProgramMediaInfoLayout target,
      View source) {
    this.target = target;

    View view;
    // Each lookup takes a description such as "field 'mName'", which ButterKnife includes in the
    // error it raises when the id is missing or has the wrong type.
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_img, "field 'mHeaderImage'", ImageView.class);
    target.mCornerImg = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_corner, "field 'mCornerImg'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_name, "field 'mName'", TextView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_score, "field 'mScore'", TextView.class);
    target.mCategories = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_categories, "field 'mCategories'", TextView.class);
    target.mDirector = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_director, "field 'mDirector'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_description, "field 'mDescription'", TextView.class);
    target.mOtherDescTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_otherdesc, "field 'mOtherDescTextView'", TextView.class);
    target.mExpandTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_arrowname, "field 'mExpandTextView'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_arrow, "field 'mArrow'", IconFontTextView.class);
    target.mArrowLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_arrowlayout, "field 'mArrowLayout'", RelativeLayout.class);
    target.mExpandLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_header_midlayout, "field 'mExpandLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvprogram_mediadetail_header_playbtn, "method 'onViewClicked'");
    playButton = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession before
    // calling doClick. onViewClicked then applies its own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvprogram_mediadetail_header_remoteplaybtn, "method 'onViewClicked'");
    remotePlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvprogram_mediadetail_header_sheetbtn, "method 'onViewClicked'");
    sheetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TVProgramMediaInfoLayout target = this.target;
    // The target is set to null first, so a second call hits this check instead of clearing fields
    // twice. @CallSuper requires any override to call this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners stops the buttons from calling back into a target that has been
    // unbound.
    playButton.setOnClickListener(null);
    playButton = null;
    remotePlayButton.setOnClickListener(null);
    remotePlayButton = null;
    sheetButton.setOnClickListener(null);
    sheetButton = null;
  }
}
