package com.obrilor.remotecontrol.program;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.ProgramHomePageReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.HomePageProgramResponse;
import com.obrilor.remotecontrol.api.response.ProgramRecommendResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProvider;
import com.google.common.base.Preconditions;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the home page (GET v2/index) and the recommendation blocks (GET v3/user/recommend) for
 * ProgramFragment.
 */
public class ProgramPresenter implements ProgramContract.Presenter {
    @NonNull
    private final ProgramContract.View view;
    @NonNull
    private final SchedulerProvider schedulerProvider;
    @NonNull
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ProgramPresenter(@NonNull ProgramContract.View view, @NonNull SchedulerProvider schedulerProvider) {
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.schedulerProvider = Preconditions.checkNotNull(schedulerProvider, "schedulerProvider cannot be null!");
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    private ProgramHomePageReq buildRequest() {
        ProgramHomePageReq req = new ProgramHomePageReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        UserSession session = AccountManager.getInstance().getAccountStore();
        if (session.isLoggedIn()) {
            req.setUserId(session.getUserId());
        }
        return req;
    }

    private static String errorMessage(ExceptionHandle.ResponseThrowable e) {
        return e != null ? e.message : UiUtils.getStringRes(R.string.toast_load_data_fail);
    }

    @Override
    public void loadHomePage() {
        view.showLoading();
        subscriptions.add(FunApplication.getInstance().getAppAction().getProgramService()
                .getHomePageInfo(buildRequest().toMap())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<HomePageProgramResponse>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        view.hideLoading();
                        view.showHomeError(errorMessage(e));
                    }

                    @Override
                    public void onNext(HomePageProgramResponse response) {
                        view.hideLoading();
                        if (response.isOk() && response.getData() != null) {
                            view.showHomePage(response.getData());
                        } else {
                            view.showHomeError(response.getRetMsg());
                        }
                    }
                }));
    }

    @Override
    public void loadRecommend() {
        subscriptions.add(FunApplication.getInstance().getAppAction().getProgramService()
                .getRecommend(buildRequest().toMap())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<ProgramRecommendResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        view.showRecommendError(errorMessage(e));
                    }

                    @Override
                    public void onNext(BaseMessageResponse<ProgramRecommendResponse> response) {
                        if (response.isOk() && response.getData() != null) {
                            view.showRecommend(response.getData());
                        } else {
                            view.showRecommendError(response.getRetMsg());
                        }
                    }
                }));
    }
}
