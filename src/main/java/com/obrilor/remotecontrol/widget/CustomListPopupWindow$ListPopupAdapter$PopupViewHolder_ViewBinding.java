/*
 * Binds a CustomListPopupWindow row holder's popupTitle field to the TextView with id popup_title
 * in the row view, and fails when that view is absent or of another type. unbind clears the field
 * once; a second call throws IllegalStateException.
 */
package com.obrilor.remotecontrol.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class CustomListPopupWindow$ListPopupAdapter$PopupViewHolder_ViewBinding implements Unbinder {
  private CustomListPopupWindow.ListPopupAdapter.PopupViewHolder target;

  @UiThread
  public CustomListPopupWindow$ListPopupAdapter$PopupViewHolder_ViewBinding(CustomListPopupWindow.ListPopupAdapter.PopupViewHolder target, View source) {
    this.target = target;

    target.popupTitle = Utils.findRequiredViewAsType(source, R.id.popup_title, "field 'popupTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomListPopupWindow.ListPopupAdapter.PopupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popupTitle = null;
  }
}
