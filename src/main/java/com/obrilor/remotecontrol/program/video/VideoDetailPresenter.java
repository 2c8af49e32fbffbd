/*
 * Fetches a video's detail and its related items from the app's API and passes each outcome to the
 * view. Each load shows the loading indicator, builds a request stamped with the app version name,
 * and adds an RxJava subscription to a shared CompositeSubscription. The callbacks hide loading
 * and route success data, server error codes or transport failures to the matching view method.
 * unSubscribe cancels every pending request, so the owner should call it when the view goes away.
 */
package com.obrilor.remotecontrol.program.video;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.VideoDetailReq;
import com.obrilor.remotecontrol.api.request.VideoRelateReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.model.VideoDetail;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.google.common.base.Preconditions;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class VideoDetailPresenter implements VideoDetailContract.VideoDetailPresenter {
  @NonNull
  private final VideoDetailContract.VideoDetailView view;
  /**
   * Collects the in-flight request subscriptions; clear() unsubscribes them but keeps the
   * composite usable, so loads can start again after unSubscribe.
   */
  @NonNull
  private CompositeSubscription subscriptions;

  public VideoDetailPresenter(@NonNull VideoDetailContract.VideoDetailView view) {
    this.view = Preconditions.checkNotNull(view, "view impl cannot be null!");
    subscriptions = new CompositeSubscription();
  }

  /**
   * Nothing starts here; requests begin only through the load methods.
   */
  @Override
  public void subscribe() {

  }

  @Override
  public void unSubscribe() {
    subscriptions.clear();
  }


  @Override
  public void loadRelate(String id) {
    view.showLoading();
    VideoRelateReq req = new VideoRelateReq(CommonUtils.getVersionName(FunApplication.getInstance()));
    req.setId(id);
    Subscription subscription = FunApplication.getInstance().getAppAction().getVideoRelate(req, new BaseSubscriber<BaseMessageResponse<List<ProgramBlockItemInfo>>>() {
      @Override
      public void onCompleted() {
        // Both onNext and onCompleted hide loading, so the view receives hideLoading more than
        // once for a normal response.
        view.hideLoading();
      }

      @Override
      public void onError(ExceptionHandle.ResponseThrowable e) {
        view.hideLoading();
        // Transport failures are reported with the code "-1"; when no exception object is given, a
        // generic load-failure string is shown instead.
        String msg = e != null ? e.message : UiUtils.getStringRes(R.string.toast_load_data_fail);
        view.showRelateError("-1", msg);
      }

      @Override
      public void onNext(BaseMessageResponse<List<ProgramBlockItemInfo>> response) {
        view.hideLoading();
        // A response can arrive and still fail at the server level; then its own code and message
        // go to the view and no data is shown.
        if (response.isOk()) {
          List<ProgramBlockItemInfo> data = response.getData();
          view.showRelate(data);
        } else {
          view.showRelateError(response.getRetCode(), response.getRetMsg());
        }
      }
    });
    subscriptions.add(subscription);
  }

  @Override
  public void loadDetail(String id) {
    view.showLoading();
    VideoDetailReq req = new VideoDetailReq(CommonUtils.getVersionName(FunApplication.getInstance()));
    req.setId(id);

    // The request time is in whole seconds, so a clock of 12,345 ms gives "12".
    long time = System.currentTimeMillis() / 1000;
    req.setTime(String.valueOf(time));
    // The signature covers only the id joined to a fixed key string, not the time; the
    // related-items request carries neither time nor signature.
    req.setSign(SignUtils.sign(req.getId() + "YOUR_SIGN_KEY"));
    Subscription subscription = FunApplication.getInstance().getAppAction().getVideoDetail(req, new BaseSubscriber<BaseMessageResponse<VideoDetail>>() {
      @Override
      public void onCompleted() {
        view.hideLoading();
      }

      @Override
      public void onError(ExceptionHandle.ResponseThrowable e) {
        view.hideLoading();
        String msg = e != null ? e.message : UiUtils.getStringRes(R.string.toast_load_data_fail);
        view.showDetailError("-1", msg);
      }

      @Override
      public void onNext(BaseMessageResponse<VideoDetail> response) {
        view.hideLoading();
        if (response.isOk()) {
          VideoDetail data = response.getData();
          view.showDetail(data);
        } else {
          view.showDetailError(response.getRetCode(), response.getRetMsg());
        }
      }
    });
    subscriptions.add(subscription);
  }


}
