/*
 * Pairs the registration screen with its presenter: the presenter sends the code and register
 * requests and reports each outcome through the View's success, error and loading callbacks.
 */
package com.obrilor.remotecontrol.user.account.register;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.base.ResultCallback;
import com.obrilor.remotecontrol.base.Subscribable;

public interface RegisterContract {
    interface View extends ResultCallback<Presenter> {

        void onGetCodeSuccess();

        void onGetCodeError(String errCode, String description);

        void onRegisterSuccess();

        void onRegisterError(String errCode, String description);

        void showLoading();

        void hideLoading();

        String getUserName();

        String getPassword();

    }

    interface Presenter extends Subscribable {

        void getVerifyCode(@NonNull String userName);

        /**
         * Only userName and password are marked non-null; the code may be null.
         */
        void register(@NonNull String userName, @NonNull String password, String verifyCodeString);

    }
}
