/*
 * Drives the phone-binding screen: one call requests a verification code and another submits the
 * bind. Each request goes through the account service from FunApplication, runs on the provider's
 * io scheduler and delivers its result on the provider's main-thread scheduler. Loading is shown
 * before each request and dismissed on completion, on error or on a result. A good code request
 * starts the countdown, and a good bind is applied to AccountManager before onBindSuccess. Both
 * requests add their Subscription to one CompositeSubscription, which unSubscribe clears so that
 * pending results stop reaching the view.
 */
package com.obrilor.remotecontrol.user.account.bind;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.request.PhoneBindReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.LoginEntity;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProvider;
import com.google.common.base.Preconditions;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PhoneBindPresenter implements PhoneBindContract.PhoneBindPresenter
{
    @NonNull
    private final PhoneBindContract.PhoneBindView view;

    @NonNull
    private final SchedulerProvider schedulerProvider;

    @NonNull
    private CompositeSubscription subscriptions;

    public PhoneBindPresenter(@NonNull PhoneBindContract.PhoneBindView view,
                              @NonNull SchedulerProvider provider)
    {
        // Fails fast with NullPointerException on a null view or provider, so no callback below
        // needs a null check on either.
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        Preconditions.checkNotNull(provider, "schedulerProvider cannot be null");
        this.schedulerProvider = provider;

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe()
    {

    }

    @Override
    public void unSubscribe()
    {
        subscriptions.clear();
    }

	@Override
	public void getVerifyCode(GetVerifyCodeReq requestParams)
	{
        // Each of the three subscriber callbacks below dismisses this, so the dialog goes away
        // whether the call ends in a result, an error or completion.
        view.showLoading();
        Subscription subscription = FunApplication.getInstance()
                .getAppAction()
                .getAccountService()
                .getBindPhoneVerifyCode(requestParams.toMap())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>()
                {
                    @Override
                    public void onCompleted()
                    {
                        view.dismissLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e)
                    {
                        view.dismissLoading();
                        // A null throwable falls back to the generic unknown-error string; with no
                        // server retCode available, "-1" is passed as the code.
                        String message = e != null ? e.message : UiUtils.getStringRes(R.string.toast_unknown_error);
                        view.showGetCodeError("-1", message);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> ret)
                    {
                        view.dismissLoading();

                        // A null response is reported with "-1" and an empty message; the return
                        // keeps isOk() from being called on null.
                        if(ret == null)
                        {
                            view.showGetCodeError("-1", "");
                            return;
                        }

                        // Only a successful response starts the resend countdown; otherwise the
                        // server's own retCode and retMsg go to the view unchanged.
                        if(ret.isOk())
                        {
                            view.startCountdown();
                        }
                        else
                        {
                            view.showGetCodeError(ret.getRetCode(), ret.getRetMsg());
                        }
                    }
                });

        // Registering here lets unSubscribe cancel this request if the screen goes away before it
        // finishes.
        subscriptions.add(subscription);
	}

	@Override
	public void phoneBind(PhoneBindReq requestParams)
	{
        view.showLoading();
        Subscription subscription = FunApplication.getInstance()
                .getAppAction()
                .getAccountService()
                .bindPhone(requestParams.toMap())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<LoginEntity>>() {

                    @Override
                    public void onCompleted()
                    {
                        view.dismissLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e)
                    {
                        view.dismissLoading();
                        String message = e != null ? e.message : UiUtils.getStringRes(R.string.toast_unknown_error);
                        // Bind failures go to onCaptchaError rather than showGetCodeError, so the
                        // view can tell a failed bind from a failed code request.
                        view.onCaptchaError("-1", message);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<LoginEntity> ret)
                    {
                        view.dismissLoading();

                        if(ret == null)
                        {
                            view.onCaptchaError("-1", "");
                            return;
                        }

                        if(ret.isOk())
                        {
                            view.dismissLoading();
                            // getData() can still be null when isOk() is true; handleLoginEntity
                            // handles that case.
                            handleLoginEntity(ret.getData());
                        }
                        else
                        {
                            view.onCaptchaError(ret.getRetCode(), ret.getRetMsg());
                        }
                    }
                });

        subscriptions.add(subscription);
	}

    /**
     * Treats a bind result as a login. AccountManager is marked logged in, given the entity and
     * then told of success, in that order, before the view hears of it. A null entity is reported
     * as invalid data with code "-1".
     */
    private void handleLoginEntity(LoginEntity loginEntity)
    {
        if(loginEntity != null)
        {
            AccountManager.getInstance().setLoggedIn(true);
            AccountManager.getInstance().applyLoginEntity(loginEntity);
            AccountManager.getInstance().onLoginSuccess();

            view.onBindSuccess();
        }
        else
        {
            view.onCaptchaError("-1", UiUtils.getStringRes(R.string.toast_data_invalid));
        }
    }
}
