/*
 * Drives the phone registration screen: it checks the phone number, the password, the
 * six-character SMS code and the agreement flag locally, then hands the network work to a
 * RegisterContract.Presenter and reacts to its callbacks. Tapping the get-code control calls the
 * presenter. When that succeeds, a Handler ticks once a second to count down on the control until
 * it can be pressed again. The register button runs every check in order and calls
 * presenter.register only when all of them pass; success sets result code 101 and closes the
 * screen. A small state field records whether a code was requested and whether register followed,
 * so the time between them is reported once, either on register or on destroy.
 */
package com.obrilor.remotecontrol.user.account.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProviders;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

public class RegisterActivity extends BaseActivity implements RegisterContract.View {
    /**
     * Result code set on successful registration, so the launching screen can tell it apart from a
     * back press, which leaves the default cancelled result.
     */
    public static int successResultCode = 101;
    @BindView(R.id.edit_phone)
    EditText mPhoneEditText;
    @BindView(R.id.edit_pwd)
    EditText mPassEditText;
    @BindView(R.id.edit_sms_verify)
    EditText mSmsVerifyEditText;
    @BindView(R.id.iv_see_pwd)
    ImageView mShowPassBtn;
    @BindView(R.id.btn_get_identity)
    TextView mGetYzmBtn;
    @BindView(R.id.btn_register)
    Button mRegisterBtn;
    @BindView(R.id.phone_bind_checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.tv_register_law)
    TextView checkTextView;

    private boolean passwordVisible = false;
    private static final int COUNTDOWN_MSG = 1;
    /**
     * Static, so the remaining seconds are shared by every instance of this activity and outlive a
     * single screen. Starts at 60 and is restored to 60 when a countdown ends or the screen is
     * destroyed.
     */
    private static int countdownSeconds = 60;

    private RegisterContract.Presenter presenter;
    /**
     * Only moves forward, from 0 to 1 in getYzm and from 1 to 2 in requestRegister, so within one
     * screen the timing is started once and finished at most once.
     */
    private int smsRequestState = 0;// 0 初始状态；1 获取了短信验证码 ；2 点击了注册按钮
    /**
     * Starts true and changes only when the checkbox fires a change event; checkAgreement reads it
     * when register is tapped.
     */
    private boolean agreedToTerms = true;
    private LoadingDialog loadingDialog;

    /**
     * Each COUNTDOWN_MSG shows the current seconds on the control, decrements the counter and
     * schedules the next tick one second later. Starting from 60 the control shows 60s, 59s and so
     * on down to 1s; the tick after 1s sees 0, restores the button and sets the counter back to
     * 60, about 60 seconds after the first tick.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTDOWN_MSG:
                    if (countdownSeconds <= 0) {
                        // Drops any pending tick.
                        handler.removeMessages(COUNTDOWN_MSG);
                        resetGetCodeButton();
                        countdownSeconds = 60;
                    } else {
                        handler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 1000);
                        mGetYzmBtn.setTextColor(getResources().getColor(R.color.assist_text_color));
                        mGetYzmBtn.setText(countdownSeconds + "s");
                        countdownSeconds--;
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; for a plain
            // Handler that does nothing.
            return false;
        }
    });

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register;
    }


    /*
      检查用户注册手机号码
     */
    private boolean checkPhone(final String phone) {
        // A result of 0 means the number is valid; any other value is an error code that
        // getPhoneErrorMessage turns into the toast text.
        int error = UiUtils.validatePhoneNumber(phone);
        if (error == 0) {
            return true;
        }
        FunApplication.getInstance().showToastText(UiUtils.getPhoneErrorMessage(error));
        return false;
    }

    private boolean checkAgreement() {
        if (!agreedToTerms) {
            FunApplication.getInstance().showToast(R.string.toast_please_agree_fun_service);
        }
        return agreedToTerms;
    }

