/*
 * Wires nine child views of a search-result row into the matching fields of a SearchViewHolder,
 * and nulls them all on unbind. The constructor must receive the row's root view. Every lookup is
 * required, so a row layout missing any of these ids fails when the holder is created rather than
 * leaving a null field for getView to hit later.
 */
package com.obrilor.remotecontrol.program.search;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;

public class ProgramSearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private ProgramSearchAdapter.SearchViewHolder target;

  @UiThread
  public ProgramSearchAdapter$SearchViewHolder_ViewBinding(ProgramSearchAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_item_img, "field 'mImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_name, "field 'mTitleTextView'", TextView.class);
    target.mScoreTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_score, "field 'mScoreTextView'", TextView.class);
    target.mCategroiesTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_categories, "field 'mCategroiesTextView'", TextView.class);
    target.mYearTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_year, "field 'mYearTextView'", TextView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_playbtn, "field 'mPlayBtn'", Button.class);
    target.mRemotePlayBtn = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_remoteplaybtn, "field 'mRemotePlayBtn'", Button.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_btnlayout, "field 'mBtnLayout'", LinearLayout.class);
    // Typed as the custom ripple view because the adapter calls its excluded-view and
    // ripple-completion methods, which a plain view does not have.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_item_layout, "field 'mItemLayout'", CustomRippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramSearchAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated unbind reaches the null check above
    // and throws instead of running again.
    this.target = null;

    target.mImageView = null;
    target.mTitleTextView = null;
    target.mScoreTextView = null;
    target.mCategroiesTextView = null;
    target.mYearTextView = null;
    target.mPlayBtn = null;
    target.mRemotePlayBtn = null;
    target.mBtnLayout = null;
    target.mItemLayout = null;
  }
}
