/*
 * Presenter for the TV detail screen: it loads account info, unbinds a TV, renames a TV and
 * redeems an exchange code, and reports each outcome to the view. Most operations build a signed
 * request and send it through the app's account service. Every operation first clears the shared
 * CompositeSubscription, so starting one cancels any request still pending, then adds its own
 * subscription; unSubscribe clears it on teardown. Unbind, rename and exchange show a loading
 * indicator and hide it on every result path, while loadUserInfo reports through refreshTvList and
 * toasts. Local account state changes only after the server reports success.
 */
package com.obrilor.remotecontrol.user.tv;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetUserInfoReq;
import com.obrilor.remotecontrol.api.request.ModifyTvInfoReq;
import com.obrilor.remotecontrol.api.request.UnbindPhoneReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.ExchangeResponse;
import com.obrilor.remotecontrol.api.response.ModifyTvInfoResponse;
import com.obrilor.remotecontrol.api.response.UnbindPhoneResponse;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.model.UserUpdateInfo;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.BindErrorMessages;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProvider;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TvDetailPresenterImpl implements TvDetailContract.TvDetailPresenter {

  @NonNull private final TvDetailContract.TvDetailView mView;

  /**
   * Holds at most the one request started last, since each operation clears it before adding its
   * own.
   */
  @NonNull private CompositeSubscription mSubscriptions;
  /**
   * Only exchange takes its threads from this provider; the other network calls name Schedulers.io
   * and the Android main thread directly.
   */
  @NonNull private final SchedulerProvider mSchedulerProvider;

  public TvDetailPresenterImpl(
      @NonNull TvDetailContract.TvDetailView view,
      @NonNull SchedulerProvider schedulerProvider) {
    mView = Preconditions.checkNotNull(view, "view cannot be null!");
    mSchedulerProvider = Preconditions.checkNotNull(schedulerProvider, "schedulerProvider cannot be null");
    mSubscriptions = new CompositeSubscription();
  }

  /**
   * Nothing starts on attach; work begins only when one of the operations below is called.
   */
  @Override public void subscribe() {
  }

  @Override public void unSubscribe() {
    mSubscriptions.clear();
  }

  /**
   * Called only after the server confirms the unbind, so the stored TV list and blacklist drop the
   * TV only on success.
   */
  private void removeTvBinding(final String mac, final String tvId) {
    AccountManager.getInstance().getAccountStore().removeTvAndBlackList(tvId, mac);
  }

  /**
   * On an ok response with data, the session is updated and the list refreshed with true. An ok
   * response with null data changes nothing and does not call the view. An error or rejected
   * response toasts and refreshes with false.
   */
  @Override public void loadUserInfo() {
    mSubscriptions.clear();

    UserSession userSession = AccountManager.getInstance().getAccountStore();
    GetUserInfoReq getUserInfoReq = new GetUserInfoReq(CommonUtils.getVersionName(FunApplication.getInstance()),
        AccountManager.getInstance().getClientId());
    getUserInfoReq.setAccount_id("");
    getUserInfoReq.setUserId(userSession.getUserId());
    getUserInfoReq.setAccount(userSession.getUserName());
    // The signature covers the account, then the request's random value, then the key constant.
    // Changing that order changes the signature.
    String sign = SignUtils.sign(getUserInfoReq.getAccount() + getUserInfoReq.getRandom() + "YOUR_SIGN_KEY");
    getUserInfoReq.setSign(sign);

    Subscription subscription = FunApplication.getInstance().getAppAction()
        .getUserInfo(getUserInfoReq, new BaseSubscriber<BaseMessageResponse<UserUpdateInfo>>() {
          @Override public void onError(ExceptionHandle.ResponseThrowable e) {
            FunApplication.getInstance().postToastResource(R.string.toast_load_data_fail);
            mView.refreshTvList(false);
          }

          @Override public void onCompleted() {}

          @Override public void onNext(BaseMessageResponse<UserUpdateInfo> infoBaseMessageResponse) {
            if (infoBaseMessageResponse != null && infoBaseMessageResponse.isOk()) {
              UserUpdateInfo userInfo = infoBaseMessageResponse.getData();
              if (userInfo != null) {
                userSession.updateFromInfo(userInfo);
                mView.refreshTvList(true);
              }
            } else {
              if (infoBaseMessageResponse == null || !infoBaseMessageResponse.isOk()) {
                // The server's return code is filled into the toast text; a null response fills in
                // an empty string instead.
                String toast = String.format(UiUtils.getStringRes(R.string.toast_load_data_fail_with_code), infoBaseMessageResponse != null ? infoBaseMessageResponse.getRetCode() : "");
                FunApplication.getInstance().postToast(toast);
                mView.refreshTvList(false);
              }
            }
          }
        });
    mSubscriptions.add(subscription);

    // The core service is started whenever the app is not connected, independent of how the
    // request above ends.
    if(!AppSettings.getInstance().isConnected()) {
      FunApplication.getInstance().startCoreService();
    }
  }

  @Override public void unbindTv(String mac, String tvId) {
    mSubscriptions.clear();

    mView.showLoading(UiUtils.getStringRes(R.string.loading_unbind));

    UnbindPhoneReq req = new UnbindPhoneReq(CommonUtils.getVersionName(FunApplication.getInstance()),
        AccountManager.getInstance().getClientId());
    req.setPhone(AccountManager.getInstance().getAccountStore().getUserName());
    try {
      // The single mac is sent as a JSON array, e.g. mac "m1" becomes ["m1"], and that array text
      // is also what the signature includes.
      List<String> macList = new ArrayList();
      macList.add(mac);
      // The mac is sent as a JSON array
      req.setMac(new Gson().toJson(macList));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A null or empty tvId is sent as "", so the signature below concatenates an empty string for
    // it.
    req.setTvId(TextUtils.isEmpty(tvId) ? "" : tvId);
    req.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
    // Signature order: user id, mac JSON, tv id, random value, key constant.
    String sign = SignUtils.sign(req.getUserId() + req.getMac() + req.getTvId() + req.getRandom() + "YOUR_SIGN_KEY");
    req.setSign(sign);
    Subscription subscription = FunApplication.getInstance().getAppAction().getAccountService()
        .unbindPhone(req.toMap())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<UnbindPhoneResponse>() {
          @Override public void onNext(final UnbindPhoneResponse unbindPhoneResponse) {
            mView.hideLoading();
            // Only return code "200" counts as success. The local binding is removed and the
            // default TV rechecked through CommonUtils.ensureDefaultTvMac before the view is told.
            if (unbindPhoneResponse.getRetCode().equals("200")) {
              removeTvBinding(mac, tvId);
              CommonUtils.ensureDefaultTvMac();
              mView.onUnbindSuccess();
            } else {
              mView.showUnbindError(BindErrorMessages.getUnbindErrorMessage(FunApplication.getInstance(), unbindPhoneResponse.getRetCode()));
            }
          }

          @Override public void onCompleted() {
            mView.hideLoading();
          }

          @Override public void onError(ExceptionHandle.ResponseThrowable e) {
            mView.hideLoading();
            // A null throwable falls back to the unbind error message for code "-1".
            mView.showUnbindError(e == null ? BindErrorMessages.getUnbindErrorMessage(FunApplication.getInstance(), "-1") : e.message);
          }
        });
    mSubscriptions.add(subscription);
  }

  @Override public void renameTv(String tvId, String mac, String name) {
    mSubscriptions.clear();

    mView.showLoading(UiUtils.getStringRes(R.string.loading_modify_tv_name));

    ModifyTvInfoReq req = new ModifyTvInfoReq(CommonUtils.getVersionName(FunApplication.getInstance()),
        AccountManager.getInstance().getClientId());
    req.setMac(mac);
    req.setTvId(tvId);
    try {
      // The view is shown the original name argument on success, not a value taken from the
      // response.
      req.setTvName(new String(name.getBytes("utf-8")));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    req.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
    // This signature covers user id, mac and random value only; the tv id and new name are not
    // part of it.
    String sign = SignUtils.sign(req.getUserId() + req.getMac() + req.getRandom() + "YOUR_SIGN_KEY");
    req.setSign(sign);
    Subscription subscription = FunApplication.getInstance().getAppAction()
        .getAccountService()
        .modifyTvInfo(req)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<BaseMessageResponse<ModifyTvInfoResponse>>() {
          @Override public void onError(ExceptionHandle.ResponseThrowable e) {
            mView.hideLoading();
            mView.showRenameError(e == null ? BindErrorMessages.getModifyTvNameErrorMessage(FunApplication.getInstance(), "-1") : e.message);
          }

          @Override public void onCompleted() {}

          @Override public void onNext(BaseMessageResponse<ModifyTvInfoResponse> response) {
            if (response != null) {
              mView.hideLoading();
              if (response.isOk()) {
                mView.showTvName(name);
              } else {
                mView.showRenameError(BindErrorMessages.getModifyTvNameErrorMessage(FunApplication.getInstance(), response.getRetCode()));
              }
            } else {
              // A null response goes through onError(null), which hides loading and shows the "-1"
              // rename error.
              onError(null);
            }
          }
        });
    mSubscriptions.add(subscription);
  }

  /**
   * Redeems a code for the TV with the given mac. Only a "200" response carrying data counts as
   * success, and success is reported even when no cached TV matches the mac.
   */
  @Override public void exchange(String code, final String mac) {
    mSubscriptions.clear();

    mView.showLoading(UiUtils.getStringRes(R.string.loading_exchange));

    Subscription subscription = FunApplication.getInstance().getAppAction()
        .getAccountService()
        .getExchanage(code)
        .subscribeOn(mSchedulerProvider.io())
        .observeOn(mSchedulerProvider.mainThread())
        .subscribe(new BaseSubscriber<ExchangeResponse>() {
          @Override public void onNext(ExchangeResponse exchangeResponse) {
            mView.hideLoading();
            if (exchangeResponse == null) {
              // A null response is reported as code "-1" with the empty-data message.
              mView.showExchangeError("-1", UiUtils.getStringRes(R.string.toast_lock_empty_data));
            } else if (exchangeResponse.getRetCode().equals("200") && exchangeResponse.getData() != null) {
              TvInfoEntity tvInfoEntity = AccountManager.getInstance().findTvByMac(mac);
              if(tvInfoEntity != null){
                // Copies the new validity end time onto the cached TvInfoEntity, so later reads of
                // that TV see the extended period without reloading.
                tvInfoEntity.setValidEndTime(exchangeResponse.getData().getValid_end_time());
              }
              mView.showExchangeSuccess(exchangeResponse);
            } else {
              mView.showExchangeError(exchangeResponse.getRetCode(), exchangeResponse.getRetMsg());
            }
          }

          @Override public void onCompleted() {
            mView.hideLoading();
          }

          @Override public void onError(ExceptionHandle.ResponseThrowable e) {
            mView.hideLoading();
            mView.showExchangeError("-1", e == null ? UiUtils.getStringRes(R.string.toast_unknown_error) : e.message);
          }
        });
    mSubscriptions.add(subscription);
  }
}
