/*
 * Fills FloorViewHolder.mName from the family_anniversary_gc_name view when the holder is built
 * and clears it on unbind. The lookup throws at once if that view is missing or is not a TextView.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class FloorViewBinder$FloorViewHolder_ViewBinding implements Unbinder {
  private FloorViewBinder.FloorViewHolder holder;

  @UiThread
  public FloorViewBinder$FloorViewHolder_ViewBinding(FloorViewBinder.FloorViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mName = Utils.findRequiredViewAsType(source, R.id.family_anniversary_gc_name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorViewBinder.FloorViewHolder holder = this.holder;
    // holder is cleared before mName, so a second unbind finds it null and throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mName = null;
  }
}
