/*
 * Asks the account service for the version configuration of this app build for the signed-in user.
 * On a successful reply that carries data, it passes the returned TV infos to the session's
 * updateFunctions. The request holds the app version name, the client id, the user id and the
 * account name, plus a signature computed from some of those fields before sending. The call runs
 * on the io scheduler and its result is handled on the Android main thread; failures leave the
 * session untouched.
 */
package com.obrilor.remotecontrol.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetVersionConfigReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.GetVersionConfigResponse;
import com.obrilor.remotecontrol.api.service.AccountService;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.google.common.base.Preconditions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionConfigTask extends BaseTask {
    private static final String TAG = VersionConfigTask.class.getSimpleName();
    private Context context;
    private AccountService accountService;
    private AccountManager userManager;

    /**
     * All three arguments are required; a null one fails here with a NullPointerException from
     * Preconditions.
     */
    public VersionConfigTask(@NonNull Context context, @NonNull AccountService accountService, @NonNull AccountManager userManager) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null!");
        this.accountService = Preconditions.checkNotNull(accountService, "AccountService cannot be null!");
        this.userManager = Preconditions.checkNotNull(userManager, "UserManager cannot be null!");
    }

    @Override
    public void run() {
        super.run();
        fetchVersionConfig();
    }

    private void fetchVersionConfig() {
        UserSession session = userManager.getAccountStore();
        // The version name is read through the context given to the constructor, which is why this
        // task holds one.
        GetVersionConfigReq request =new GetVersionConfigReq(CommonUtils.getVersionName(context), userManager.getClientId());
        request.setUserId(session.getUserId());
        request.setAccount(session.getUserName());
        // The signature covers the user id, the request's random value and a fixed suffix. The
        // user id must therefore be set before this line, and changing it afterwards would leave
        // the sign out of step with the sent fields.
        String sign = SignUtils.sign(request.getUserId()+request.getRandom()+"YOUR_SIGN_SECRET");
        request.setSign(sign);
        // toMap is called after setSign, so the signature is part of the sent parameters.
        accountService.getVersionConfig(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<GetVersionConfigResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped without any feedback, and the stored functions stay as
                    // they were.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }

                    @Override
                    public void onNext(BaseMessageResponse<GetVersionConfigResponse> response) {
                        if (response != null && response.isOk()) {
                            UserSession session = userManager.getAccountStore();
                            // An ok response can still carry no data; in that case updateFunctions
                            // is not called.
                            if (response.getData() != null) {
                                session.updateFunctions(response.getData().getTvInfos());
                            }
                        }
                    }
                });
    }

}
