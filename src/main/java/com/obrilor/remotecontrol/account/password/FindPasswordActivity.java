/*
 * Lets a user reset a forgotten password by phone. The get-code button validates the number and
 * sends a signed SMS-code request. On success it starts a per-second countdown that keeps the
 * button disabled until the countdown ends. The reset button validates the phone, the code and the
 * two password fields in turn. It then sends the encoded and encrypted new password with the phone
 * and code, and finishes the activity on success. yzmStage links both buttons and onDestroy to one
 * timing statistic, which is started on the first code click and reported at most once.
 */
package com.obrilor.remotecontrol.account.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetSmsReq;
import com.obrilor.remotecontrol.api.request.ResetPasswordReq;
import com.obrilor.remotecontrol.api.request.SetPasswordReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.AccountService;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseSubscriber;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.EncryptUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FindPasswordActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before it
     * runs.
     */
    @Bind(R.id.tv_get_yzm)
    TextView mGetYzmBtn;
    @Bind(R.id.et_phone_num)
    EditText mPhoneEt;
    @Bind(R.id.et_yzm)
    EditText mYzmEt;
    @Bind(R.id.et_password)
    EditText mPasswordEt;
    @Bind(R.id.et_password_repeat)
    EditText mPasswordRepeatEt;

    /**
     * Created in onCreate and shown by both request methods, so those requests must only start
     * after onCreate.
     */
    private LoadingDialog loadingDialog
            = null;
    /**
     * Non-null only while a countdown is running; startCountdown checks it to avoid a second
     * timer, and stopCountdown clears it so a later code request can start a new one.
     */
    private Subscription timerSubscription;

    /**
     * Seconds shown on the code button; successive ticks count it from 60 down to 1, and it is set
     * back to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;
    // 0: no code requested yet, 1: code requested and timing started, 2: timing reported
    private int yzmStage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        initHeadBar(0, R.string.find_password_title, 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();

        loadingDialog
                = DialogUtils.createLoadingDialog(this, getString(R.string.loading));
    }

    /**
     * The statistics timer starts on the first click even if the phone check then fails, and later
     * clicks leave it running; the code is requested only for a number that passes checkPhone.
     */
    @OnClick(R.id.tv_get_yzm)
    void onGetYzmBtnClick() {
        if (yzmStage == 0) {
            yzmStage = 1;
            StatisticsManager.getInstance().startTimer(1002);
        }
        if (checkPhone()) {
            requestSmsCode();
        }
    }

    /**
     * The stage moves from 1 to 2 before validation, so the time since the first code click is
     * reported once, on the first reset click, whether or not the form is valid.
     */
    @OnClick(R.id.btn_reset_password)
    void onResetBtnClick() {
        if (yzmStage == 1) {
            yzmStage = 2;
            int consumeTime = StatisticsManager.getInstance().getConsumeTime(1002);
            StatisticsManager.getInstance().reportEvent(consumeTime, 1, "", 6);
        }
        // The && chain short-circuits, so only the first failing check shows its toast; for
        // example, an empty code field stops the checks before the passwords are examined.
        if (checkPhone() && checkYzm() && checkPasswords()) {
            submitResetPassword();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the timing here only if a code was asked for but reset was never pressed; at
        // stage 2 it was already reported, so each activity reports it at most once.
        if (yzmStage == 1) {
            int consumeTime = StatisticsManager.getInstance().getConsumeTime(1002);
            StatisticsManager.getInstance().reportEvent(consumeTime, 1, "", 6);
        }
        // Unsubscribing stops further ticks, which would otherwise keep updating the button after
        // destroy.
        stopCountdown();
    }

    /**
     * The null check makes repeated successful code requests keep the running countdown instead of
     * subscribing onCountdownTick a second time.
     */
    private void startCountdown() {
        if (timerSubscription == null) {
            timerSubscription = Observable.a(1L, TimeUnit.SECONDS)
                    .a(AndroidSchedulers.mainThread()).g(this::onCountdownTick);
        }
    }

    /**
     * Trace: the first tick shows 60s and leaves 59, the 60th tick shows 1s and leaves 0, and the
     * 61st tick re-enables the button, restores 60 and unsubscribes.
     */
    void onCountdownTick(Long tick) {
        if (countdownSeconds <= 0) {
            resetYzmButton();
            countdownSeconds = 60;
            stopCountdown();
        } else {
            mGetYzmBtn.setTextColor(getResources().getColor(R.color.assist_text_color));
            mGetYzmBtn.setText(countdownSeconds + "s");
            countdownSeconds--;
        }
    }

    /**
     * Does nothing when no countdown is running, as in onDestroy before any code was sent; nulling
     * the field lets startCountdown subscribe again.
     */
    private void stopCountdown() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    private boolean checkPhone() {
        boolean phoneValidate = true;
        // A result of 0 means the number is valid; any other code is turned into the toast text by
        // getPhoneErrorMessage.
        int phoneError = DialogUtils.checkPhoneNumber(mPhoneEt.getText().toString());
        if (phoneError != 0) {
            phoneValidate = false;
            FunApplication.getInstance().showToast(DialogUtils.getPhoneErrorMessage(phoneError));
        }
        return phoneValidate;
    }

    /**
     * The result becomes true only when the new password passes validatePassword and the repeat
     * field is non-empty and exactly equal to it.
     */
    private boolean checkPasswords() {
        boolean passwordValidated = false;
        String password = mPasswordEt.getText().toString();
        String passwordError = validatePassword(password);
        if (!"ok".equals(passwordError)) {
            FunApplication.getInstance().showToast(passwordError);
        } else {
            String passwordTwo = mPasswordRepeatEt.getText().toString();
            if (passwordTwo.length() == 0) {
                FunApplication.getInstance().showToast(R.string.input_password_again);
            } else if (!password.equals(passwordTwo)) {
                FunApplication.getInstance().showToast(R.string.password_not_same);
            } else {
                passwordValidated = true;
            }
        }
        return passwordValidated;
    }

    /**
     * Returns the sentinel "ok" when the password is valid, and otherwise the message to toast. It
     * checks for emptiness first, then length, then equality with the phone field.
     */
    private String validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入新密码";
        }
        // The bounds are inclusive and apply to the untrimmed text: 5 characters are rejected, 6
        // and 20 pass, and 21 are rejected.
        if (password.length() < 6 || password.length() > 20) {
            return "密码长度为6~20位";
        }
        // Only the password is trimmed, so a password equal to the phone number plus surrounding
        // spaces is still rejected when its length is in range.
        if (mPhoneEt.getText().toString().equals(password.trim())) {
            return "用户名和密码不能相同";
        }
        return "ok";
    }

    /**
     * Any non-empty code is accepted; no format or length is checked here.
     */
    private boolean checkYzm() {
        boolean yzmValidate = false;
        String yzm = mYzmEt.getText().toString();
        if (yzm.length() > 0) {
            yzmValidate = true;
        } else {
            FunApplication.getInstance().showToast(R.string.input_yzm);
        }
        return yzmValidate;
    }

    /**
     * The button stays disabled after a successful request until the countdown ends; the
     * null-response, ret-code and error paths re-enable it through resetYzmButton.
     */
    private void requestSmsCode() {
        loadingDialog.show();
        mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
        // Disabled until the request fails or the countdown ends, which blocks a second request
        // while one is pending.
        mGetYzmBtn.setEnabled(false);

        String phone = mPhoneEt.getText().toString();
        GetSmsReq getSmsReq = new GetSmsReq(NetworkUtils.getMacAddress(this),
                AccountManager.getInstance().getUserId());
        getSmsReq.setPhone(phone);
        // The sign covers the phone, the request's random value and the key, concatenated in that
        // order, so reordering them yields a different sign.
        getSmsReq.setSign(SignUtils.sign(getSmsReq.getPhone()
                + getSmsReq.getRandom() + "YOUR_SECRET_KEY_"));
        AccountService accountService = appAction.getAccountService();
        Subscription subscription = accountService.sendPhoneCode(getSmsReq.toMap())
                .d(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber() {

                    @Override
                    public void onNext(Object o1) {
                        handleSmsResponse((BaseMessageResponse<Void>) o1);
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    // A null response is treated as ret code -1, which matches no case in
                    // showSmsError and so gets the generic failure text; only an ok response
                    // starts the countdown.
                    public void handleSmsResponse(BaseMessageResponse<Void> response) {
                        if (response == null) {
                            showSmsError("-1");
                        } else if (response.isOk()) {
                            startCountdown();
                            FunApplication.getInstance().showToast(R.string.get_verify_code_success_toast);
                        } else {
                            showSmsError(response.getRetCode());
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        loadingDialog.dismiss();
                        // An error carrying a message shows that text directly, while a null error
                        // or one without a message goes through showSmsError with -1; both paths
                        // re-enable the button.
                        if (e != null && !TextUtils.isEmpty(e.message)) {
                            resetYzmButton();
                            FunApplication.getInstance().showToast(e.message);
                        } else {
                            showSmsError("-1");
                        }
                    }
                });
        mSubscriptions.a(subscription);
    }

    private void resetYzmButton() {
        mGetYzmBtn.setEnabled(true);
        mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
        mGetYzmBtn.setText(R.string.bind_reget_sms);
    }

    /**
     * Re-enables the code button first, then maps the server ret code to a string resource; sRet
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    private void showSmsError(String sRet) {
        resetYzmButton();
        String sMsg;
        switch (sRet) {
            case "1203": // 号码错误
                sMsg = FunApplication.getInstance().getString(R.string.phone_format_error);
                break;
            case "1404": // 超过条数
                sMsg = FunApplication.getInstance().getString(R.string.getsms_failed_overflowed_toast);
                break;
            case "1431": // 请求频繁
                sMsg = FunApplication.getInstance().getString(R.string.get_yzm_too_frequent);
                break;
            case "1009":
                sMsg = FunApplication.getInstance().getString(R.string.phone_is_empty);
                break;
            // Codes 300 and 1021 share one message; any unlisted code, including -1, falls to the
            // default.
            case "300":
            case "1021":
                sMsg = FunApplication.getInstance().getString(R.string.invalid_sign);
                break;
            case "400":
                sMsg = FunApplication.getInstance().getString(R.string.system_error);
                break;
            default:
                sMsg = FunApplication.getInstance().getString(R.string.getsms_failed_toast);

        }
        FunApplication.getInstance().showToast(sMsg);
    }

    /**
     * Reached only after all three checks pass, so the fields hold a valid phone, a non-empty code
     * and matching passwords.
     */
    private void submitResetPassword() {
        loadingDialog.show();

        String phone = mPhoneEt.getText().toString();
        String yzm = mYzmEt.getText().toString();
        String p1 = mPasswordEt.getText().toString();
        // The password is encoded before it goes into the request; the whole request JSON is then
        // encrypted and encoded again, and only that result is sent as data in ResetPasswordReq.
        String p2 = SignUtils.encodePassword(p1);

        SetPasswordReq setPasswordReq = new SetPasswordReq();
        setPasswordReq.setPassword(p2);
        setPasswordReq.setCode(yzm);
        setPasswordReq.setPhone(phone);
        String json = setPasswordReq.toJson();
        String encryptedReqJson = EncryptUtils.encrypt(json, "YOUR_SECRET_KEY_");
        String data = EncryptUtils.encode(encryptedReqJson);

        ResetPasswordReq resetPasswordReq = new ResetPasswordReq();
        resetPasswordReq.setData(data);

        AccountService accountService = appAction.getAccountService();
        Subscription subscription = accountService.resetPassword(resetPasswordReq)
                .d(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber() {

                    @Override
                    public void onNext(Object o1) {
                        handleResetResponse((BaseMessageResponse<Void>) o1);
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    // Dismisses the dialog first so that every outcome clears it; only an ok
                    // response finishes the activity, and the others leave the form filled for
                    // another try.
                    public void handleResetResponse(BaseMessageResponse<Void> response) {
                        loadingDialog.dismiss();
                        if (response == null) {
                            FunApplication.getInstance().showToast(R.string.reset_password_fail);
                        } else if (response.isOk()) {
                            onResetSuccess();
                        } else {
                            showResetError(response.getRetCode());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        loadingDialog.dismiss();
                        if (e != null && !TextUtils.isEmpty(e.message)) {
                            FunApplication.getInstance().showToast(e.message);
                        } else {
                            FunApplication.getInstance().showToast(R.string.reset_password_fail);
                        }
                    }
                });
        mSubscriptions.a(subscription);
    }

    private void onResetSuccess() {
        FunApplication.getInstance().showToast(R.string.reset_password_success);
        finish();
    }

    /**
     * Code 400 and unknown codes both get the generic failure toast, while 1027 and 1207 share the
     * password-format message.
     */
    private void showResetError(String sRet) {
        switch (sRet) {
            case "400":
                FunApplication.getInstance().showToast(R.string.reset_password_fail);
                break;
            case "1027":
                // fall through.
            case "1207":
                FunApplication.getInstance().showToast(R.string.password_format_error_toast);
                break;
            default:
                FunApplication.getInstance().showToast(R.string.reset_password_fail);
                break;
        }
    }
}
