package com.obrilor.remotecontrol.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AccountBaseReq;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.DeleteAccountCaptchaResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shown once the user has confirmed DeleteAccountDialog: asks for a captcha (GET api/mobile/captcha)
 * and shows its picture, sends the SMS code once the picture's code is typed (GET
 * api/mobile/send_code_with_captcha), then sends the deletion of the logged-in account with the SMS
 * code (POST api/mobile/account_del) and shows how it went. A refused picture code loads a new
 * picture; a refused SMS code can be typed again. When the server accepts the deletion the account is
 * logged out here and one button closes the dialog.
 */
public class DeleteAccountResultDialog extends CustomDialog {

    private TextView mContent;
    private View mCodeViews;
    private ImageView mCaptcha;
    private EditText mPicCode;
    private EditText mSmsCode;
    /**
     * Sent with the captcha request and the code request, as the bind screen does: the typed code
     * has to match the picture fetched with the current id.
     */
    private String captchaUcid = "";
    private Subscription subscription;

    public DeleteAccountResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.delete_account_result_title);
        mContent = findViewById(R.id.tv_content);
        mContent.setText(R.string.delete_account_code_tip);
        ViewGroup root = (ViewGroup) mContent.getParent();
        mCodeViews = getLayoutInflater().inflate(R.layout.dialog_delete_account_code, root, false);
        root.addView(mCodeViews, root.indexOfChild(mContent) + 1);
        mCaptcha = findViewById(R.id.iv_captcha);
        mPicCode = findViewById(R.id.et_pic_yzm);
        mSmsCode = findViewById(R.id.et_yzm);
        findViewById(R.id.btn_getyzm).setOnClickListener(v -> getDeleteCode());
        findViewById(R.id.b_left).setOnClickListener(v -> deleteAccount());
        findViewById(R.id.b_right).setOnClickListener(v -> dismiss());
        getDeleteCaptcha();
    }

    /**
     * Each captcha gets a new ucid, so a code typed for the previous picture no longer matches. The
     * picture is loaded once the server has made the captcha of that id.
     */
    private void getDeleteCaptcha() {
        captchaUcid = CommonUtils.generateUcid(getContext());
        subscription = FunApplication.getInstance().getAppAction().getAccountService().getDeleteCaptcha(codeReq().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<DeleteAccountCaptchaResponse>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        mContent.setText(R.string.delete_account_failed);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(BaseMessageResponse<DeleteAccountCaptchaResponse> response) {
                        if (response != null && response.isOk()) {
                            ImageUtils.loadImageWithListener(getContext(),
                                    "http://captcha.example/v1/cap/captcha?app_code=app&cl=app&ucid=" + captchaUcid, mCaptcha,
                                    ImageUtils.createPlaceholderOptionsNoCache(R.drawable.no_content), null);
                        } else {
                            mContent.setText(getContext().getString(R.string.delete_account_failed)
                                    + (response != null ? ":" + response.getRetMsg() : ""));
                        }
                    }
                });
    }

    /**
     * The sign covers phone, captcha, ucid, random and the fixed key, in the bind screen's order.
     */
    private void getDeleteCode() {
        if (TextUtils.isEmpty(mPicCode.getText())) {
            FunApplication.getInstance().postToastResource(R.string.input_captcha);
            return;
        }
        GetVerifyCodeReq req = codeReq();
        req.setCaptcha(mPicCode.getText().toString());
        req.setSign(SignUtils.sign(req.getPhone() + req.getCaptcha() + req.getUcid() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
        subscription = FunApplication.getInstance().getAppAction().getAccountService().getDeleteCode(req.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        FunApplication.getInstance().postToastResource(R.string.getsms_failed_toast);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> response) {
                        if (response != null && response.isOk()) {
                            FunApplication.getInstance().postToastResource(R.string.get_verify_code_success_toast);
                        } else {
                            FunApplication.getInstance().postToast(response == null || TextUtils.isEmpty(response.getRetMsg())
                                    ? getContext().getString(R.string.getsms_failed_toast) : response.getRetMsg());
                            mPicCode.setText("");
                            getDeleteCaptcha();
                        }
                    }
                });
    }

    private GetVerifyCodeReq codeReq() {
        UserSession userSession = AccountManager.getInstance().getAccountStore();
        GetVerifyCodeReq req = new GetVerifyCodeReq(CommonUtils.getVersionName(getContext()),
                AccountManager.getInstance().getClientId());
        req.setPhone(userSession.getUserName());
        req.setUserId(userSession.getUserId());
        req.setUcid(captchaUcid);
        return req;
    }

    /**
     * The sign covers userId, then random, then the fixed key, as the other account calls sign.
     */
    private void deleteAccount() {
        if (TextUtils.isEmpty(mSmsCode.getText())) {
            FunApplication.getInstance().postToastResource(R.string.input_yzm);
            return;
        }
        mContent.setText(R.string.delete_account_sending);
        UserSession userSession = AccountManager.getInstance().getAccountStore();
        AccountBaseReq req = new AccountBaseReq(CommonUtils.getVersionName(getContext()),
                AccountManager.getInstance().getClientId());
        req.setAccount(userSession.getUserName());
        req.setUserId(userSession.getUserId());
        req.setSign(SignUtils.sign(req.getUserId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
        Map<String, String> params = req.toMap();
        params.put("token", userSession.getToken());
        params.put("code", mSmsCode.getText().toString());
        subscription = FunApplication.getInstance().getAppAction().getAccountService().deleteAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        mContent.setText(R.string.delete_account_failed);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> response) {
                        if (response != null && response.isOk()) {
                            mContent.setText(R.string.delete_account_success);
                            mCodeViews.setVisibility(View.GONE);
                            findViewById(R.id.b_left).setVisibility(View.GONE);
                            ((Button) findViewById(R.id.b_right)).setText(R.string.delete_account_known);
                            AccountManager.getInstance().logout(true);
                        } else {
                            mContent.setText(getContext().getString(R.string.delete_account_failed)
                                    + (response != null ? ":" + response.getRetMsg() : ""));
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.dismiss();
    }
}
