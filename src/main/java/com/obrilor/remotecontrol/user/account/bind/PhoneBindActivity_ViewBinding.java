/*
 * Connects PhoneBindActivity's annotated fields and click handlers to views in its layout. The
 * constructor finds three text fields and three clickable views by id, failing if a required view
 * is missing, and attaches debounced listeners for clearing the phone field, reloading the
 * captcha, requesting a code and confirming. Views that are both fields and click targets are
 * looked up once and cast to their field type. unbind clears every field and listener and throws
 * if it is called again.
 */
package com.obrilor.remotecontrol.user.account.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class PhoneBindActivity_ViewBinding implements Unbinder {
  private PhoneBindActivity target;

  private View clearView;

  private View captchaView;

  private View getYzmView;

  private View confirmView;

  @UiThread
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneNumEdit = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'mPhoneNumEdit'", EditText.class);
    target.mPicEdit = Utils.findRequiredViewAsType(source, R.id.et_pic_yzm, "field 'mPicEdit'", EditText.class);
    target.mYzmEdit = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'mYzmEdit'", EditText.class);
    // The clear icon is both a field and a click target, so it is found once, cast, and kept in
    // clearView for unbinding.
    view = Utils.findRequiredView(source, R.id.ic_clear, "field 'mIvClear' and method 'clearSearchEdit'");
    target.mIvClear = Utils.castView(view, R.id.ic_clear, "field 'mIvClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchEdit();
      }
    });
    // The captcha image is bound to mIvCapthca, and tapping it calls onPicYzmClick.
    view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'mIvCapthca' and method 'onPicYzmClick'");
    target.mIvCapthca = Utils.castView(view, R.id.iv_captcha, "field 'mIvCapthca'", ImageView.class);
    captchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPicYzmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getyzm, "field 'mTvGetYzm' and method 'onGetYzmClick'");
    target.mTvGetYzm = Utils.castView(view, R.id.btn_getyzm, "field 'mTvGetYzm'", TextView.class);
    getYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetYzmClick();
      }
    });
    // The confirm button has no field in the activity, so it is kept only to remove its listener
    // later.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onBtnConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumEdit = null;
    target.mPicEdit = null;
    target.mYzmEdit = null;
    target.mIvClear = null;
    target.mIvCapthca = null;
    target.mTvGetYzm = null;

    // Removing the listeners stops the views from calling into an activity whose fields are now
    // null.
    clearView.setOnClickListener(null);
    clearView = null;
    captchaView.setOnClickListener(null);
    captchaView = null;
    getYzmView.setOnClickListener(null);
    getYzmView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
