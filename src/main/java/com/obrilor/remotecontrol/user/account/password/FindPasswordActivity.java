/*
 * Drives a password-reset screen in two server round trips: one request texts a verification code
 * to the entered phone number, and another submits the phone, the code and the new password. Each
 * request starts with a button click, checks its inputs locally and shows the shared loading
 * dialog. It then runs the call on the io scheduler and handles the result on the main thread. A
 * successful code send starts a one-second countdown that keeps the code button disabled.
 * resetStep records how far the user got so the timing opened on the first code click is reported
 * exactly once, at reset click or at destroy.
 */
package com.obrilor.remotecontrol.user.account.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetSmsReq;
import com.obrilor.remotecontrol.api.request.ResetPasswordReq;
import com.obrilor.remotecontrol.api.request.SetPasswordReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.et_yzm)
    EditText mYzmEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.et_password_repeat)
    EditText mPasswordRepeatEt;
    @BindView(R.id.btn_get_yzm)
    TextView mGetYzmBtn;
    @BindView(R.id.et_phone_num)
    EditText mPhoneEt;

    /**
     * Created once in initView and shared by both the code request and the reset request, so only
     * one of them is expected to be visible at a time.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Non-null while a countdown is running; subscribeTimer relies on this to avoid starting a
     * second ticker.
     */
    private Subscription timerSubscription;
    /**
     * Seconds still to show on the code button. It is restored to 60 only when a countdown runs to
     * its end.
     */
    private int countdownSeconds = 60;
    /**
     * Moves 0 to 1 on the first code click, then 1 to 2 on the reset click, and never goes back,
     * so the timing is started and reported once each.
     */
    private int resetStep = 0;//0默认 1-已发验证码 2执行重置密码

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.find_password_title, View.INVISIBLE);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        loadingDialog = UiUtils.createLoadingDialogWithTitle(this,getString(R.string.loading));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The user requested a code but never pressed reset, so the open timing is closed and
        // reported here instead.
        if(resetStep == 1){
            int costTime = ReportManager.getInstance().finishTiming(1002);
            ReportManager.getInstance().reportClick(costTime, 1,"", 6);
        }
        // Stops the countdown so its ticks no longer touch the button after the screen is gone.
        unsubscribeTimer();
    }

    @OnClick(R.id.btn_get_yzm)
    void onGetYzmBtnClick(){
        // Timing starts before the phone check, so even a click with an invalid number opens it.
        if(resetStep == 0){
            resetStep = 1;
            ReportManager.getInstance().startTiming(1002);
        }
        if(checkPhone()){
            sendSmsCode();
        }
    }

    private boolean checkPhone() {
        // A result of 0 means valid; any other value is turned into a message by UiUtils.
        int err = UiUtils.validatePhoneNumber(mPhoneEt.getText().toString());
        if (err == 0) {
            return true;
        } else {
            FunApplication.getInstance().showToastMessage(UiUtils.getPhoneErrorMessage(err));
            return false;
        }
    }

    private boolean checkYzm() {
        String yzm = mYzmEt.getText().toString();
        if (yzm.length() > 0) {
            return true;
        } else {
            FunApplication.getInstance().showToast(R.string.input_yzm);
            return false;
        }
    }

    private boolean checkPasswordInput() {
        String password =  mPasswordEt.getText().toString();
        String err = validatePassword(password);
        // validatePassword returns the literal "ok" on success and otherwise the message to show,
        // so any other value is treated as an error text.
        if(!"ok".equals(err)){
            FunApplication.getInstance().showToastMessage(err);
            return false;
        }

        String passwordRepeat = mPasswordRepeatEt.getText().toString();
        if(passwordRepeat.length() == 0) {
            FunApplication.getInstance().showToast(R.string.input_password_again);
            return false;
        }
        // The mismatch check runs only after the repeat field is known to be non-empty, so an
        // empty repeat gets its own prompt.
        if(!password.equals(passwordRepeat)) {
            FunApplication.getInstance().showToast(R.string.password_not_same);
            return false;
        }
        return true;
    }

    private void onResetSucceeded(){
        FunApplication.getInstance().showToast(R.string.reset_password_success);
        finish();
    }
    @OnClick(R.id.btn_reset_password)
    void onResetBtnClick(){
        // Reporting happens before validation, so the first reset click closes the timing even
        // when the inputs are rejected.
        if(resetStep == 1){
            resetStep = 2;
            int costTime = ReportManager.getInstance().finishTiming(1002);
            ReportManager.getInstance().reportClick(costTime, 1,"", 6);
        }
        // The checks short-circuit in this order, so only the first failing field shows its toast
        // and no request is sent.
        if(checkPhone() && checkYzm() && checkPasswordInput()){
            submitPasswordReset();
        }

    }
    private void submitPasswordReset() {
        loadingDialog.show();

        String phone = mPhoneEt.getText().toString();
        String code = mYzmEt.getText().toString();
        String sPassword =  mPasswordEt.getText().toString();
        // Only the encoded form of the password goes into the request; the plain text is not sent.
        sPassword = SignUtils.encodePassword(sPassword);

        SetPasswordReq setPasswordReq = new SetPasswordReq();
        setPasswordReq.setPassword(sPassword);
        setPasswordReq.setCode(code);
        setPasswordReq.setPhone(phone);
        // The request fields are serialized to JSON, then encrypted and encoded into a single
        // string, which becomes the only payload of ResetPasswordReq.
        String data = setPasswordReq.toJson();
        //加密数据
        data = CryptoUtils.encode(CryptoUtils.encrypt(data,"YOUR_SECRET_KEY_"));
        ResetPasswordReq req = new ResetPasswordReq();
        req.setData(data);
        // The network call runs on the io scheduler while the callbacks run on the main thread,
        // where it is fine to touch the dialog and toasts.
        Subscription subscription = appAction.getAccountService().resetPassword(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        loadingDialog.dismiss();
                        // A server or network message is shown as is when there is one; otherwise
                        // the generic failure text appears.
                        if(e != null && !TextUtils.isEmpty(e.message)) {
                            FunApplication.getInstance().showToastMessage(e.message);
                        } else {
                            FunApplication.getInstance().showToast(R.string.reset_password_fail);
                        }
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> response) {
                        loadingDialog.dismiss();
                        if(response == null) {
                            FunApplication.getInstance().showToast(R.string.reset_password_fail);
                        } else {
                            // Only an OK response finishes the activity; a response with another
                            // code stays on the screen with a mapped message.
                            if(response.isOk()) {
                                onResetSucceeded();
                            } else {
                                showResetError(response.getRetCode());
                            }
                        }
                    }
                });
        // Kept in the activity's shared subscription set along with the code request.
        mSubscriptions.add(subscription);
    }

    private void sendSmsCode() {
        loadingDialog.show();

        // The button stays disabled until a failure re-enables it or the countdown finishes on
        // success. This blocks a second request while one is pending or counting down.
        mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
        mGetYzmBtn.setEnabled(false);

        String sPhone = mPhoneEt.getText().toString();

        // The request carries the app version name and the account client id besides the phone
        // number.
        GetSmsReq smsReq = new GetSmsReq(CommonUtils.getVersionName(this),
                AccountManager.getInstance().getClientId());
        smsReq.setPhone(sPhone);
        // The signature covers the phone, the request's random value and the key, concatenated in
        // that order, so both ends must build the same string.
        String signStr = smsReq.getPhone() + smsReq.getRandom() + "YOUR_SECRET_KEY_";
        smsReq.setSign(SignUtils.sign(signStr));

        Subscription s = appAction.getAccountService().sendPhoneCode(smsReq.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        loadingDialog.dismiss();
                        // Both branches free the button: this one directly, and showSmsError by
                        // calling resetGetYzmButton itself.
                        if(e != null && !TextUtils.isEmpty(e.message)) {
                            resetGetYzmButton();
                            FunApplication.getInstance().showToastMessage(e.message);
                        } else {
                            // "-1" matches no known code, so it falls to the generic send-failure
                            // message.
                            showSmsError("-1");
                        }
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> response) {
                        if(response == null) {
                            showSmsError("-1");
                        } else {
                            if(response.isOk()) {
                                // Only a successful send starts the countdown. Every failure path
                                // frees the button at once.
                                subscribeTimer();
                                FunApplication.getInstance().showToast(R.string.get_verify_code_success_toast);
                            } else {
                                showSmsError(response.getRetCode());
                            }
                        }
                        // The dialog is dismissed after the response is handled, in the success
                        // branch and the failure branch alike.
                        loadingDialog.dismiss();
                    }
                });
        mSubscriptions.add(s);
    }

    /**
     * Puts the button back in a clickable state with "get again" text, replacing either the
     * countdown text or the original label.
     */
    private void resetGetYzmButton() {
        mGetYzmBtn.setEnabled(true);
        mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
        mGetYzmBtn.setText(R.string.bind_reget_sms);
    }

    private void showResetError(String sRet) {
        // Both "400" and unknown codes show the same generic failure; only 1027 and 1207 get the
        // password-format message.
        switch (sRet){
            case "400":
                FunApplication.getInstance().showToast(R.string.reset_password_fail);
                break;
            case "1027":
            case "1207":
                FunApplication.getInstance().showToast(R.string.password_format_error_toast);
                break;
            default:
                FunApplication.getInstance().showToast(R.string.reset_password_fail);
                break;
        }
    }

    private void showSmsError(String sRet) {
        // Freed first, so the user can retry no matter which message follows.
        resetGetYzmButton();
        String sError = "";
        // Each known server code maps to a specific string; anything else, including the local
        // "-1", gets the generic failure text.
        switch (sRet){
            case "300":
            case "1021":
                sError = FunApplication.getInstance().getString(R.string.invalid_sign);
                break;
            case "1009":
                sError = FunApplication.getInstance().getString(R.string.phone_is_empty);
                break;
            case "400":
                sError = FunApplication.getInstance().getString(R.string.system_error);
                break;
            case "1203":
                sError = FunApplication.getInstance().getString(R.string.phone_format_error);
                break;
            case "1404":
                sError = FunApplication.getInstance().getString(R.string.getsms_failed_overflowed_toast);
                break;
            case "1431":
                sError = FunApplication.getInstance().getString(R.string.get_yzm_too_frequent);
                break;
            default:
                sError = FunApplication.getInstance().getString(R.string.getsms_failed_toast);
                break;
        }
        FunApplication.getInstance().showToastMessage(sError);
    }

    private void subscribeTimer() {
        if(timerSubscription == null) {
            // interval emits its first tick after one second, not at once, so the button keeps its
            // orange disabled look until then.
            timerSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Starting from 60, ticks one to sixty show "60s" down to "1s" while the
                        // count drops to 0. The sixty-first tick, about 61 seconds in, takes this
                        // branch and frees the button.
                        if(countdownSeconds <= 0) {
                            resetGetYzmButton();
                            // Restored before unsubscribing so the next successful send counts
                            // down from 60 again.
                            countdownSeconds = 60;
                            unsubscribeTimer();
                        } else {
                            mGetYzmBtn.setTextColor(getResources().getColor(R.color.assist_text_color));
                            mGetYzmBtn.setText(countdownSeconds + "s");
                            countdownSeconds--;
                        }
                    });
        }
    }

    private void unsubscribeTimer() {
        // The field is cleared only when this call actually unsubscribes, which lets
        // subscribeTimer start a new ticker later.
        if(timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    /**
     * Checks run in order: empty, then length, then equality with the phone number, and the first
     * failure's message is returned.
     */
    private String validatePassword(String password) {
        if(TextUtils.isEmpty(password)) {
            return getString(R.string.toast_input_new_password);
        } else {
            // Bounds are inclusive and apply to the untrimmed text: 6 and 20 characters pass,
            // while 5 or 21 fail.
            if (password.length() < 6 || password.length() > 20) {
                return getString(R.string.toast_input_correct_password);
            }
        }
        // Only the password is trimmed, so " 13800000000" counts as equal to a phone field holding
        // 13800000000.
        if(mPhoneEt.getText().toString().equals(password.trim())) {
            return getString(R.string.toast_password_user_need_different);
        }
        return "ok";
    }
}