    private boolean checkVerifyCode(final String code) {
        if (TextUtils.isEmpty(code)) {
            FunApplication.getInstance().showToast(R.string.toast_code_is_empty);
            return false;
        } else if (code.length() != 6) {
            FunApplication.getInstance().showToast(R.string.toast_input_code_error);
            return false;
        } else {
            return true;
        }
    }

    private void resetGetCodeButton() {
        mGetYzmBtn.setEnabled(true);
        mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
        mGetYzmBtn.setText(R.string.bind_reget_sms);
    }

    /*
    检查用户输入密码
   */
    private boolean checkPassword(@Nullable String password) {
        if (TextUtils.isEmpty(password)) {
            FunApplication.getInstance().showToast(R.string.login_failed_empty_password);
            return false;
        }

        // The range is inclusive: 6 and 20 characters pass, while 5 or 21 fail.
        if (password.length() < 6 || password.length() > 20) {
            FunApplication.getInstance().showToast(R.string.password_length_error);
            return false;
        }
        final String phone = mPhoneEditText.getText().toString();
        // Only the password is trimmed, so a password that equals the phone number apart from
        // surrounding spaces is still rejected.
        if (phone.equals(password.trim())) {
            FunApplication.getInstance().showToast(R.string.toast_password_user_need_different);
            return false;
        }
        return true;
    }

    @OnClick(R.id.iv_see_pwd)
    public void showPassword() {
        // Both branches flip the flag and swap the transformation; moving the selection to the end
        // keeps the caret after the last character once the displayed text changes.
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

    @OnClick(R.id.btn_get_identity)
    public void getYzm() {
        // This check comes first, so an offline tap neither starts timing nor validates the phone
        // number.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            FunApplication.getInstance().showToast(R.string.net_not_open);
            return;
        }
        // Timing starts on the first tap even if the phone number then fails validation.
        if (smsRequestState == 0) {
            smsRequestState = 1;
            ReportManager.getInstance().startTiming(1002);
        }
        final String phone = mPhoneEditText.getText().toString();
        if (checkPhone(phone)) {
            FunApplication.getInstance().showToast(R.string.get_yzm_ing);
            // The control stays enabled here and is disabled only in onGetCodeSuccess. Repeated
            // taps before a reply therefore send more requests, and each one clears the previous
            // request in the presenter.
            mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
            presenter.getVerifyCode(phone);
        }
    }

