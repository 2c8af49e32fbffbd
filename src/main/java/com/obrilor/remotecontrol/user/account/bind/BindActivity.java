/*
 * Binds a TV, identified by the "did" extra, to the signed-in user's phone account using an SMS
 * verification code. The user first requests a code, which starts a 60-second countdown on the
 * request button, and then submits the code. Both requests are signed by SignUtils over
 * concatenated fields, sent through appAction, and their subscriptions are kept in mSubscriptions.
 * yzmState, together with ReportManager timing slot 1002, decides which durations get reported and
 * when. On success the returned TV is stored in the account store, the device list and config are
 * refetched, and the activity finishes, sometimes opening a web page first.
 */
package com.obrilor.remotecontrol.user.account.bind;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.BindPhoneReq;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.response.AccountBaseResponse;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseMessageActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.model.TvBindEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class BindActivity extends BaseMessageActivity {

  @BindView(R.id.et_yzm)
  EditText mYzmEdit;
  @BindView(R.id.btn_getyzm)
  TextView mGetYzmBtn;
  /**
   * Non-null only while a countdown ticker runs, so subscribeTimer can tell that one is already
   * active.
   */
  private Subscription timerSubscription;
  private String mac;
  private String romVersion;
  /**
   * Seconds still shown on the request button. Each tick takes off one, and it goes back to 60
   * only after reaching zero.
   */
  private int countdown = 60;
  private LoadingDialog loadingDialog;
  private String phone;
  //1:点击获取验证码，2:点击绑定
  private int yzmState = 0;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_bind;
  }

  @Override
  protected void initView() {
    initHeadBar(View.VISIBLE, R.string.bind_title, View.INVISIBLE);
    setTranslucentStatus();
    // mac comes from the "did" extra and defaults to "" when that key is absent.
    Bundle b = getIntent().getExtras();
    if (b != null) {
      mac = b.getString("did", "");
    }

    // Without a device id no bind request can be built, so the screen closes here. The return also
    // skips creating loadingDialog.
    if (TextUtils.isEmpty(mac)) {
      FunApplication.getInstance().postToastResource(R.string.get_tv_info_failed);
      finish();
      return;
    }
    // Both requests use the logged-in account's user name as phone and account; nothing typed on
    // this screen supplies it.
    phone = AccountManager.getInstance().getAccountStore().getUserName();

    loadingDialog = UiUtils.createLoadingDialogWithTitle(this,
        getString(R.string.loading));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the ticker so it no longer touches the button after destruction.
    unsubscribeTimer();
    // State 1 means a code was requested but confirm was never pressed, so the timing opened on
    // the first request is closed and reported here. State 2 was already reported in
    // sendBindRequest.
    if (yzmState == 1) {
      //从点击获取验证码到Activity结束时间
      int costTime = ReportManager.getInstance().finishTiming(1002);
      ReportManager.getInstance().reportClick(costTime, 1, "", 6);
    }
  }

  @Override
  protected void handleFailedEvent(ErrorResponse errorResponse) {

  }

  @OnClick(R.id.btn_getyzm)
  public void onGetYzmClickListener() {

    // Only the first click moves the state from 0 to 1 and starts timing slot 1002. Repeat
    // requests change neither, so the timing runs from the earliest request.
    if (yzmState == 0) {
      yzmState = 1;
      //开始计时从点击获取验证码到Activity结束时间
      ReportManager.getInstance().startTiming(1002);
    }

    FunApplication.getInstance().postToastResource(R.string.get_yzm_ing);
    // Stays disabled until the countdown ends or showGetSmsError re-enables it.
    mGetYzmBtn.setEnabled(false);
    loadingDialog.show();
    GetVerifyCodeReq getVerifyCodeReq =
        new GetVerifyCodeReq(CommonUtils.getVersionName(this),
            AccountManager.getInstance().getClientId());
    getVerifyCodeReq.setType("3");
    getVerifyCodeReq.setPhone(phone);
    getVerifyCodeReq.setAccount(phone);
    // The signature covers phone, account, the request's random value and a fixed suffix, in that
    // order. Changing any field or the order changes the signature.
    String sign = SignUtils.sign(
        getVerifyCodeReq.getPhone() + getVerifyCodeReq.getAccount() + getVerifyCodeReq.getRandom()
            + "YOUR_SIGN_KEY");
    getVerifyCodeReq.setSign(sign);
    Subscription subscription = appAction.getVerifyCode(getVerifyCodeReq,
        new BaseSubscriber<AccountBaseResponse>() {

          @Override
          public void onNext(AccountBaseResponse getVerifyCodeResponse) {

            String responseCode = getVerifyCodeResponse.getRetCode();
            // Only "200" starts the countdown. Any other code goes to showGetSmsError, which makes
            // the button usable again.
            if (responseCode.equals("200")) {
              subscribeTimer();
              FunApplication.getInstance().postToastResource(R.string.get_verify_code_success_toast);
            } else {
              showGetSmsError(responseCode);
            }

            // The dialog is dismissed in onNext, onCompleted and onError, so it closes however the
            // call ends.
            loadingDialog.dismiss();
          }

          @Override
          public void onCompleted() {

            loadingDialog.dismiss();
          }

          @Override
          public void onError(ExceptionHandle.ResponseThrowable error) {

            // Failures before any response arrives are mapped to "-1", which shows the generic SMS
            // failure toast.
            showGetSmsError("-1");
            loadingDialog.dismiss();
          }

        });
    mSubscriptions.add(subscription);
  }

  @OnClick(R.id.btn_confirm)
  public void sendBindRequest() {
    // Confirm after a code request closes slot 1002 and moves the state to 2, so onDestroy won't
    // report it again. This runs before the empty-code check, so even a rejected press counts.
    if (yzmState == 1) {
      yzmState = 2;
      //从点击获取验证码到Activity结束时间
      int costTime = ReportManager.getInstance().finishTiming(1002);
      ReportManager.getInstance().reportClick(costTime, 1, "", 6);
    }

    String yzm = mYzmEdit.getText().toString();

    if (TextUtils.isEmpty(yzm)) {
      FunApplication.getInstance().postToastResource(R.string.input_yzm);
      return;
    }

    BindPhoneReq bindPhoneReq =
        new BindPhoneReq(CommonUtils.getVersionName(this),
            AccountManager.getInstance().getClientId());
    // The device id is uppercased before sending. It is not part of the signature.
    bindPhoneReq.setMac(mac.toUpperCase());
    // romVersion is sent only when it is non-empty.
    if (!TextUtils.isEmpty(romVersion)) {
      bindPhoneReq.setRomVersion(romVersion);
    }
    bindPhoneReq.setPhone(phone);
    bindPhoneReq.setAccount(phone);
    bindPhoneReq.setCode(yzm);

    // The signature covers phone, account, random value, the entered code and a fixed suffix, in
    // that order.
    String sign = SignUtils.sign(
        bindPhoneReq.getPhone() + bindPhoneReq.getAccount() + bindPhoneReq.getRandom() + bindPhoneReq
            .getCode() + "YOUR_SIGN_KEY");
    bindPhoneReq.setSign(sign);
    loadingDialog.show();

    // Slot 1002 is started again to time the bind call itself. It is finished on success below or
    // inside showBindError.
    ReportManager.getInstance().startTiming(1002);

    Subscription subscription = appAction.tvBind(bindPhoneReq,
        new BaseSubscriber<BaseMessageResponse<TvBindEntity>>() {

          @Override
          public void onCompleted() {

            loadingDialog.dismiss();
          }

          @Override
          public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {

            showBindError("-1");
            loadingDialog.dismiss();
          }

          @Override
          public void onNext(BaseMessageResponse<TvBindEntity> baseMessageResponse) {

            if (baseMessageResponse.isOk()) {
              TvBindEntity bindPhoneEntity = baseMessageResponse.getData();
              // A successful response without data is still treated as a failure. It goes through
              // showBindError("-1"), which also closes the timing.
              if (bindPhoneEntity == null) {
                DebugLog.traceLog("BindPhoneEntity is null");
                showBindError("-1");
              } else {
                // The TV is stored before onBindSuccess, because that method finishes the
                // activity.
                AccountManager.getInstance().getAccountStore().addTv(bindPhoneEntity.getTvInfo());
                onBindSuccess(bindPhoneEntity.getPageurl());
                //从点击绑定到绑定成功的时间
                int costTime = ReportManager.getInstance().finishTiming(1002);
                ReportManager.getInstance().reportClick(costTime, 1, "", 7);
              }
            } else {
              showBindError(baseMessageResponse.getRetCode());
            }

            loadingDialog.dismiss();
          }
        });
    mSubscriptions.add(subscription);
  }

  /**
   * The button is re-enabled first so any failure allows a retry. Known codes map to specific
   * messages and "-1" to the generic one. Any other code is appended to the generic text, for
   * example "500" gives "<getsms_failed_toast>:500".
   */
  private void showGetSmsError(String responseCode) {
    resetGetYzmButton();
    switch (responseCode) {
      case "401":
        FunApplication.getInstance().postToastResource(R.string.sign_error_toast);
        return;
      case "402":
        FunApplication.getInstance().postToastResource(R.string.lack_parameter_toast);
        return;
      case "438":
        FunApplication.getInstance().postToastResource(R.string.verify_code_send_limit_toast);
        return;
      case "439":
        FunApplication.getInstance().postToastResource(R.string.already_register_toast);
        return;
      case "-1":
        FunApplication.getInstance().postToastResource(R.string.getsms_failed_toast);
        return;
      default:
        FunApplication.getInstance().postToast(getString(R.string.getsms_failed_toast) + ":" + responseCode);
        return;
    }
  }

  private void resetGetYzmButton() {
    mGetYzmBtn.setEnabled(true);
    // Orange text marks the ready state, unlike the grey used while counting down.
    mGetYzmBtn.setTextColor(getResources().getColor(R.color.orange));
    mGetYzmBtn.setText(R.string.bind_reget_sms);
  }

  /**
   * Refreshes the device list and config, then shows either a toast or pageurl in WebViewActivity
   * with the bind-success title. The activity finishes in both cases.
   */
  private void onBindSuccess(String pageurl) {
    AccountManager.getInstance().fetchDeviceList();
    AccountManager.getInstance().fetchConfig();
    if (TextUtils.isEmpty(pageurl)) {
      FunApplication.getInstance().postToastResource(R.string.bind_success);
    } else {
      Intent intent = new Intent();
      intent.putExtra(WebViewActivity.EXTRA_URI, Uri.parse(pageurl));
      intent.putExtra(WebViewActivity.EXTRA_TITLE,
          getResources().getString(R.string.bind_success));
      intent.setClass(this, WebViewActivity.class);
      startActivity(intent);
    }
    finish();
  }

  private void subscribeTimer() {

    if (timerSubscription == null) {
      // Ticks every second on the main thread. Starting from 60, the first tick at 1s shows "60s"
      // and the tick at 60s shows "1s". At 61s countdown is 0, so the button resets, countdown
      // returns to 60 and the ticker stops.
      timerSubscription =
          Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {

            if (countdown <= 0) {
              resetGetYzmButton();
              countdown = 60;
              unsubscribeTimer();
            } else {
              mGetYzmBtn.setTextColor(getResources().getColor(R.color.assist_text_color));
              mGetYzmBtn.setText(countdown + "s");
              countdown--;
            }
          });
    }
  }

  /**
   * Nulls the field after unsubscribing so a later subscribeTimer starts a fresh ticker. It does
   * nothing when no ticker is running.
   */
  private void unsubscribeTimer() {

    if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
      timerSubscription.unsubscribe();
      timerSubscription = null;
    }
  }

  /**
   * Builds the failure toast. "400" and unknown codes show the generic text plus the code, "-1"
   * shows the generic text alone, and the other listed codes have their own messages.
   */
  private void showBindError(String responseCode) {
    String toast;
    switch (responseCode) {
      case "400":
        toast = getString(R.string.bind_failed_toast) + ":" + responseCode;
        break;
      case "401":
        toast = getString(R.string.sign_error_toast);
        break;
      case "402":
        toast = getString(R.string.lack_parameter_toast);
        break;
      case "426":
        toast = getString(R.string.register_password_error_toast);
        break;
      case "428":
        toast = getString(R.string.verify_code_error_toast);
        break;
      case "429":
        toast = getString(R.string.phone_already_binded_toast);
        break;
      case "430":
        toast = getString(R.string.account_bind_limit);
        break;
      case "431":
        toast = getString(R.string.account_bindtv_limit);
        break;
      case "436":
        toast = getString(R.string.password_format_error_toast);
        break;
      case "439":
        toast = getString(R.string.already_register_toast);
        break;
      case "-1":
        toast = getString(R.string.bind_failed_toast);
        break;
      default:
        toast = getString(R.string.bind_failed_toast) + ":" + responseCode;
    }
    FunApplication.getInstance().postToast(toast);
    // Closes the timing started in sendBindRequest and reports it with status 2 and the toast
    // text, on every failure path.
    int costTime = ReportManager.getInstance().finishTiming(1002);
    ReportManager.getInstance().reportClick(costTime, 2, toast, 7);
  }
}
