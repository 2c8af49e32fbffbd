/*
 * Binds a TV, given by the "did" extra, to the logged-in account's phone in two steps. The get
 * button sends a GetVerifyCodeReq; a "200" reply starts a once-per-second countdown that keeps the
 * button disabled, and any failure re-enables it with a toast. Confirm sends a BindPhoneReq with
 * the typed code; success stores the returned TV info, clears login and user info, and closes,
 * sometimes opening a result web page. mGetYzmState and StatisticsManager timer 1002 tie both
 * steps into timing records. Each request subscription is added to the inherited mSubscriptions.
 */
package com.obrilor.remotecontrol.account.bind;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.BindPhoneReq;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.response.AccountBaseResponse;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseMessagaActivity;
import com.obrilor.remotecontrol.base.BaseSubscriber;
import com.obrilor.remotecontrol.event.ErrorEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.TvBindEntity;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.LogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Deprecated
public class BindActivity extends BaseMessagaActivity {
    /**
     * The "did" extra. When it is empty, onCreate toasts and finishes. It is sent upper-cased as
     * the bind request's mac.
     */
    private String mDid;
    private String mRomVersion;
    private String mPhone;

    @Bind(R.id.et_yzm)
    EditText mYzmEdit;
    @Bind(R.id.tv_get_yzm)
    TextView mGetYzmBtn;

