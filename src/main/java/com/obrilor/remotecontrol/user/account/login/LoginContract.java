/*
 * Pairs the login presenter with its view: the presenter receives user actions, and the view
 * carries out the navigation, error display, loading state and field access the presenter asks
 * for.
 */
package com.obrilor.remotecontrol.user.account.login;

import com.obrilor.remotecontrol.base.ResultCallback;
import com.obrilor.remotecontrol.base.Subscribable;
import com.obrilor.remotecontrol.model.PassportInfoEntity;

public interface LoginContract
{
    interface Presenter extends Subscribable
    {
        void login(PassportInfoEntity passportInfo);

		void register();

        void findPassword();
    }

    interface View extends ResultCallback<Presenter>
    {
        void onLoginSuccess();

	    void openRegister();

        void openPhoneBind(String bindKey, String loginType);

        void openFindPassword();

        /**
         * errorCode is either a server retCode or a local code such as "-1" or "-3".
         */
        void showError(String errorCode, String message);

		void clearPassword();

        void hideLoading();

        void showLoading();

        String getUserName();

        String getPassword();

	    void clearUserName();
    }
}
