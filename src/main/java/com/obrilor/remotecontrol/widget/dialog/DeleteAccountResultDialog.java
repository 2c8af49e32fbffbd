package com.obrilor.remotecontrol.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AccountBaseReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shown once the user has confirmed DeleteAccountDialog: sends the deletion of the logged-in
 * account (POST api/mobile/account_del) and shows how it went. When the server accepts it the
 * account is logged out here. One button closes the dialog.
 */
public class DeleteAccountResultDialog extends CustomDialog {

    private TextView mContent;
    private Subscription subscription;

    public DeleteAccountResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.delete_account_result_title);
        mContent = findViewById(R.id.tv_content);
        mContent.setText(R.string.delete_account_sending);
        findViewById(R.id.b_left).setVisibility(View.GONE);
        Button button = findViewById(R.id.b_right);
        button.setText(R.string.delete_account_known);
        button.setOnClickListener(v -> dismiss());
        deleteAccount();
    }

    /**
     * The sign covers userId, then random, then the fixed key, as the other account calls sign.
     */
    private void deleteAccount() {
        UserSession userSession = AccountManager.getInstance().getAccountStore();
        AccountBaseReq req = new AccountBaseReq(CommonUtils.getVersionName(getContext()),
                AccountManager.getInstance().getClientId());
        req.setAccount(userSession.getUserName());
        req.setUserId(userSession.getUserId());
        req.setSign(SignUtils.sign(req.getUserId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
        Map<String, String> params = req.toMap();
        params.put("token", userSession.getToken());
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
