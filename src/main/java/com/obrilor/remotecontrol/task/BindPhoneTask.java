/*
 * Asks the account service how many TVs the user may bind and stores that limit in the account
 * store. run calls bindPhone, which builds and signs a GetBindTvReq and sends it as a query map on
 * the io scheduler. The reply is handled on the main thread, and errors are dropped.
 */
package com.obrilor.remotecontrol.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetBindTvReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.AccountService;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.BindLimitEntity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.google.common.base.Preconditions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneTask extends BaseTask {
    private Context context;
    private AccountService accountService;
    private AccountManager userManager;

    public BindPhoneTask(@NonNull Context context, @NonNull AccountService accountService,
                         @NonNull AccountManager userManager) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null!");
        this.accountService = Preconditions.checkNotNull(accountService, "AccountService cannot be null!");
        this.userManager = Preconditions.checkNotNull(userManager, "UserManager cannot be null!");

    }
    @Override
    public void run() {
        super.run();
        bindPhone();
    }

    private void bindPhone() {
        // The request carries the version name and client id, and the account store's user name is
        // sent as the phone.
        GetBindTvReq bindReq = new GetBindTvReq(CommonUtils.getVersionName(context), userManager.getClientId());

        bindReq.setPhone(userManager.getAccountStore().getUserName());
        bindReq.setUserId(userManager.getAccountStore().getUserId());
        // Signed over phone + random + a fixed suffix, so setPhone must come first; changing any
        // of these fields after signing would leave the sign not matching them.
        String origin = bindReq.getPhone() + bindReq.getRandom() + "YOUR_ACCOUNT_SIGN_SALT";
        String sign = SignUtils.sign(origin);
        bindReq.setSign(sign);

        // toMap turns the request into the parameters passed to getAccountBindPhoneNum.
        accountService.getAccountBindPhoneNum(bindReq.toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<BindLimitEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }

                    @Override
                    public void onNext(BaseMessageResponse<BindLimitEntity> response) {
                        // A null or failed reply leaves the stored limit unchanged.
                        if(response==null || !response.isOk()){
                            return;
                        }
                        if (response.isOk()) {
                            BindLimitEntity bindLimit = response.getData();
                            // Only a present limit is stored; for example, a maxCount of 3 becomes
                            // the account store's max TV count.
                            if(bindLimit!=null){
                                int maxCount = bindLimit.getMaxCount();
                                userManager.getAccountStore().setMaxTvCount(maxCount);
                            }
                        } else {
                            response.getRetMsg();
                        }
                    }
                });

    }
}
