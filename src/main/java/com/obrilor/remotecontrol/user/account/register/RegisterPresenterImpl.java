/*
 * Sends the SMS-code and registration requests for the screen. Each builds a signed request map,
 * runs off the main thread and delivers its result on the main thread. Both methods share one
 * CompositeSubscription and clear it first, so starting either request cancels whatever was
 * pending, and unSubscribe cancels everything. Transport failures reach the view as code -1 with a
 * message, a server code of "200" means success, and any other code is passed on with an empty
 * description. After a successful registration the account state is marked as logged in and filled
 * from the returned data.
 */
package com.obrilor.remotecontrol.user.account.register;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.request.RegisterReq;
import com.obrilor.remotecontrol.api.response.AccountBaseResponse;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.LoginEntity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProvider;
import com.google.common.base.Preconditions;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RegisterPresenterImpl implements RegisterContract.Presenter {
    @NonNull
    private final RegisterContract.View view;
    @NonNull
    private final SchedulerProvider schedulerProvider;
    @NonNull
    private final AppActionImpl appAction;
    @NonNull
    private CompositeSubscription subscriptions;


    public RegisterPresenterImpl(@NonNull RegisterContract.View view, @NonNull SchedulerProvider schedulerProvider, @NonNull AppActionImpl action) {
        // Guava's checkNotNull throws a NullPointerException with the given message if any
        // dependency is null.
        this.view = Preconditions.checkNotNull(view, "register View cannot be null!");
        this.schedulerProvider = Preconditions.checkNotNull(schedulerProvider, "schedulerProvider cannot be null");
        this.appAction = Preconditions.checkNotNull(action, "AppActionImpl can not be null");
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything but leaves the composite usable, so requests can still be
        // started afterwards.
        subscriptions.clear();
    }

    @Override
    public void register(@NonNull String userName, @NonNull String password, String verifyCodeString) {
        subscriptions.clear();
        view.showLoading();
        RegisterReq req = new RegisterReq(CommonUtils.getVersionName(FunApplication.getInstance()), AccountManager.getInstance().getClientId());
        req.setAccount(userName);
        // The phone number is sent as both the account and the phone.
        req.setPhone(userName);
        // The password is sent in the form produced by SignUtils.encodePassword, not as typed.
        req.setPassword(SignUtils.encodePassword(password));
        req.setCode(verifyCodeString);
        req.setCid(AccountManager.getInstance().getClientId());
        // Signs phone, account, the request's random value and the code, joined in that order and
        // followed by a constant suffix. The password is not part of the signed text, and changing
        // the order changes the signature.
        req.setSign(SignUtils.sign(req.getPhone() + req.getAccount() + req.getRandom() + req.getCode() + "SIGN_KEY_PLACEHOLDER"));

        // Network work runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch the view directly.
        Subscription subscription = appAction.getAccountService().registerRx(req.toMap())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<LoginEntity>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        view.hideLoading();
                        // A null throwable still produces an error callback, with fixed fallback
                        // text as the description.
                        view.onRegisterError("-1", e != null ? e.message : "未知错误");
                    }

                    @Override
                    public void onNext(BaseMessageResponse<LoginEntity> baseMessageResponse) {
                        view.hideLoading();
                        // A null body only hides the dialog and logs; the view gets neither a
                        // success nor an error callback.
                        if (baseMessageResponse == null) {
                            DebugLog.debugLog("LoginResponse is null");
                            return;
                        }
                        String errCode = baseMessageResponse.getRetCode();
                        if (errCode.equals("200")) {
                            // onRegisterSuccess finishes the activity, but the account updates
                            // below still run in this same callback.
                            view.onRegisterSuccess();
                            AccountManager.getInstance().setLoggedIn(true);
                            AccountManager.getInstance().applyLoginEntity(baseMessageResponse.getData());
                            AccountManager.getInstance().onLoginSuccess();
                        } else {
                            view.onRegisterError(errCode, "");
                        }
                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void getVerifyCode(@NonNull String userName) {
        subscriptions.clear();
        view.showLoading();
        GetVerifyCodeReq req = new GetVerifyCodeReq(CommonUtils.getVersionName(FunApplication.getInstance()), AccountManager.getInstance().getClientId());
        // The type value is fixed for the code requests sent from this screen.
        req.setType("4");
        req.setPhone(userName);
        req.setAccount(userName);
        // Uses the same signature scheme as register, but without the code.
        req.setSign(SignUtils.sign(req.getPhone() + req.getAccount() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
        Subscription subscription = appAction.getAccountService().getVerifyCodeRx(req.toMap())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<AccountBaseResponse>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        view.hideLoading();
                        view.onGetCodeError("-1", e != null ? e.message : "未知错误");
                    }

                    @Override
                    public void onNext(AccountBaseResponse baseMessageResponse) {
                        view.hideLoading();
                        String errCode = baseMessageResponse.getRetCode();
                        if (errCode.equals("200")) {
                            view.onGetCodeSuccess();
                        } else {
                            view.onGetCodeError(errCode, "");
                        }
                    }
                });
        subscriptions.add(subscription);

    }
}
