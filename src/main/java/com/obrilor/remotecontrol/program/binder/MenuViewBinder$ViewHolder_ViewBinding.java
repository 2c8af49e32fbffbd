/*
 * Wires MenuViewBinder.ViewHolder's container and horizontal scroll view to the inflated menu row
 * by resource id. unbind clears both fields and throws if it is called a second time.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class MenuViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MenuViewBinder.ViewHolder viewHolder;

  @UiThread
  public MenuViewBinder$ViewHolder_ViewBinding(MenuViewBinder.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // Either lookup throws, naming the field, if its id is missing from the row or the view is not
    // of the expected class.
    viewHolder.mEntranceLayout = Utils.findRequiredViewAsType(view, R.id.ll_container, "field 'mEntranceLayout'", LinearLayout.class);
    viewHolder.mEntranceScrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'mEntranceScrollView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuViewBinder.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    viewHolder.mEntranceLayout = null;
    viewHolder.mEntranceScrollView = null;
  }
}
