package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class GreetingCardSendSuccessActivity_ViewBinding implements Unbinder {
  private GreetingCardSendSuccessActivity target;

  @UiThread
  public GreetingCardSendSuccessActivity_ViewBinding(GreetingCardSendSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GreetingCardSendSuccessActivity_ViewBinding(GreetingCardSendSuccessActivity target, View source) {
    this.target = target;

    // findRequiredView fails when the layout lacks this id, so the button field is never null
    // after bind.
    target.mAgainBtn = Utils.findRequiredViewAsType(source, R.id.greetingcard_sendingsuccess_again, "field 'mAgainBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetingCardSendSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the reference so the view is not held after unbind.
    target.mAgainBtn = null;
  }
}
