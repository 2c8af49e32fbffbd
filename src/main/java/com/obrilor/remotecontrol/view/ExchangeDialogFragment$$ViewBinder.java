/*
 * Binds the title and input views of an ExchangeDialogFragment and routes the confirm button's
 * clicks to a listener object; unbind clears the two view fields but leaves the click listener on
 * the button.
 */
package com.obrilor.remotecontrol.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ExchangeDialogFragment$$ViewBinder<T extends ExchangeDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'editText'");
    target.editText = (EditText) finder.castView(view, R.id.et_input, "field 'editText'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmButtonClick'");
    // The listener gets this binder and the target, and the confirm button is not stored in a
    // field.
    view.setOnClickListener(new ConfirmButtonClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.editText = null;
  }
}
