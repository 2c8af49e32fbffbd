/*
 * Wires the register screen's views to the fields and click handlers of a RegisterActivity
 * instance, using ButterKnife's finder so the same code can look views up in whatever root object
 * is passed as source. bind looks up each view by id, casts it to the field's type and stores it
 * on the target; four of the views also get a click listener that calls back into the activity.
 * unbind clears the same eight fields, so it is meant to run after bind on the same target.
 */
package com.obrilor.remotecontrol.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops binding with an error that carries
   * the description string, and castView does the same if the view is of another type; fields
   * assigned before that point keep their values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_phone_user, "field 'mPhoneEditText'");
    target.mPhoneEditText = (EditText) finder.castView(view, R.id.edit_phone_user, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'mPassEditText'");
    target.mPassEditText = (EditText) finder.castView(view, R.id.edit_pwd, "field 'mPassEditText'");
    view = finder.findRequiredView(source, R.id.edit_reister_yzm, "field 'mSmsVerifyEditText'");
    target.mSmsVerifyEditText = (EditText) finder.castView(view, R.id.edit_reister_yzm, "field 'mSmsVerifyEditText'");
    // The raw view from the lookup is reused to attach the listener, so the click handler sits on
    // the same view that was stored in the field.
    view = finder.findRequiredView(source, R.id.iv_see_pwd, "field 'mShowPassBtn' and method 'showPassword'");
    target.mShowPassBtn = (ImageView) finder.castView(view, R.id.iv_see_pwd, "field 'mShowPassBtn'");
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // debounced, so a fast double tap calls showPassword only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_yzm, "field 'mGetYzmBtn' and method 'getYzm'");
    target.mGetYzmBtn = (TextView) finder.castView(view, R.id.tv_get_yzm, "field 'mGetYzmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getYzm();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mRegisterBtn' and method 'requestRegister'");
    target.mRegisterBtn = (Button) finder.castView(view, R.id.btn_register, "field 'mRegisterBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.requestRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_bind_checkbox, "field 'mCheckBox'");
    target.mCheckBox = (CheckBox) finder.castView(view, R.id.phone_bind_checkbox, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.tv_register_law, "field 'checkTextView' and method 'showLaw'");
    target.checkTextView = (TextView) finder.castView(view, R.id.tv_register_law, "field 'checkTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showLaw();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views and
   * keep a reference to the target.
   */
  @Override public void unbind(T target) {
    target.mPhoneEditText = null;
    target.mPassEditText = null;
    target.mSmsVerifyEditText = null;
    target.mShowPassBtn = null;
    target.mGetYzmBtn = null;
    target.mRegisterBtn = null;
    target.mCheckBox = null;
    target.checkTextView = null;
  }
}
