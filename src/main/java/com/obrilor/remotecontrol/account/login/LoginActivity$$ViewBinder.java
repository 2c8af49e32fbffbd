/*
 * Connects a LoginActivity's views to its fields and click handlers whenever bind runs. The two
 * text inputs are looked up by id and cast into the target's fields. Six clickable views each get
 * a debounced listener that forwards to the matching handler on the target. unbind clears only the
 * two fields and leaves the listeners attached to their views.
 */
package com.obrilor.remotecontrol.account.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class LoginActivity$$ViewBinder<T extends com.obrilor.remotecontrol.account.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description, when the id is absent from source, so
    // every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.edit_phone_user, "field 'mPhoneNumEdit'");
    target.mPhoneNumEdit = finder.castView(view, R.id.edit_phone_user, "field 'mPhoneNumEdit'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'mPasswordsEdit'");
    target.mPasswordsEdit = finder.castView(view, R.id.edit_pwd, "field 'mPasswordsEdit'");
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onRegister'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap does not fire a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only onRegister receives the clicked view; the other five handlers take no arguments.
        target.onRegister(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.find_password, "method 'onFindPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onPhoneLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.login_weixin, "method 'onWeixinLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeixinLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.login_qq, "method 'onQQLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.login_sina_weibo, "method 'onWeiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiboLogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPhoneNumEdit = null;
    target.mPasswordsEdit = null;
  }
}
