/*
 * Binds the star-search row's name label, tag label and ripple container into a StarViewHolder by
 * id, and releases them on unbind. Unbind works only once, because the stored target is cleared
 * before the fields and a repeat call throws.
 */
package com.obrilor.remotecontrol.program.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;

public class ProgramSearchAdapter$StarViewHolder_ViewBinding implements Unbinder {
  private ProgramSearchAdapter.StarViewHolder target;

  @UiThread
  public ProgramSearchAdapter$StarViewHolder_ViewBinding(ProgramSearchAdapter.StarViewHolder target,
      View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_startsearch_name, "field 'mNameTextView'", TextView.class);
    target.mStarTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_startsearch_startName, "field 'mStarTextView'", TextView.class);
    // The layout must declare this id as the custom ripple view, or the typed lookup fails and so
    // does the holder's creation.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_startsearch_layout, "field 'mItemLayout'", CustomRippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramSearchAdapter.StarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mStarTextView = null;
    target.mItemLayout = null;
  }
}
