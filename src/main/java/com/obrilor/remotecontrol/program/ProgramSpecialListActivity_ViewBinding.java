/*
 * Binds the special-topic list activity's recycler view and root layout from its window, and nulls
 * both fields on unbind.
 */
package com.obrilor.remotecontrol.program;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

public class ProgramSpecialListActivity_ViewBinding implements Unbinder {
  private ProgramSpecialListActivity target;

  @UiThread
  public ProgramSpecialListActivity_ViewBinding(ProgramSpecialListActivity target) {
    // Uses the window's decor view as the root for the lookups, so the activity's content view
    // must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgramSpecialListActivity_ViewBinding(ProgramSpecialListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tvprogram_special_gridview, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mSpecialLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_special_layout, "field 'mSpecialLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramSpecialListActivity target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSpecialLayout = null;
  }
}
