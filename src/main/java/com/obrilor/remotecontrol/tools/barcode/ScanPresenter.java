/*
 * Each request shows loading, starts an Rx call, and adds the returned Subscription to one
 * CompositeSubscription, so unSubscribe can cancel every pending call at once. Bind replies add
 * the TV to the account store before success is reported. Unlock requests are signed, and which
 * fields are signed depends on whether a TV id is given. Server return codes map to localized
 * messages, and unknown codes fall back to a generic failure text.
 */
package com.obrilor.remotecontrol.tools.barcode;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.BindPhoneReq;
import com.obrilor.remotecontrol.api.request.ChildrenUnlockReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.TvBindEntity;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.BindErrorMessages;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProvider;
import com.google.common.base.Preconditions;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives TV binding and children's-mode unlock for the scan screen and reports results through
 * ScanContract.View.
 */
public class ScanPresenter implements ScanContract.Presenter {
    private static final String TAG = "c";
    @NonNull
    private final SchedulerProvider schedulerProvider;
    private ScanContract.View view;
    @NonNull
    private CompositeSubscription subscriptions;


    public ScanPresenter(@NonNull ScanContract.View view, @NonNull SchedulerProvider schedulerProvider) {

        this.view = Preconditions.checkNotNull(view, "View cannot be null!");
        this.schedulerProvider = Preconditions.checkNotNull(schedulerProvider,
                "schedulerProvider cannot be null");
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Unsubscribing the pending calls stops their callbacks from reaching the view.
        subscriptions.clear();
        this.view = null;
    }

    @Override
    public void bindTv(@NonNull BindPhoneReq req) {

        // Every outcome path below calls hideLoading, so the spinner shown here is always paired
        // with a hide.
        view.showLoading();
        Subscription subscription = FunApplication.getInstance().getAppAction().
                tvBind(req, new BaseSubscriber<BaseMessageResponse<TvBindEntity>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        view.showError(e.getMessage());
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(BaseMessageResponse<TvBindEntity> tvBindEntityBaseMessageResponse) {

                        // isOk decides success; on failure the server's retCode picks the message
                        // through BindErrorMessages.
                        if (tvBindEntityBaseMessageResponse.isOk()) {
                            TvBindEntity data = tvBindEntityBaseMessageResponse.getData();
                            if (data == null) {
                                DebugLog.traceLog("BindPhoneEntity is null");
                                // An OK reply without data is still reported as a failure, using
                                // the code "-1".
                                view.showError(BindErrorMessages.getBindErrorMessage(FunApplication.getInstance(), "-1"));

                            } else {
                                // The store already lists the new TV by the time the view reacts
                                // to success.
                                AccountManager.getInstance().getAccountStore().addTv(data.getTvInfo());
                                view.showBindSuccess(req.getMac(), data.getPageurl());
                            }
                        } else {
                            view.showError(BindErrorMessages.getBindErrorMessage(FunApplication.getInstance(), tvBindEntityBaseMessageResponse.getRetCode()));
                        }
                        view.hideLoading();
                    }


                });
        subscriptions.add(subscription);

    }


    @Override
    public void unlockChildren(String mac, String tvId) {

        view.showLoading();
        // The request carries the app's version name; account, MAC, TV id and user id are filled
        // from the session and the arguments.
        ChildrenUnlockReq req = new ChildrenUnlockReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        UserSession account = AccountManager.getInstance().getAccountStore();
        req.setAccount(account.getUserName());
        req.setMac(mac);
        // A null TV id is sent as an empty string.
        req.setTvId(TextUtils.isEmpty(tvId) ? "" : tvId);
        req.setUserId(account.getUserId());
        // With no TV id, the signature covers account plus random; otherwise it covers userId,
        // MAC, tvId and random. For example, tvId null or "" takes this first branch, and "5"
        // takes the second.
        if (TextUtils.isEmpty(tvId)) {
            req.setSign(SignUtils.sign(req.getAccount() + req.getRandom()
                    + "YOUR_SIGN_KEY"));
        } else {
            req.setSign(SignUtils.sign(req.getUserId() + req.getMac() + req.getTvId()
                    + req.getRandom() + "YOUR_SIGN_KEY"));
        }
        Subscription subscription = FunApplication.getInstance().getAppAction().getMessageService()
                .childrenUnlock(req).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread()).subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        view.hideLoading();
                        // If no exception object arrives, the generic unlock-failure string is
                        // shown instead.
                        view.showMessage(e != null ? e.message : UiUtils.getStringRes(R.string.toast_unlock_fail));
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> ret) {
                        view.hideLoading();
                        String retCode = ret.getRetCode();
                        // Codes are compared as strings; any value other than the four listed ends
                        // in the generic unlock-failure message.
                        switch (retCode) {
                            case "200"://200成功
                                view.showUnlockSuccess();

                                break;
                            case "401"://401 签名校验失败
                                view.showMessage(UiUtils.getStringRes(R.string.toast_sign_check_fail));
                                break;
                            case "402"://402 加密参数有误
                                view.showMessage(UiUtils.getStringRes(R.string.toast_no_param));
                                break;
                            case "400"://400 未获取到该用户或电视的相关信息
                                view.showMessage(UiUtils.getStringRes(R.string.toast_request_tv_info_fail));

                                break;
                            default:
                                view.showMessage(UiUtils.getStringRes(R.string.toast_unlock_fail));

                                break;
                        }
                    }
                });

        subscriptions.add(subscription);

    }
}
