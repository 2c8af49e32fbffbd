/*
 * Registers this device with the message service under its client id and, when logged in, the
 * user's name. run calls addDevice, which fills an AddUserDeviceReq, signs it and sends it. The
 * reply is read only for its status and errors are dropped, so nothing is stored or retried.
 */
package com.obrilor.remotecontrol.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AddUserDeviceReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.MessageService;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.google.common.base.Preconditions;

public class AddDeviceTask extends BaseTask {
    private Context context;
    private MessageService messageService;
    private AccountManager userManager;

    public AddDeviceTask(@NonNull Context context, @NonNull MessageService messageService,
                @NonNull AccountManager userManager) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null!");
        this.messageService = Preconditions.checkNotNull(messageService, "MessageService cannot be null!");
        this.userManager = Preconditions.checkNotNull(userManager, "UserManager cannot be null!");
    }

    @Override
    public void run() {
        super.run();
        addDevice(context, messageService, userManager);
    }

    private void addDevice(@NonNull Context context, @NonNull MessageService messageService,
            @NonNull AccountManager userManager) {
        Preconditions.checkNotNull(context, "context cannot be null!");
        Preconditions.checkNotNull(messageService, "MessageService cannot be null!");
        Preconditions.checkNotNull(userManager, "UserManager cannot be null!");

        // With no client id, null or empty, there is nothing to register, so no request goes out.
        if (TextUtils.isEmpty(userManager.getClientId())) {
            return;
        }

        UserSession userStore = userManager.getAccountStore();
        // The account stays empty when logged out, while the user id below is still read from the
        // store.
        String account = "";
        if(userStore.isLoggedIn()){
            account = userStore.getUserName();
        }
        AddUserDeviceReq addDeviceReq = new AddUserDeviceReq(CommonUtils.getVersionName(context));
        addDeviceReq.setAccount(account);
        addDeviceReq.setCid(userManager.getClientId());
        addDeviceReq.setDeviceToken("");
        addDeviceReq.setUserId(userManager.getAccountStore().getUserId());
        addDeviceReq.setDeviceType("0");
        addDeviceReq.setSystemVersion(CommonUtils.getOsVersion());
        // The sign covers account + random + a fixed suffix, so setAccount must run before this
        // line; a logged-out device signs only the random value plus the suffix.
        String origin = addDeviceReq.getAccount() + addDeviceReq.getRandom() + "YOUR_MESSAGE_SIGN_SALT";
        String sign = SignUtils.sign(origin);
        addDeviceReq.setSign(sign);

        // Uses AppActionImpl's default scheduler transform rather than naming the threads as the
        // other tasks do.
        messageService.addUserDevice(addDeviceReq).compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onNext(BaseMessageResponse<Void> response) {
                        // A reply that is not ok is only inspected; nothing is stored or retried.
                        if (!response.isOk()) {
                            response.getRetMsg();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }
}
