/*
 * Binds the popup_title view inside a list row to the holder's popupTitle field, and clears that
 * field on unbind.
 */
package com.obrilor.remotecontrol.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CustomListPopupWindow$ListPopupAdapter$PopupViewHolder$$ViewBinder<T extends CustomListPopupWindow.ListPopupAdapter.PopupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.popup_title, "field 'popupTitle'");
    // The cast fails if the popup_title view in the row layout is not a TextView.
    target.popupTitle = (TextView) finder.castView(view, R.id.popup_title, "field 'popupTitle'");
  }

  @Override public void unbind(T target) {
    target.popupTitle = null;
  }
}
