/*
 * Wires a ConnectTVDialog to its layout by finding each view by id in the given source, storing
 * the four IP octet boxes in the dialog's fields, and attaching click listeners to the connect and
 * close buttons. unbind clears the four box fields again.
 */
package com.obrilor.remotecontrol.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ConnectTVDialog$$ViewBinder<T extends ConnectTVDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // member name is what its error message reports.
    view = finder.findRequiredView(source, R.id.connect_tv_ip1, "field 'mIPEdit1'");
    target.mIPEdit1 = (EditText) finder.castView(view, R.id.connect_tv_ip1, "field 'mIPEdit1'");
    view = finder.findRequiredView(source, R.id.connect_tv_ip2, "field 'mIPEdit2'");
    target.mIPEdit2 = (EditText) finder.castView(view, R.id.connect_tv_ip2, "field 'mIPEdit2'");
    view = finder.findRequiredView(source, R.id.connect_tv_ip3, "field 'mIPEdit3'");
    target.mIPEdit3 = (EditText) finder.castView(view, R.id.connect_tv_ip3, "field 'mIPEdit3'");
    view = finder.findRequiredView(source, R.id.connect_tv_ip4, "field 'mIPEdit4'");
    target.mIPEdit4 = (EditText) finder.castView(view, R.id.connect_tv_ip4, "field 'mIPEdit4'");
    view = finder.findRequiredView(source, R.id.connect_tv_btn, "method 'onClick'");
    // Each listener is built with both this binder and the target, and the button views themselves
    // are not kept in any field.
    view.setOnClickListener(new ConnectButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.connect_tv_close, "method 'onClick'");
    view.setOnClickListener(new CloseButtonClickListener(this, target));
  }

  /**
   * Only the EditText fields are reset, so the click listeners stay attached to the button views.
   */
  @Override public void unbind(T target) {
    target.mIPEdit1 = null;
    target.mIPEdit2 = null;
    target.mIPEdit3 = null;
    target.mIPEdit4 = null;
  }
}
