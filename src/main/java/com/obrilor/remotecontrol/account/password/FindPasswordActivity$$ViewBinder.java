/*
 * Connects FindPasswordActivity's layout to its fields and click handlers. bind looks up each
 * required view by id in source and casts it into the matching target field. It also attaches
 * debounced click listeners that call back into the activity. unbind clears the five view fields
 * again.
 */
package com.obrilor.remotecontrol.account.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

// Generated code from Butter Knife. Do not modify!
public class FindPasswordActivity$$ViewBinder<T extends com.obrilor.remotecontrol.account.password.FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field or method, which is used in the error raised
   * when that id is absent from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_get_yzm, "field 'mGetYzmBtn' and method 'onGetYzmBtnClick'");
    target.mGetYzmBtn = finder.castView(view, R.id.tv_get_yzm, "field 'mGetYzmBtn'");
    // The get-code view is looked up once and serves as both the mGetYzmBtn field and the target
    // of the click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGetYzmBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.et_phone_num, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'mYzmEt'");
    target.mYzmEt = finder.castView(view, R.id.et_yzm, "field 'mYzmEt'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPasswordEt'");
    target.mPasswordEt = finder.castView(view, R.id.et_password, "field 'mPasswordEt'");
    view = finder.findRequiredView(source, R.id.et_password_repeat, "field 'mPasswordRepeatEt'");
    target.mPasswordRepeatEt = finder.castView(view, R.id.et_password_repeat, "field 'mPasswordRepeatEt'");
    // The reset button has no field, so it is looked up only to attach its click handler, and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_reset_password, "method 'onResetBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onResetBtnClick();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mGetYzmBtn = null;
    target.mPhoneEt = null;
    target.mYzmEt = null;
    target.mPasswordEt = null;
    target.mPasswordRepeatEt = null;
  }
}
