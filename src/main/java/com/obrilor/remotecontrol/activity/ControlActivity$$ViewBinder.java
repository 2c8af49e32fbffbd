/*
 * Binds the close button, connection label and connection-status layout for ControlActivity, and
 * clears those fields on unbind.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.IconFontTextView;

public class ControlActivity$$ViewBinder<T extends ControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mCloseBtn'");
    target.mCloseBtn = finder.castView(view, R.id.iv_close, "field 'mCloseBtn'");
    // Each required lookup throws if the id is missing, and the quoted field name goes into the
    // message.
    view = finder.findRequiredView(source, R.id.control_connect_text, "field 'mConnectText'");
    target.mConnectText = finder.castView(view, R.id.control_connect_text, "field 'mConnectText'");
    view = finder.findRequiredView(source, R.id.rl_connect_status, "field 'mConnectBtn'");
    target.mConnectBtn = finder.castView(view, R.id.rl_connect_status, "field 'mConnectBtn'");
  }

  /**
   * Sets to null the same three fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mCloseBtn = null;
    target.mConnectText = null;
    target.mConnectBtn = null;
  }
}
