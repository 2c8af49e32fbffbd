/*
 * Attaches a phone number to a login, taking a bind key and login type from intent extras. The
 * user enters a phone number and the text of a captcha image fetched with a fresh ucid, requests
 * an SMS code, and then submits that code. Each request is checked locally, signed with SignUtils
 * and passed to the presenter, which calls back through PhoneBindView to show or hide loading,
 * start the countdown, report errors or succeed. The presenter is subscribed in initView and
 * unsubscribed in onDestroy, along with the countdown ticker.
 */
package com.obrilor.remotecontrol.user.account.bind;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.request.PhoneBindReq;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProviders;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PhoneBindActivity extends BaseActivity implements PhoneBindContract.PhoneBindView {

    private static final String TAG = PhoneBindActivity.class.getSimpleName();
    /**
     * Intent extra keys read in initView. A missing extra leaves bindKey or loginType null, and
     * that null value is passed into the requests.
     */
    public static final String BIND_KEY_EXTRA = "bind_key_extra";
    public static final String LOGIN_KEY_EXTRA = "login_key_extra";
    /**
     * Result code returned to the caller after a successful bind.
     */
    public static final int BIND_RESULT_CODE = 102;
    @BindView(R.id.et_phonenum)
    EditText mPhoneNumEdit;
    @BindView(R.id.et_pic_yzm)
    EditText mPicEdit;
    @BindView(R.id.et_yzm)
    EditText mYzmEdit;
    @BindView(R.id.ic_clear)
    ImageView mIvClear;
    @BindView(R.id.iv_captcha)
    ImageView mIvCapthca;
    @BindView(R.id.btn_getyzm)
    TextView mTvGetYzm;
    /**
     * The id of the captcha image now on screen. Each loadCaptcha replaces it, and it is sent as
     * ucid with the typed captcha text, so the two must belong together.
     */
    private String captchaUcid = "";
    private int countdown = 60;
    private String bindKey;
    private String loginType;
    private Subscription timerSubscription;
    private PhoneBindContract.PhoneBindPresenter presenter;
    private LoadingDialog loadingDialog;
    private InputMethodManager inputMethodManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone_bind;
    }

    @Override
    public void setPresenter(PhoneBindContract.PhoneBindPresenter presenter) {

    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.phone_bind, View.INVISIBLE);
        setHeadBarColor(R.color.white);
        setTranslucentStatus();

        Intent intent = getIntent();
        if (null != intent) {
            bindKey = intent.getStringExtra(BIND_KEY_EXTRA);
            loginType = intent.getStringExtra(LOGIN_KEY_EXTRA);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initPhoneInput();

        // The presenter must exist and be subscribed before any click handler runs, because those
        // handlers call it directly.
        presenter = new PhoneBindPresenter(this, SchedulerProviders.getProvider());
        presenter.subscribe();
    }

    private void initPhoneInput() {
        loadingDialog =
                UiUtils.createLoadingDialogWithTitle(this,
                        getResources().getString(R.string.loading));

        // The clear icon is visible only while the phone field has text.
        mPhoneNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(mPhoneNumEdit.getText())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });
        loadCaptcha();
    }

    private void loadCaptcha() {

        // A new ucid is made for every load and placed in the image URL, so the typed text always
        // pairs with the latest image.
        captchaUcid = CommonUtils.generateUcid(this);
        ImageUtils.loadImageWithListener(
                this,
                "http://captcha.example/v1/cap/captcha?app_code=app&cl=app&ucid=" + captchaUcid, mIvCapthca,
                ImageUtils.createPlaceholderOptionsNoCache(R.drawable.no_content),
                null
        );
    }

    private boolean checkPhoneNumber(String phoneNum) {

        // validatePhoneNumber returns 0 for a valid number. Any other value becomes a toast
        // message and a false result.
        int phoneNumRet = UiUtils.validatePhoneNumber(phoneNum);
        if (phoneNumRet != 0) {
            FunApplication.getInstance()
                    .postToast(UiUtils.getPhoneErrorMessage(phoneNumRet));
            return false;
        }

        return true;
    }

    @OnClick(R.id.btn_getyzm)
    void onGetYzmClick() {

        String phoneNum = mPhoneNumEdit.getText().toString();
        if (!checkPhoneNumber(phoneNum)) {
            return;
        }
        String picYzm = mPicEdit.getText().toString();

        // If the captcha text is missing, only a toast is shown and the button stays enabled.
        if (TextUtils.isEmpty(picYzm)) {
            FunApplication.getInstance().postToastResource(R.string.input_captcha);
        } else {
            // Stays disabled until the countdown ends or showGetCodeError resets it.
            mTvGetYzm.setEnabled(false);
            GetVerifyCodeReq getVerifyCodeReq =
                    new GetVerifyCodeReq(CommonUtils.getVersionName(this),
                            AccountManager.getInstance().getClientId());
            getVerifyCodeReq.setPhone(phoneNum);
            getVerifyCodeReq.setCaptcha(picYzm);
            getVerifyCodeReq.setUcid(this.captchaUcid);
            // The signature covers phone, captcha text, ucid, random value and a fixed suffix, in
            // that order. loginType is set afterwards and is not signed.
            String sign = SignUtils.sign(
                    getVerifyCodeReq.getPhone() + getVerifyCodeReq.getCaptcha() + getVerifyCodeReq
                            .getUcid() + getVerifyCodeReq.getRandom() + "YOUR_SIGN_KEY");
            getVerifyCodeReq.setSign(sign);
            getVerifyCodeReq.setLoginType(loginType);
            presenter.getVerifyCode(getVerifyCodeReq);
        }
    }

    @OnClick(R.id.btn_confirm)
    void onBtnConfirmClick() {

        // The phone number is checked again because it may have been edited after the code was
        // requested.
        String phoneNum = mPhoneNumEdit.getText().toString();
        if (!checkPhoneNumber(phoneNum)) {
            return;
        }
        String phoneYzm = mYzmEdit.getText().toString();

        if (TextUtils.isEmpty(phoneYzm)) {
            FunApplication.getInstance().postToastResource(R.string.input_yzm);
            return;
        }

        PhoneBindReq phoneBindReq =
                new PhoneBindReq(CommonUtils.getVersionName(this),
                        AccountManager.getInstance().getClientId());
        phoneBindReq.setCode(phoneYzm);
        phoneBindReq.setLoginType(loginType);
        phoneBindReq.setKey(bindKey);
        phoneBindReq.setPhone(phoneNum);
        // The signature covers phone, SMS code, bind key, random value and a fixed suffix, in that
        // order. loginType is not part of it.
        String sign = SignUtils.sign(
                phoneBindReq.getPhone() + phoneBindReq.getCode() + phoneBindReq.getKey()
                        + phoneBindReq.getRandom() + "YOUR_SIGN_KEY");
        phoneBindReq.setSign(sign);
        presenter.phoneBind(phoneBindReq);
    }

    @Override
    public void showGetCodeError(String retCode, String retMsg) {

        // The button is reset first so the user can request again. The server's message is
        // preferred, with the generic text used when it is empty.
        resetGetYzmButton();

        if(TextUtils.isEmpty(retMsg))
            FunApplication.getInstance().postToastResource(R.string.getsms_failed_toast);
        else
            FunApplication.getInstance().postToast(retMsg);

    }

    private void resetGetYzmButton() {

        mTvGetYzm.setEnabled(true);
        mTvGetYzm.setTextColor(getResources().getColor(R.color.orange));
        mTvGetYzm.setText(R.string.bind_reget_sms);
    }

    @OnClick(R.id.ic_clear)
    void clearSearchEdit() {

        // Empties the phone field, hides the icon and asks for the soft keyboard on the focused
        // view.
        mPhoneNumEdit.setText("");
        mIvClear.setVisibility(View.GONE);
        toggleKeyboard(true);
    }

    private void toggleKeyboard(boolean isShow) {

        // Any exception is ignored, for example hiding the keyboard when no view has focus, so the
        // click still completes.
        try {
            if (isShow) {
                inputMethodManager.showSoftInput(getCurrentFocus(),
                        InputMethodManager.SHOW_IMPLICIT);
            } else {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onBindSuccess() {

        // Reports the login under the current account name, sets BIND_RESULT_CODE for the caller
        // and closes the screen.
        ReportManager.getInstance()
                .reportLogin(AccountManager.getInstance().getAccountName(), 1, "");
        setResult(BIND_RESULT_CODE);
        finish();
    }

    @Override
    public void showLoading() {

        loadingDialog.show();
    }

    @Override
    public void startCountdown() {

        // Called by the presenter. subscribeTimer's null check keeps it to a single ticker.
        subscribeTimer();
    }

    @Override
    public void dismissLoading() {

        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops the presenter's work and the ticker once the screen is gone.
        presenter.unSubscribe();
        unsubscribeTimer();
    }

    /**
     * Tapping the image fetches a new captcha, but only when the phone number is valid.
     */
    @OnClick(R.id.iv_captcha)
    void onPicYzmClick() {

        String phoneNum = mPhoneNumEdit.getText().toString();
        if (!checkPhoneNumber(phoneNum)) {
            return;
        }
        loadCaptcha();
    }

    private void subscribeTimer() {

        if (timerSubscription == null) {
            // Same countdown as in BindActivity: 60 ticks show "60s" down to "1s", and the next
            // tick resets the button, restores 60 and stops the ticker.
            timerSubscription =
                    Observable.interval(1L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> {

                                if (countdown <= 0) {
                                    resetGetYzmButton();
                                    countdown = 60;
                                    unsubscribeTimer();
                                } else {
                                    mTvGetYzm.setTextColor(getResources().getColor(R.color.assist_text_color));
                                    mTvGetYzm.setText(countdown + "s");
                                    countdown--;
                                }
                            });
        }
    }

    private void unsubscribeTimer() {

        // Nulls the field so the next startCountdown can start a new ticker.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    @Override
    public void onCaptchaError(String retCode, String retMsg) {
        // For retCode "1314" the server message is shown and the screen closes without loading a
        // new captcha.
        if("1314".equals(retCode)) {
            FunApplication.getInstance().postToast(retMsg);
            finish();
            return;
        }

        // Every other error loads a new captcha and ucid, then shows the server message or the
        // generic bind failure text.
        loadCaptcha();
        if(TextUtils.isEmpty(retMsg))
            FunApplication.getInstance().postToastResource(R.string.bind_failed_toast);
        else
            FunApplication.getInstance().postToast(retMsg);
    }
}
