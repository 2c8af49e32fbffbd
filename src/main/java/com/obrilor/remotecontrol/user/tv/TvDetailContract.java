/*
 * Pairs the TV detail screen's view callbacks with the presenter operations that drive them. Each
 * presenter request reports back through one show or refresh method on the view.
 */
package com.obrilor.remotecontrol.user.tv;

import com.obrilor.remotecontrol.api.response.ExchangeResponse;
import com.obrilor.remotecontrol.base.ResultCallback;
import com.obrilor.remotecontrol.base.Subscribable;
import com.obrilor.remotecontrol.user.account.login.LoginContract;

/**
 * Specifies the contract between the view and the presenter.
 */
public class TvDetailContract {
    interface TvDetailView extends ResultCallback<LoginContract.Presenter> {
      void showTvName(String name);

      void showExchangeError(String errorCode, String message);

      void showExchangeSuccess(ExchangeResponse result);

      void showUnbindError(String message);

      void onUnbindSuccess();

      void showRenameError(String message);

      /**
       * The presenter passes true after user info loaded and was stored, and false after a failed
       * or rejected load.
       */
      void refreshTvList(boolean isLogin);

      void hideLoading();

      void showLoading(String message);
    }

    interface TvDetailPresenter extends Subscribable {
      void loadUserInfo();

      void unbindTv(String mac, String tvId);

      void renameTv(String tvId, String mac, String name);

      void exchange(String code, String mac);
    }
}
