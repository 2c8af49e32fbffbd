/*
 * Binds the hot-search row's text view from an inflated row view and clears it again on unbind.
 * The constructor looks the view up by id and casts it. Unbind works only once: a second call
 * finds the stored target already null and throws.
 */
package com.obrilor.remotecontrol.program.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ProgramSearchAdapter$HotSearchViewHolder_ViewBinding implements Unbinder {
  private ProgramSearchAdapter.HotSearchViewHolder target;

  @UiThread
  public ProgramSearchAdapter$HotSearchViewHolder_ViewBinding(ProgramSearchAdapter.HotSearchViewHolder target,
      View source) {
    this.target = target;

    target.mHotTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_hotsearch_textview, "field 'mHotTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramSearchAdapter.HotSearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotTextView = null;
  }
}
