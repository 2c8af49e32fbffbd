package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class GreetingCardSendSuccessActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.GreetingCardSendSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this id, so the button field is never null
    // after bind.
    view = finder.findRequiredView(source, R.id.greetingcard_sendingsuccess_again, "field 'mAgainBtn'");
    target.mAgainBtn = finder.castView(view, R.id.greetingcard_sendingsuccess_again, "field 'mAgainBtn'");
  }

  @Override public void unbind(T target) {
    // Clears the reference so the view is not held after unbind.
    target.mAgainBtn = null;
  }
}