    @OnClick(R.id.btn_register)
    void requestRegister() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            FunApplication.getInstance().showToast(R.string.net_not_open);
            return;
        }
        // Reports the time from the first code request to the first register tap once; a register
        // tap with no earlier code request reports nothing.
        if (smsRequestState == 1) {
            smsRequestState = 2;
            int costTime = ReportManager.getInstance().finishTiming(1002);
            ReportManager.getInstance().reportClick(costTime, 1, "", 6);
        }
        final String code = mSmsVerifyEditText.getText().toString();
        final String phone = mPhoneEditText.getText().toString();
        final String password = mPassEditText.getText().toString();
        // The && stops at the first failing check, so the user sees only that check's toast; the
        // order is phone, password, code, then agreement.
        if (checkPhone(phone) && checkPassword(password) && checkVerifyCode(code) && checkAgreement()) {
            presenter.register(phone, password, code);
        }
    }

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        agreedToTerms = isChecked;
    }


    @OnClick(R.id.tv_register_law)
    public void showLaw() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Loads a page bundled in the app's assets, so showing the agreement needs no network.
        intent.putExtra(WebViewActivity.EXTRA_URI, Uri.parse(String.format("file:///android_asset/law/useragreement.html")));
        intent.putExtra(WebViewActivity.EXTRA_TITLE, getResources().getString(R.string.user_agreement));
        startActivity(intent);
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.register, View.INVISIBLE);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeChanged(buttonView, isChecked));
        // The dialog is created before the presenter because every presenter request calls
        // showLoading on it.
        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getResources().getString(R.string.loading));
        presenter = new RegisterPresenterImpl(this, SchedulerProviders.getProvider(), appAction);
    }

    /**
     * The presenter is built directly in initView, so nothing is stored here.
     */
    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {

    }

    @Override
    public void onGetCodeSuccess() {
        mGetYzmBtn.setEnabled(false);
        // Removing pending ticks first keeps a single countdown chain; two chains would count down
        // twice per second. The static counter is not reset here, so a countdown that is already
        // running continues from its current value.
        handler.removeMessages(COUNTDOWN_MSG);
        handler.sendEmptyMessage(COUNTDOWN_MSG);
        FunApplication.getInstance().showToast(R.string.get_verify_code_success_toast);
    }

    @Override
    public void onGetCodeError(String errCode, String description) {
        resetGetCodeButton();
        // The presenter sends "-1" for a failed request, with the exception message as the
        // description. The other codes come from the server response and map to fixed strings, and
        // unknown codes are shown raw after the failure text.
        if (errCode.equals("-1")) {
            FunApplication.getInstance().showToastText(String.format("%s:%s", getString(R.string.getsms_failed_toast), description));
        } else if (errCode.equals("401")) {
            FunApplication.getInstance().showToast(R.string.sign_error_toast);
        } else if (errCode.equals("402")) {
            FunApplication.getInstance().showToast(R.string.lack_parameter_toast);
        } else if (errCode.equals("438")) {
            FunApplication.getInstance().showToast(R.string.verify_code_send_limit_toast);
        } else if (errCode.equals("439")) {
            FunApplication.getInstance().showToast(R.string.already_register_toast);
        } else {
            FunApplication.getInstance().showToastText(getString(R.string.getsms_failed_toast) + ":" + errCode);
        }
    }

    @Override
    public void onRegisterSuccess() {
        // The result is set before finish so that the caller receives 101.
        setResult(successResultCode);
        finish();
    }

    @Override
    public void onRegisterError(String errCode, String description) {
        if (errCode.equals("-1")) {
            FunApplication.getInstance().showToastText(String.format("%s:%s", getString(R.string.register_failed_toast), description));
        } else if (errCode.equals("400")) {
            FunApplication.getInstance().showToast(R.string.register_failed_toast);
        } else if (errCode.equals("401")) {
            FunApplication.getInstance().showToast(R.string.sign_error_toast);
        } else if (errCode.equals("402")) {
            FunApplication.getInstance().showToast(R.string.lack_parameter_toast);
        } else if (errCode.equals("426")) {
            FunApplication.getInstance().showToast(R.string.register_password_error_toast);
        } else if (errCode.equals("428")) {
            FunApplication.getInstance().showToast(R.string.verify_code_error_toast);
        } else if (errCode.equals("429")) {
            FunApplication.getInstance().showToast(R.string.phone_already_binded_toast);
        } else if (errCode.equals("436")) {
            FunApplication.getInstance().showToast(R.string.password_format_error_toast);
        } else if (errCode.equals("439")) {
            FunApplication.getInstance().showToast(R.string.already_register_toast);
        } else {
            FunApplication.getInstance().showToastText(getString(R.string.register_failed_toast) + ":" + errCode);
        }
    }

    @Override
    public void showLoading() {
        // The guards make repeated calls harmless; the presenter can call hideLoading from both
        // onNext and onCompleted for one request.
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

    /**
     * Reads the fields at the moment of the call; the presenter shown here takes its values as
     * arguments instead.
     */
    @Override
    public String getUserName() {
        return mPhoneEditText.getText().toString();
    }

    @Override
    public String getPassword() {
        return mPassEditText.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending countdown tick so that none runs after the screen is gone, then
        // resets the shared counter so the next screen starts at 60.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        countdownSeconds = 60;
        // A code was requested but register was never tapped, so the pending timing is finished
        // and reported here instead.
        if (smsRequestState == 1) {
            int costTime = ReportManager.getInstance().finishTiming(1002);
            ReportManager.getInstance().reportClick(costTime, 1, "", 6);
        }
        // Cancels any request still in flight so its callbacks do not reach this destroyed screen.
        presenter.unSubscribe();
    }
}
