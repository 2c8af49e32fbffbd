/*
 * Connects FindPasswordActivity to its layout using the ButterKnife runtime helpers. The
 * constructor finds each required view by id, assigns the activity's fields and routes both button
 * clicks to the activity's handlers. unbind undoes all of this and may be called only once.
 */
package com.obrilor.remotecontrol.user.account.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  /**
   * Both button views are kept so unbind can remove their listeners after the activity fields are
   * cleared.
   */
  private View getYzmBtnView;

  private View resetBtnView;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Looks views up from the activity's decor view, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // This one view serves both as the mGetYzmBtn field and as the click source for
    // onGetYzmBtnClick.
    view = Utils.findRequiredView(source, R.id.btn_get_yzm, "field 'mGetYzmBtn' and method 'onGetYzmBtnClick'");
    target.mGetYzmBtn = Utils.castView(view, R.id.btn_get_yzm, "field 'mGetYzmBtn'", TextView.class);
    getYzmBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, which helps
    // against double submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetYzmBtnClick();
      }
    });
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mPhoneEt'", EditText.class);
    target.mYzmEt = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'mYzmEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    target.mPasswordRepeatEt = Utils.findRequiredViewAsType(source, R.id.et_password_repeat, "field 'mPasswordRepeatEt'", EditText.class);
    // The reset button is bound only for its click and is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'onResetBtnClick'");
    resetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    // A second call fails fast, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetYzmBtn = null;
    target.mPhoneEt = null;
    target.mYzmEt = null;
    target.mPasswordEt = null;
    target.mPasswordRepeatEt = null;

    getYzmBtnView.setOnClickListener(null);
    getYzmBtnView = null;
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
