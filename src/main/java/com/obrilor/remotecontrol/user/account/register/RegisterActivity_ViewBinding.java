/*
 * Connects RegisterActivity to its layout. The constructor looks up each view by id, casts it into
 * the activity's fields and attaches click listeners that call the matching activity methods.
 * unbind reverses this by nulling the fields and removing the listeners, and it may succeed only
 * once. The checkbox gets a field but no listener here, because the activity sets its change
 * listener itself.
 */
package com.obrilor.remotecontrol.user.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null marks the binding as already released.
     */
    private RegisterActivity target;

    /**
     * The clicked views are kept here so unbind can still remove their listeners after the
     * target's fields have been nulled.
     */
    private View viewShowPassword;
    private View viewGetYzm;
    private View viewRegister;
    private View viewShowLaw;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target) {
        // Binds against the window's decor view, so the activity's content layout must be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, using the given description, if the id is missing or the
        // view has a different type, so a layout change fails at bind time rather than on first
        // use.
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mPhoneEditText'", EditText.class);
        target.mPassEditText = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mPassEditText'", EditText.class);
        target.mSmsVerifyEditText = Utils.findRequiredViewAsType(source, R.id.edit_sms_verify, "field 'mSmsVerifyEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_see_pwd, "field 'mShowPassBtn' and method 'showPassword'");
        target.mShowPassBtn = Utils.castView(view, R.id.iv_see_pwd, "field 'mShowPassBtn'", ImageView.class);
        viewShowPassword = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled on the main thread, so a quick double tap calls showPassword once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_get_identity, "field 'mGetYzmBtn' and method 'getYzm'");
        target.mGetYzmBtn = Utils.castView(view, R.id.btn_get_identity, "field 'mGetYzmBtn'", TextView.class);
        viewGetYzm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getYzm();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegisterBtn' and method 'requestRegister'");
        target.mRegisterBtn = Utils.castView(view, R.id.btn_register, "field 'mRegisterBtn'", Button.class);
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestRegister();
            }
        });
        // Only looked up and cast; the checkbox has no click binding.
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.phone_bind_checkbox, "field 'mCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_register_law, "field 'checkTextView' and method 'showLaw'");
        target.checkTextView = Utils.castView(view, R.id.tv_register_law, "field 'checkTextView'", TextView.class);
        viewShowLaw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showLaw();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneEditText = null;
        target.mPassEditText = null;
        target.mSmsVerifyEditText = null;
        target.mShowPassBtn = null;
        target.mGetYzmBtn = null;
        target.mRegisterBtn = null;
        target.mCheckBox = null;
        target.checkTextView = null;

        // Removing the listeners stops these views from holding a route back to the released
        // activity.
        viewShowPassword.setOnClickListener(null);
        viewShowPassword = null;
        viewGetYzm.setOnClickListener(null);
        viewGetYzm = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewShowLaw.setOnClickListener(null);
        viewShowLaw = null;
    }
}
