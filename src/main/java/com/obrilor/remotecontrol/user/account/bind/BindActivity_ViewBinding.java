/*
 * Connects BindActivity's annotated fields and click handlers to views in its layout. The
 * constructor finds the code field and the two buttons by id, failing if a required view is
 * missing, and attaches debounced listeners that call onGetYzmClickListener and sendBindRequest.
 * unbind undoes all of this and may run only once.
 */
package com.obrilor.remotecontrol.user.account.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View getYzmView;

  private View confirmView;

  @UiThread
  public BindActivity_ViewBinding(BindActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    target.mYzmEdit = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'mYzmEdit'", EditText.class);
    // The request button is looked up once and serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.btn_getyzm, "field 'mGetYzmBtn' and method 'onGetYzmClickListener'");
    target.mGetYzmBtn = Utils.castView(view, R.id.btn_getyzm, "field 'mGetYzmBtn'", TextView.class);
    getYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetYzmClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'sendBindRequest'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBindRequest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYzmEdit = null;
    target.mGetYzmBtn = null;

    // Listeners are removed so the views no longer call into the activity.
    getYzmView.setOnClickListener(null);
    getYzmView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
