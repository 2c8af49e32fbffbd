/*
 * Binds the login layout to LoginActivity in the ButterKnife pattern. The constructor looks up
 * both EditTexts and six clickable views in the source view and writes the EditTexts into the
 * activity's fields. It wires each clickable view to its handler through a
 * DebouncingOnClickListener. The clickable views are kept so that unbind can detach their
 * listeners and drop every reference; a second unbind throws IllegalStateException.
 */
package com.obrilor.remotecontrol.user.account.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class LoginActivity_ViewBinding implements Unbinder
{
  private LoginActivity target;

  private View registerView;

  private View findPasswordView;

  private View phoneLoginView;

  private View weixinLoginView;

  private View qqLoginView;

  private View weiboLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target)
  {
    // With no explicit source, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source)
  {
    this.target = target;

    View view;
    // The findRequired* calls throw if an id is missing or has the wrong type, naming the field or
    // method in the message.
    target.mPhoneNumEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'mPhoneNumEdit'", EditText.class);
    target.mPasswordsEdit = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mPasswordsEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.hot_btn_register, "method 'onRegister'");
    registerView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        // onRegister is the only handler here that receives the clicked view.
        target.onRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_password, "method 'onFindPassword'");
    findPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onFindPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onPhoneLogin'");
    phoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onPhoneLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin, "method 'onWeixinLogin'");
    weixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onWeixinLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onQQLogin'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onQQLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sina_weibo, "method 'onWeiboLogin'");
    weiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onWeiboLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeat call fails at the check above.
    this.target = null;

    target.mPhoneNumEdit = null;
    target.mPasswordsEdit = null;

    registerView.setOnClickListener(null);
    registerView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    weiboLoginView.setOnClickListener(null);
    weiboLoginView = null;
  }
}
