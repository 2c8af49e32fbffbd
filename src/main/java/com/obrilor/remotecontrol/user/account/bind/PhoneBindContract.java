/*
 * Defines the contract between the phone-bind screen and its presenter. The view supplies loading,
 * countdown, error and success callbacks for the presenter to call, and the presenter accepts the
 * two signed requests and gains subscribe and unsubscribe from Subscribable.
 */
package com.obrilor.remotecontrol.user.account.bind;

import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.request.PhoneBindReq;
import com.obrilor.remotecontrol.base.ResultCallback;
import com.obrilor.remotecontrol.base.Subscribable;

public interface PhoneBindContract {

    interface PhoneBindView extends ResultCallback<PhoneBindPresenter> {

        void showGetCodeError(String retCode, String retMsg);

        void onBindSuccess();

        /**
         * Captcha or bind failure. The activity treats retCode "1314" as a reason to close.
         */
        void onCaptchaError(String retCode,String retMsg);

        void dismissLoading();

        void showLoading();

        /**
         * Starts the request button's countdown after a code has been sent.
         */
        void startCountdown();
    }

    interface PhoneBindPresenter extends Subscribable {

        void phoneBind(PhoneBindReq phoneBindReq);

        void getVerifyCode(GetVerifyCodeReq getVerifyCodeReq);
    }
}
