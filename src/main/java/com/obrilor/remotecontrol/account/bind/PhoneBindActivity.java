/*
 * Binds a phone number to a login given by the bind key and login type extras, using an image
 * check, an SMS-style code and a presenter. The activity validates input, builds and signs
 * GetVerifyCodeReq and PhoneBindReq, and hands them to PhoneBindPresenter. The presenter calls
 * back through the PhoneBindContract.View methods to show loading, start the countdown, or report
 * success or failure. loadCaptcha reassigns mUcid every time the image is reloaded, and the
 * get-code request sends that same mUcid. On success the activity returns RESULT_BIND_SUCCESS to
 * its caller and closes.
 */
package com.obrilor.remotecontrol.account.bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.request.PhoneBindReq;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.AccountPrefs;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PhoneBindActivity extends BaseActivity implements PhoneBindContract.View {
    /**
     * Extra read into mBindKey and sent as the key of PhoneBindReq.
     */
    public static final String BIND_KEY_EXTRA = "bind_key_extra";
    /**
     * Extra read into mLoginType and sent as the login type in both requests.
     */
    public static final String LOGIN_KEY_EXTRA = "login_key_extra";
    private static final String TAG = PhoneBindActivity.class.getSimpleName();
    private InputMethodManager mInputMethodManager;

    @Bind(R.id.edit_phone_user)
    EditText mPhoneNumEdit;
    @Bind(R.id.ic_clear)
    ImageView mIvClear;
    @Bind(R.id.iv_pic_yzm)
    ImageView mIvCapthca;
    @Bind(R.id.et_pic_yzm)
    EditText mPicEdit;
    @Bind(R.id.et_yzm)
    EditText mYzmEdit;
    @Bind(R.id.tv_get_yzm)
    TextView mTvGetYzm;

    /**
     * Refreshed by each loadCaptcha call, so onGetYzmClick always sends the id of the image last
     * requested.
     */
    private String mUcid = "";
    private PhoneBindContract.Presenter mPresenter;

    private LoadingDialog mLoadingDialog;

    private int mCountdown = 60;
    private Subscription mCountdownSubscription;

    // 获取绑定的key及绑定方式
    private String mBindKey;
    private String mLoginType;

    /**
     * Passed to setResult in onBindSuccess so a caller that started this screen for a result can
     * tell success apart. onBindFailed finishes without setting it.
     */
    public static final int RESULT_BIND_SUCCESS = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        initHeadBar(0, R.string.phone_bind, 4);
        setHeadBarColor(R.color.white);
        setTranslucentStatus();
        // Binding happens after setContentView, because the binder looks up the views of the
        // inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            mBindKey = intent.getStringExtra(BIND_KEY_EXTRA);
            mLoginType = intent.getStringExtra(LOGIN_KEY_EXTRA);
            Log.d(TAG, "key:" + mBindKey);
            Log.d(TAG, "mLoginType:" + mLoginType);
        }

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        // The presenter is built here, which is why setPresenter below has no body.
        mPresenter = new PhoneBindPresenter(this, AccountPrefs.getInstance());
        mPresenter.start();
    }

    private void initViews() {
        mLoadingDialog = DialogUtils.createLoadingDialog(
                this, getResources().getString(R.string.loading));

        mPhoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the phone field has text.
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
        mUcid = NetworkUtils.getUcid(this);
        // The image request carries the fresh mUcid as a query parameter. Failures only show
        // R.drawable.no_content, since the listener below ignores every event.
        String picUrl = "http://pcap.example/v1/cap/captcha?app_code=funtv&cl=funtv&ucid=" + mUcid;
        ImageLoaderUtils.display(picUrl, mIvCapthca,
                ImageLoaderUtils.buildOptions(R.drawable.no_content), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    @OnClick(R.id.ic_clear)
    void clearSearchEdit() {
        mPhoneNumEdit.setText("");
        mIvClear.setVisibility(View.GONE);
        // Asks for the keyboard on the view that currently has focus.
        toggleKeyboard(true);
    }

    /**
     * 点击图形验证码
     */
    @OnClick(R.id.iv_pic_yzm)
    void onPicYzmClick() {
        Log.d(TAG, "onPicYzmClick");

        String phone = mPhoneNumEdit.getText().toString();
        // The image is reloaded only for a phone that passes validation. Otherwise isPhoneValid
        // has already shown the error toast.
        if (!isPhoneValid(phone)) {
            return;
        }

        loadCaptcha();
    }

    /**
     * 点击获取验证码
     */
    @OnClick(R.id.tv_get_yzm)
    void onGetYzmClick() {
        Log.d(TAG, "onGetYzmClick");

        String phone = mPhoneNumEdit.getText().toString();
        if (!isPhoneValid(phone)) {
            return;
        }

        String picYzm = mPicEdit.getText().toString();
        if (TextUtils.isEmpty(picYzm)) {
            FunApplication.getInstance().showToast(R.string.input_captcha);
            return;
        }

        // Disabled before the request. onSendCodeFailed or the end of the countdown re-enables it
        // through resetGetYzmButton.
        mTvGetYzm.setEnabled(false);

        GetVerifyCodeReq req = new GetVerifyCodeReq(NetworkUtils.getDeviceId(this),
                AccountManager.getInstance().getToken());
        req.setPhone(phone);
        req.setCaptcha(picYzm);
        req.setUcid(mUcid);
        // The sign covers phone, image text, mUcid and the random value in that order, plus a
        // fixed suffix. The login type is set after signing and is not part of it.
        String sign = SignUtils.sign(req.getPhone() + req.getCaptcha() + req.getUcid() +
                req.getRandom() + "SIGN_SECRET_PLACEHOLDER");
        req.setSign(sign);
        req.setLoginType(mLoginType);

        mPresenter.getVerifyCode(req);
    }

    /**
     * 点击确认绑定
     */
    @OnClick(R.id.btn_confirm)
    void onBtnConfirmClick() {
        Log.d(TAG, "onBtnConfirmClick");

        String phone = mPhoneNumEdit.getText().toString();
        if (!isPhoneValid(phone)) {
            return;
        }

        String yzm = mYzmEdit.getText().toString();
        if (TextUtils.isEmpty(yzm)) {
            FunApplication.getInstance().showToast(R.string.input_yzm);
            return;
        }

        PhoneBindReq req = new PhoneBindReq(NetworkUtils.getDeviceId(this),
                AccountManager.getInstance().getToken());
        req.setCode(yzm);
        req.setLoginType(mLoginType);
        req.setKey(mBindKey);
        req.setPhone(phone);
        // This sign covers phone, code, bind key and random value, then the fixed suffix. The
        // login type is set but not signed.
        String sign = SignUtils.sign(req.getPhone() + req.getCode()
                + req.getKey() + req.getRandom() + "SIGN_SECRET_PLACEHOLDER");
        req.setSign(sign);

        mPresenter.phoneBind(req);
    }

    @Override
    public void setPresenter(PhoneBindContract.Presenter presenter) {
    }

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void startCountdown() {
        subscribeCountdown();
    }

    @Override
    public void onSendCodeFailed(String code, String msg) {
        // Re-enables the button first, so a failed send can be retried right away. An empty msg
        // falls back to the generic failure toast.
        resetGetYzmButton();

        if (TextUtils.isEmpty(msg)) {
            FunApplication.getInstance().showToast(R.string.getsms_failed_toast);
        } else {
            FunApplication.getInstance().showToast(msg);
        }
    }

    @Override
    public void onBindSuccess() {
        Log.d(TAG, "onPhoneBindSuccess");
        // Records a statistic against the current user id before returning the success result.
        StatisticsManager.getInstance().recordStatistic(AccountManager.getInstance().getUserId(),
                1, "");
        setResult(RESULT_BIND_SUCCESS);
        finish();
    }

    @Override
    public void onBindFailed(String code, String msg) {
        // Code "1314" shows the server message and closes the screen. Any other failure keeps the
        // screen open, loads a new image and shows msg, or the default failure text when msg is
        // empty.
        if ("1314".equals(code)) {
            FunApplication.getInstance().showToast(msg);
            finish();
        } else {
            // 初始化验证码
            loadCaptcha();

            if (TextUtils.isEmpty(msg)) {
                FunApplication.getInstance().showToast(R.string.bind_failed_toast);
            } else {
                FunApplication.getInstance().showToast(msg);
            }
        }
    }

    private void subscribeCountdown() {
        if (mCountdownSubscription == null) {
            mCountdownSubscription = Observable
                    .interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCountdownTick);
        }
    }

    /**
     * Starting from 60, the button shows "60s" down to "1s" over 60 ticks. The 61st tick finds 0,
     * re-enables the button, restores 60 and stops the timer.
     */
    void onCountdownTick(Long aLong) {
        if (mCountdown <= 0) {
            resetGetYzmButton();
            mCountdown = 60;
            unsubscribeCountdown();
        } else {
            mTvGetYzm.setTextColor(getResources().getColor(R.color.assist_text_color));
            mTvGetYzm.setText(mCountdown + "s");
            mCountdown--;
        }
    }

    private void resetGetYzmButton() {
        mTvGetYzm.setEnabled(true);
        mTvGetYzm.setTextColor(getResources().getColor(R.color.orange));
        mTvGetYzm.setText(R.string.bind_reget_sms);
    }

    private void unsubscribeCountdown() {
        // Does nothing when no countdown is running, so onDestroy can call it unconditionally.
        if (mCountdownSubscription != null && !mCountdownSubscription.isUnsubscribed()) {
            mCountdownSubscription.unsubscribe();
            mCountdownSubscription = null;
        }
    }

    private boolean isPhoneValid(String phone) {
        // validatePhone returns 0 for a valid number. Any other value is turned into a toast
        // through getErrorMessage, and the method returns false.
        int ret = DialogUtils.validatePhone(phone);
        if (ret == 0) {
            return true;
        } else {
            FunApplication.getInstance().showToast(DialogUtils.getErrorMessage(ret));
            return false;
        }
    }

    private void toggleKeyboard(boolean show) {
        if (show) {
            mInputMethodManager.showSoftInput(getCurrentFocus(),
                    InputMethodManager.SHOW_IMPLICIT);
        } else {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the presenter before stopping the countdown, so presenter callbacks are cut off
        // before the views go away.
        mPresenter.detach();
        unsubscribeCountdown();
    }
}
