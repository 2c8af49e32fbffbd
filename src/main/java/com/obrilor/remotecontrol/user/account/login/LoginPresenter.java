/*
 * Turns a PassportInfoEntity into a LoginReq and sends it through the account service on the io
 * scheduler, handing the response back on the main thread. A phone login carries the account, the
 * encoded password and a sign; every other type carries the platform fields instead. A successful
 * response either opens phone binding, when it carries a bind key, or applies the entity to
 * AccountManager and reports success. Every failure goes to view.showError, and register and
 * findPassword only forward to the view.
 */
package com.obrilor.remotecontrol.user.account.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.LoginReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.LoginEntity;
import com.obrilor.remotecontrol.model.PassportInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProvider;
import com.google.common.base.Preconditions;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.Presenter
{
    @NonNull
    private final LoginContract.View view;

    @NonNull
    private final SchedulerProvider schedulerProvider;

    /**
     * Holds at most one login request, because login clears it before adding the new one.
     */
    @NonNull
    private CompositeSubscription subscriptions;

    public LoginPresenter(@NonNull LoginContract.View loginView, @NonNull SchedulerProvider provider)
    {
        this.view = Preconditions.checkNotNull(loginView, "loginView cannot be null!");
        Preconditions.checkNotNull(provider, "schedulerProvider cannot be null");

        this.schedulerProvider = provider;

        subscriptions = new CompositeSubscription();
    }

	@Override
	public void register()
	{
		view.openRegister();
	}

    /**
     * Reports the type, then calls subscriptions.clear(), the same call unSubscribe makes, before
     * issuing this request. passportInfo.getType() must not be null, since it is dereferenced
     * below.
     */
    @Override
    public void login(@NonNull final PassportInfoEntity passportInfo)
    {
	    //report login type
	    ReportManager.getInstance().reportLoginType(passportInfo.getType());

        subscriptions.clear();
        view.showLoading();

        LoginReq loginReq = new LoginReq(CommonUtils.getVersionName(FunApplication.getInstance()), AccountManager.getInstance().getClientId());

        loginReq.setCid(AccountManager.getInstance().getClientId());
        // 用户名密码
        if (passportInfo.getType().equalsIgnoreCase("phone"))
        {
            // Reached only when the type equals "phone", ignoring case. Any other type, including
            // one this class does not list, takes the else branch with openid, token and code.
            loginReq.setAccount(passportInfo.getPhone());
            loginReq.setPassword(SignUtils.encodePassword(passportInfo.getPassword()));
            loginReq.setCid(AccountManager.getInstance().getClientId());

            String account = loginReq.getAccount();
            String nonce = loginReq.getRandom();
            String appSecret = "YOUR_APP_SECRET";

            // The sign input is the account, then the request's random nonce, then the secret,
            // joined with no separator; changing that order changes the value SignUtils.sign
            // produces.
            String sign = account + nonce + appSecret;

            loginReq.setSign(SignUtils.sign(sign));
        }
        else
        {
            loginReq.setLoginType(passportInfo.getType());
            loginReq.setOpenId(passportInfo.getOpenid());
            loginReq.setAccessToken(passportInfo.getAccessToken());
            loginReq.setCode(passportInfo.getCode());
        }

        Subscription subscription = FunApplication.getInstance()
                .getAppAction()
                .getAccountService()
                .doLogin(loginReq.toMap())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<LoginEntity>>()
                {
                    @Override
                    public void onCompleted()
                    {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e)
                    {
                        view.hideLoading();
                        // A null throwable falls back to the unknown-error string, reported under
                        // "-1".
                        String message = e != null ? e.message : UiUtils.getStringRes(R.string.toast_unknown_error);
                        view.showError("-1", message);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<LoginEntity> ret)
                    {
                        view.hideLoading();
                        handleLoginResponse(ret);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * response and its retCode must be non-null, since both are dereferenced. Only retCode "200"
     * counts as success. Within it, a null entity is reported as invalid data. A non-empty key
     * opens the bind screen and leaves AccountManager unchanged. Otherwise AccountManager is
     * marked logged in, given the entity and told of success before the view is. Any other retCode
     * goes to showError with the server message.
     */
    private void handleLoginResponse(@NonNull BaseMessageResponse<LoginEntity> response)
    {
        String retCode = response.getRetCode();
        if(retCode.equals("200"))
        {
            LoginEntity entity = response.getData();
            if(entity == null)
            {
                view.showError("-1", UiUtils.getStringRes(R.string.toast_data_invalid));
                return;
            }

            String bindKey = entity.getKey();

            //判断是否要执行手机绑定操作
            if(!TextUtils.isEmpty(bindKey))
            {
                view.openPhoneBind(bindKey, entity.getLoginType());
            }
            //直接登录成功
            else
            {
                AccountManager.getInstance().setLoggedIn(true);
                AccountManager.getInstance().applyLoginEntity(response.getData());
                AccountManager.getInstance().onLoginSuccess();

                view.onLoginSuccess();
            }
        }
        else
        {
            view.showError(retCode, response.getRetMsg());
        }
    }

    @Override
    public void findPassword()
    {
        view.openFindPassword();
    }

    @Override
    public void subscribe()
    {

    }

    @Override
    public void unSubscribe()
    {
        // Cancels the pending login, if any; the composite stays usable for later login calls.
        subscriptions.clear();
    }
}
