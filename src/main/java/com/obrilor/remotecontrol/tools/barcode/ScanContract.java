/*
 * Pairs the scan screen's view with its presenter. The presenter starts TV binding or
 * children's-mode unlock. The view shows loading state, then a success callback or a message.
 */
package com.obrilor.remotecontrol.tools.barcode;

import com.obrilor.remotecontrol.api.request.BindPhoneReq;
import com.obrilor.remotecontrol.base.ResultCallback;
import com.obrilor.remotecontrol.base.Subscribable;
import com.obrilor.remotecontrol.user.account.login.LoginContract;

public interface ScanContract {

    interface View extends ResultCallback<LoginContract.Presenter> {

        /**
         * Receives the MAC from the bind request and the page URL from the server reply.
         */
        void showBindSuccess(String mac, String pageUrl);


        void showError(String errorMsg);

        void showLoading();

        void hideLoading();


        void showMessage(String message);
        void showUnlockSuccess();

    }

    interface Presenter extends Subscribable {

        void bindTv(BindPhoneReq req);

        void unlockChildren(String mac, String tvId);


    }

}