    private LoadingDialog mLoadingDialog;
    /**
     * Seconds left to show on the button. Ticks count it down from 60 to 0, and it is then
     * restored to 60 for the next request.
     */
    private int mCountdown = 60;
    /**
     * Non-null while a countdown runs. subscribeCountdown checks it, so a repeated call does not
     * start a second timer.
     */
    private Subscription mCountdownSubscription;
    private int mGetYzmState = 0;//0未点击获取验证码 1已点击获取验证码 2已发送绑定请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        initHeadBar(0, R.string.bind_title, 4);
        setTranslucentStatus();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // The "" default makes a missing key behave like a missing bundle in the check below.
            mDid = bundle.getString("did", "");
        }
        if(TextUtils.isEmpty(mDid)) {
            FunApplication.getInstance().showToast(R.string.get_tv_info_failed);
            finish();
        } else {
            // The account phone is sent as both phone and account in both requests.
            mPhone = AccountManager.getInstance().getUserInfo().getPhone();
            mLoadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.loading));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeCountdown();
        // State 1 means timer 1002 was started by a get press but never stopped by a confirm
        // press. Leaving now records it with the same arguments that sendBindRequest uses.
        if(mGetYzmState == 1) {
            int duration = StatisticsManager.getInstance().stopTiming(1002);
            StatisticsManager.getInstance().recordStatistic(duration, 1, "", 6);
        }
    }

    @Override
    protected void onEvent(ErrorEvent event) {

    }

    private void subscribeCountdown() {
        if(mCountdownSubscription == null) {
            // interval first emits one second after subscribing. Results are observed on the main
            // thread because onCountdownTick changes views.
            mCountdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCountdownTick);
        }
    }

    /**
     * Starting from 60, the first tick shows "60s" and the sixtieth shows "1s". The 61st tick
     * finds 0, re-enables the button, restores 60 and stops the timer, about 61 seconds after the
     * start.
     */
    void onCountdownTick(Long aLong) {
        if(this.mCountdown <= 0) {
            resetGetYzmButton();
            mCountdown = 60;
            unsubscribeCountdown();
        } else {
            mGetYzmBtn.setTextColor(getResources().getColor(R.color.assist_text_color));
            mGetYzmBtn.setText(mCountdown + "s");
            mCountdown--;
        }
    }

    private void unsubscribeCountdown() {
        // Does nothing when no countdown runs, so onDestroy can call it unconditionally.
        if(mCountdownSubscription != null && !mCountdownSubscription.isUnsubscribed()) {
            mCountdownSubscription.unsubscribe();
            mCountdownSubscription = null;
        }
    }

    /** 发送获取验证码请求 */
    @OnClick(R.id.tv_get_yzm)
    public void onGetYzmClickListener() {
        // Only the first press moves the state from 0 to 1 and starts timer 1002. Later presses
        // leave the running timer as it is.
        if(mGetYzmState == 0) {
            mGetYzmState = 1;
            StatisticsManager.getInstance().startTiming(1002);
        }
        FunApplication.getInstance().showToast(R.string.get_yzm_ing);
        // Stays disabled until showGetYzmError or the end of the countdown calls
        // resetGetYzmButton.
        mGetYzmBtn.setEnabled(false);
        mLoadingDialog.show();
        GetVerifyCodeReq getVerifyCodeReq = new GetVerifyCodeReq(
                NetworkUtils.getDeviceId(this), AccountManager.getInstance().getToken());
        getVerifyCodeReq.setType("3");
        getVerifyCodeReq.setPhone(mPhone);
        getVerifyCodeReq.setAccount(mPhone);
        // The sign covers phone, account and the request's random value in that order, plus a
        // fixed suffix. Changing the order or the fields changes the signed string.
        getVerifyCodeReq.setSign(SignUtils.sign(getVerifyCodeReq.getPhone() + getVerifyCodeReq.getAccount() + getVerifyCodeReq.getRandom()
                + "SIGN_SECRET_PLACEHOLDER"));
        Subscription subscription = appAction.getVerifyCode(getVerifyCodeReq, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleVerifyCodeResponse((AccountBaseResponse) o);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // A transport failure maps to "-1", which shows the failure toast without a code.
                showGetYzmError("-1");
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCompleted() {
                mLoadingDialog.dismiss();
            }

            public void handleVerifyCodeResponse(AccountBaseResponse response) {
                String code = response.getRetCode();
                // Only "200" starts the countdown. Every other retCode re-enables the button
                // through showGetYzmError.
                if(code.equals("200")) {
                    subscribeCountdown();
                    FunApplication.getInstance().showToast(R.string.get_verify_code_success_toast);
                } else {
                    showGetYzmError(code);
                }
                mLoadingDialog.dismiss();
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Returns the button to its enabled, orange state with the reget text. Both failures and the
     * end of the countdown use it.
     */
    private void resetGetYzmButton() {
        mGetYzmBtn.setEnabled(true);
        mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
        mGetYzmBtn.setText(R.string.bind_reget_sms);
    }

    private void showGetYzmError(String retCode) {
        resetGetYzmButton();
        // default is listed first but runs only when no case matches. For example, "438" shows the
        // send-limit toast, while "500" shows the failure text followed by ":500".
        switch (retCode) {
            default:
                FunApplication.getInstance().showToast(getString(R.string.getsms_failed_toast) + ":" + retCode);
                break;
            case "-1":
                FunApplication.getInstance().showToast(R.string.getsms_failed_toast);
                break;
            case "401":
                FunApplication.getInstance().showToast(R.string.sign_error_toast);
                break;
            case "402":
                FunApplication.getInstance().showToast(R.string.lack_parameter_toast);
                break;
            case "438":
                FunApplication.getInstance().showToast(R.string.verify_code_send_limit_toast);
                break;
            case "439":
                FunApplication.getInstance().showToast(R.string.already_register_toast);
                break;
        }
    }

    /** 发送绑定请求 */
    @OnClick(R.id.btn_confirm)
    public void sendBindRequest() {
        // The first confirm after a get press stops timer 1002 and records that step. State 2
        // keeps onDestroy and later presses from recording it again.
        if(mGetYzmState == 1) {
            mGetYzmState = 2;
            int duration = StatisticsManager.getInstance().stopTiming(1002);
            StatisticsManager.getInstance().recordStatistic(duration, 1, "", 6);
        }
        String yzm = mYzmEdit.getText().toString();
        // An empty code only shows a toast and sends nothing, though the state above has already
        // moved on.
        if(TextUtils.isEmpty(yzm)) {
            FunApplication.getInstance().showToast("请输入验证码!");
        } else {
            BindPhoneReq bindPhoneReq = new BindPhoneReq(NetworkUtils.getDeviceId(this),
                    AccountManager.getInstance().getToken());
            // The TV id is sent upper-cased, so "ab12" goes out as "AB12".
            bindPhoneReq.setMac(this.mDid.toUpperCase());
            if(!TextUtils.isEmpty(mRomVersion)) {
                bindPhoneReq.setRomVersion(mRomVersion);
            }
            bindPhoneReq.setPhone(mPhone);
            bindPhoneReq.setAccount(mPhone);
            bindPhoneReq.setCode(yzm);
            // This sign appends the code after phone, account and random value, then the fixed
            // suffix. The order differs from the get-code sign.
            bindPhoneReq.setSign(SignUtils.sign(bindPhoneReq.getPhone() + bindPhoneReq.getAccount()
                    + bindPhoneReq.getRandom() + bindPhoneReq.getCode() + "SIGN_SECRET_PLACEHOLDER"));
            mLoadingDialog.show();
            // Restarts timer 1002 to time the bind request itself. handleBindResponse stops it on
            // success and showBindError stops it on failure.
            StatisticsManager.getInstance().startTiming(1002);
            Subscription subscription = appAction.tvBind(bindPhoneReq, new BaseSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleBindResponse((BaseMessageResponse<TvBindEntity>) o);
                }

                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) {
                    showBindError("-1");
                    mLoadingDialog.dismiss();
                }

                @Override
                public void onCompleted() {
                    mLoadingDialog.dismiss();
                }

                public void handleBindResponse(BaseMessageResponse<TvBindEntity> response) {
                    // Success needs both isOk and non-null data. Null data is reported like a
                    // transport error, as "-1".
                    if(response.isOk()) {
                        TvBindEntity messageEntity = response.getData();
                        if(messageEntity != null) {
                            UserInfoEntity userInfo = AccountManager.getInstance().getUserInfo();
                            userInfo.setTvInfo(messageEntity.getTvInfo());
                            // openResultPage finishes the activity, and the success timing is
                            // recorded after it with outcome 1.
                            openResultPage(messageEntity.getPageurl());
                            int duration = StatisticsManager.getInstance().stopTiming(1002);
                            StatisticsManager.getInstance().recordStatistic(
                                    duration, 1, "", 7);
                        } else {
                            LogUtils.error("BindPhoneEntity is null");
                            showBindError("-1");
                        }
                    } else {
                        showBindError(response.getRetCode());
                    }
                    mLoadingDialog.dismiss();
                }
            });
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Turns retCode into one message, shows it, then stops timer 1002 and records the failure with
     * outcome 2 and the message. "400" and unknown codes both give the failure text plus ":" and
     * the code, while "-1" gives the text alone.
     */
    private void showBindError(String retCode) {
        String msg;
        switch (retCode) {
            default:
                msg = getString(R.string.bind_failed_toast) + ":" + retCode;
                break;
            case "-1":
                msg = getString(R.string.bind_failed_toast);
                break;
            case "400":
                msg = getString(R.string.bind_failed_toast) + ":" + retCode;
                break;
            case "401":
                msg = getString(R.string.sign_error_toast);
                break;
            case "402":
                msg = getString(R.string.lack_parameter_toast);
                break;
            case "426":
                msg = getString(R.string.register_password_error_toast);
                break;
            case "428":
                msg = getString(R.string.verify_code_error_toast);
                break;
            case "429":
                msg = getString(R.string.phone_already_binded_toast);
                break;
            case "430":
                msg = getString(R.string.account_bind_limit);
                break;
            case "431":
                msg = getString(R.string.account_bindtv_limit);
                break;
            case "436":
                msg = getString(R.string.password_format_error_toast);
                break;
            case "439":
                msg = getString(R.string.already_register_toast);
                break;
        }
        FunApplication.getInstance().showToast(msg);
        int duration = StatisticsManager.getInstance().stopTiming(1002);
        StatisticsManager.getInstance().recordStatistic(duration, 2, msg, 7);
    }

    private void openResultPage(String pageUrl) {
        // Login and user info are cleared only after handleBindResponse has written the new TV
        // info into the user info object.
        AccountManager.getInstance().clearLoginInfo();
        AccountManager.getInstance().clearUserInfo();

        // With no URL, only a success toast is shown. Otherwise WebViewActivity opens with the
        // parsed URI and the success title as extras. The activity finishes in both cases.
        if(TextUtils.isEmpty(pageUrl)) {
            FunApplication.getInstance().showToast(R.string.bind_success);
        } else {
            Intent intent = new Intent();
            intent.putExtra("fun.intent.extra.WEB_VIEW_URI", Uri.parse(pageUrl));
            intent.putExtra("fun.intent.extra.WEB_VIEW_TITLE", getResources().getString(R.string.bind_success));
            intent.setClass(this, WebViewActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
