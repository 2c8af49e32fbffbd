/*
 * Binds the two views of the talking screen to VCTalkingActivity's fields and clears them again on
 * unbind. Lookups start from the given root view.
 */
package com.obrilor.remotecontrol.videocall.server;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VCTalkingActivity_ViewBinding implements Unbinder {
  private VCTalkingActivity target;

  @UiThread
  public VCTalkingActivity_ViewBinding(VCTalkingActivity target) {
    // Uses the decor view as the root, so setContentView must run before binding, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VCTalkingActivity_ViewBinding(VCTalkingActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type; the field description is used in the
    // error message.
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.videocall_webview, "field 'mWebViewLayout'", RelativeLayout.class);
    target.mTalkingLayout = Utils.findRequiredViewAsType(source, R.id.videocall_talking_layout, "field 'mTalkingLayout'", VideoCallTalkingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VCTalkingActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewLayout = null;
    target.mTalkingLayout = null;
  }
}
