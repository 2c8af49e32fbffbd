/*
 * Runs the phone registration screen: the user enters a phone number, a password and an SMS code,
 * asks for the code, then submits, with the checks done locally before anything reaches
 * RegisterPresenter. The presenter created in onCreate does the network work and reports back
 * through the RegisterView callbacks, which drive the resend countdown, toasts and the finishing
 * result. A Handler posts itself one message a second to tick the countdown on the code button,
 * and smsStage tracks how far the user has got so the timed statistics event is reported once.
 * onDestroy stops the ticks, resets the shared countdown and releases the presenter.
 */
package com.obrilor.remotecontrol.account.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.aa;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.account.register.contract.RegisterPresenter;
import com.obrilor.remotecontrol.account.register.contract.RegisterView;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.util.AccountPrefs;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.view.LoadingDialog;

public class RegisterActivity extends BaseActivity implements RegisterView {
    /**
     * Passed to setResult on a successful register, so the calling screen can tell this outcome
     * apart.
     */
    public static int resultCode = 101;
    final static private int MSG_COUNTDOWN = 1;
    @Bind(R.id.edit_phone_user)
    EditText mPhoneEditText;
    @Bind(R.id.edit_pwd)
    EditText mPassEditText;
    @Bind(R.id.edit_reister_yzm)
    EditText mSmsVerifyEditText;
    @Bind(R.id.iv_see_pwd)
    ImageView mShowPassBtn;
    @Bind(R.id.tv_get_yzm)
    TextView mGetYzmBtn;
    @Bind(R.id.btn_register)
    Button mRegisterBtn;
    @Bind(R.id.phone_bind_checkbox)
    CheckBox mCheckBox;
    @Bind(R.id.tv_register_law)
    TextView checkTextView;
    private boolean passwordVisible = false;
    /**
     * This field is static, so its value carries over to the next instance of this activity. It is
     * reset to 60 when a countdown reaches zero or the activity is destroyed.
     */
    private static int countdownSeconds = 60;
    private LoadingDialog loadingDialog;
    private RegisterPresenter presenter;
    // Ticks the resend countdown on the verify code button once per second
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // Starting from 60, the ticks show "60s" down to "1s", and the tick that finds
                    // 0 restores the button, so the button is disabled for about 60 seconds after
                    // the first tick.
                    if (countdownSeconds <= 0) {
                        // Drops any pending tick.
                        handler.removeMessages(MSG_COUNTDOWN);
                        resetGetYzmButton();
                        countdownSeconds = 60;
                    } else {
                        // The next tick is queued before the label changes, so the chain continues
                        // as long as the count is above zero.
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        mGetYzmBtn.setTextColor(getResources().getColor(R.color.assist_text_color));
                        mGetYzmBtn.setText(countdownSeconds + "s");
                        countdownSeconds--;
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; with the plain
            // Handler used here that does nothing further.
            return false;
        }
    });
    // 0: not started, 1: verify code requested, 2: register attempted
    private int smsStage = 0;
    /**
     * Starts true, so the agreement check passes until the checkbox listener reports an unchecked
     * state through setAgreed.
     */
    private boolean agreed = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initHeadBar(0, R.string.register, 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        mCheckBox.setOnCheckedChangeListener(CheckListenerFactory.createListener(this));
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        // The presenter is built with this activity as its view, which is why setPresenter below
        // has nothing to store.
        presenter = new RegisterPresenterImpl(this,AccountPrefs.getInstance(),appAction);
    }

    /**
     * Only the checked state is kept; the button argument is not used.
     */
    void setAgreed(final CompoundButton btn, final boolean isChecked) {
        agreed = isChecked;
    }

    @OnClick(R.id.tv_get_yzm)
    public void getYzm() {
        if (!NetworkUtils2.isConnected(this)) {
            FunApplication.getToast().showToast(R.string.net_not_open);
        } else {
            // Moving to stage 1 happens on the first tap even if the phone number then fails
            // validation, so the timed event starts from that first tap.
            if (smsStage == 0) {
                smsStage = 1;
                StatisticsManager.getInstance().recordEvent(1002);
            }
            String phone = mPhoneEditText.getText().toString();
            // An invalid number shows its own toast inside validatePhone and no request is sent;
            // the button turns orange only when a request goes out.
            if (validatePhone(phone)) {
                FunApplication.getToast().showToast(R.string.get_yzm_ing);
                mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
                presenter.sendSmsCode(phone);
            }
        }
    }

    @OnClick(R.id.btn_register)
    void requestRegister() {
        if (!NetworkUtils2.isConnected(this)) {
            FunApplication.getToast().showToast(R.string.net_not_open);
        } else {
            // The elapsed time since the stage 1 event is reported only on the first register tap
            // after requesting a code; stage 2 blocks any later report, including the one in
            // onDestroy.
            if (smsStage == 1) {
                smsStage = 2;
                int consumeTime = StatisticsManager.getInstance().getConsumeTime(1002);
                StatisticsManager.getInstance().reportTimedEvent(consumeTime, 1, "", 6);
            }
            String code = mSmsVerifyEditText.getText().toString();
            String phone = mPhoneEditText.getText().toString();
            String password = mPassEditText.getText().toString();

            // The checks short-circuit in this order, so only the first failing one shows a toast,
            // e.g. an empty password hides any problem with the code.
            if (validatePhone(phone) && validatePassword(password) && validateVerifyCode(code) && checkAgreed()) {
                presenter.register(phone, password, code);
            }
        }
    }

    @OnClick(R.id.iv_see_pwd)
    public void showPassword() {
        // Both branches flip the flag and move the cursor to the end, since changing the
        // transformation method would otherwise leave the selection at the start.
        if (!passwordVisible) {
            passwordVisible = !passwordVisible;
            mPassEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPassEditText.setSelection(mPassEditText.getText().toString().length());
            mShowPassBtn.setImageResource(R.drawable.icon_show_pwd);
        } else {
            passwordVisible = !passwordVisible;
            mPassEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPassEditText.setSelection(mPassEditText.getText().toString().length());
            mShowPassBtn.setImageResource(R.drawable.icon_hide_pwd);
        }
    }

    @OnClick(R.id.tv_register_law)
    public void showLaw() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("fun.intent.extra.WEB_VIEW_URI", Uri.parse("http://tvvendor.example/useragreement.html"));
        intent.putExtra("fun.intent.extra.WEB_VIEW_TITLE", getResources().getString(R.string.user_agreement));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All pending ticks are removed before the handler is dropped, so no delayed message runs
        // against this finished activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // The count is static and shared by every instance, so it is put back to 60 here;
        // otherwise a new screen would resume from the old count.
        countdownSeconds = 60;
        // Leaving after requesting a code but before trying to register still reports the elapsed
        // time, once, as requestRegister would have.
        if (smsStage == 1) {
            int consumeTime = StatisticsManager.getInstance().getConsumeTime(1002);
            StatisticsManager.getInstance().reportTimedEvent(consumeTime, 1, "", 6);
        }
        presenter.release();
    }


    /**
     * DialogUtils returns 0 for an acceptable number; any other code is mapped to the message that
     * is shown.
     */
    private boolean validatePhone(final String phone) {
        int errorCode = DialogUtils.getPhoneError(phone);
        boolean isValid = (errorCode == 0);
        if (!isValid) {
            FunApplication.getToast().showToast(DialogUtils.getPhoneErrorMessage(errorCode));
        }
        return isValid;
    }

    private boolean validatePassword(@aa final String password) {
        boolean isValid = false;
        if (TextUtils.isEmpty(password)) {
            FunApplication.getToast().showToast(R.string.login_failed_empty_password);
        } else if (password.length() < 6 || password.length() > 20) {
            FunApplication.getToast().showToast(R.string.password_length_error);
        } else if (mPhoneEditText.getText().toString().equals(password.trim())) {
            FunApplication.getToast().showToast("用户名和密码不能相同");
        } else {
            isValid = true;
        }
        return isValid;
    }

    private boolean validateVerifyCode(final String verifyCode) {
        boolean isValid = false;
        if (TextUtils.isEmpty(verifyCode)) {
            FunApplication.getToast().showToast("验证码为空");
        } else if (verifyCode.length() != 6) {
            FunApplication.getToast().showToast("验证码输入错误");
        } else {
            isValid = true;
        }
        return isValid;
    }

    private boolean checkAgreed() {
        if (!agreed) {
            FunApplication.getToast().showToast("请同意星河用户服务协议");
        }
        return agreed;
    }

    /**
     * Called both when the countdown ends and when sending the code fails, so the user can ask
     * again in either case.
     */
    private void resetGetYzmButton() {
        mGetYzmBtn.setEnabled(true);
        mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
        mGetYzmBtn.setText(R.string.bind_reget_sms);
    }

    @Override
    public String getPhone() {
        return mPhoneEditText.getText().toString();
    }

    @Override
    public String getPassword() {
        return mPassEditText.getText().toString();
    }

    @Override
    public void showLoading() {
        // Checking isShowing first makes repeated calls from the presenter harmless, and
        // hideLoading follows the same rule.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {

    }

    @Override
    public void onSendSmsFailed(String retCode,String retMsg) {
        resetGetYzmButton();
        if (retCode.equals("-1")) {
            FunApplication.getToast().showToast(String.format("%s:%s", getString(R.string.getsms_failed_toast),retMsg));
        } else if (retCode.equals("401")) {
            FunApplication.getToast().showToast(R.string.sign_error_toast);
        } else if (retCode.equals("402")) {
            FunApplication.getToast().showToast(R.string.lack_parameter_toast);
        } else if (retCode.equals("438")) {
            FunApplication.getToast().showToast(R.string.verify_code_send_limit_toast);
        } else if (retCode.equals("439")) {
            FunApplication.getToast().showToast(R.string.already_register_toast);
        } else {
            FunApplication.getToast().showToast(getString(R.string.getsms_failed_toast) + ":" + retCode);
        }

    }

    @Override
    public void onSendSmsSucceeded() {
        // Disabling the button stops new requests while counting; removing pending ticks before
        // sending one immediately keeps a second success from running two countdown chains.
        mGetYzmBtn.setEnabled(false);
        handler.removeMessages(MSG_COUNTDOWN);
        handler.sendEmptyMessage(MSG_COUNTDOWN);
        FunApplication.getToast().showToast(R.string.get_verify_code_success_toast);
    }

    @Override
    public void onRegisterSucceeded() {
        // The activity finishes right after setting the result, so the caller receives resultCode
        // 101.
        setResult(resultCode);
        finish();
    }

    @Override
    public void onRegisterFailed(String retCode,String retMsg) {
        // Same mapping scheme as onSendSmsFailed but with register error codes, and the code
        // button is left as it is.
        if (retCode.equals("-1")) {
            FunApplication.getToast().showToast(String.format("%s:%s", getString(R.string.register_failed_toast),retMsg));
        } else if (retCode.equals("400")) {
            FunApplication.getToast().showToast(R.string.register_failed_toast);
        } else if (retCode.equals("401")) {
            FunApplication.getToast().showToast(R.string.sign_error_toast);
        } else if (retCode.equals("402")) {
            FunApplication.getToast().showToast(R.string.lack_parameter_toast);
        } else if (retCode.equals("426")) {
            FunApplication.getToast().showToast(R.string.register_password_error_toast);
        } else if (retCode.equals("428")) {
            FunApplication.getToast().showToast(R.string.verify_code_error_toast);
        } else if (retCode.equals("429")) {
            FunApplication.getToast().showToast(R.string.phone_already_binded_toast);
        } else if (retCode.equals("436")) {
            FunApplication.getToast().showToast(R.string.password_format_error_toast);
        } else if (retCode.equals("439")) {
            FunApplication.getToast().showToast(R.string.already_register_toast);
        }else {
            FunApplication.getToast().showToast(getString(R.string.register_failed_toast) + ":" + retCode);
        }
    }
}
