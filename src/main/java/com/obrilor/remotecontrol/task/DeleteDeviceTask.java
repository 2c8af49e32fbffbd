/*
 * Removes one device registration, given by its client id and user id, from the message service.
 * run calls deleteDevice, which builds and signs a DeleteUserDeviceReq and sends it with
 * AppActionImpl's default schedulers. The reply is only checked for its code, and errors are
 * dropped.
 */
package com.obrilor.remotecontrol.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.DeleteUserDeviceReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.MessageService;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.google.common.base.Preconditions;

public class DeleteDeviceTask extends BaseTask {
    private Context context;
    private MessageService messageService;
    private String deviceCid;
    private String userId;

    /**
     * cid and userId are stored without checks, so null values reach the request unchanged.
     */
    public DeleteDeviceTask(@NonNull Context context, @NonNull MessageService messageService,
                String cid,String userId) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null!");
        this.messageService = Preconditions.checkNotNull(messageService, "MessageService cannot be null!");
        deviceCid = cid;
        this.userId = userId;
    }

    @Override
    public void run() {
        super.run();
        deleteDevice();
    }

    private void deleteDevice() {
        DeleteUserDeviceReq deleteDeviceReq = new DeleteUserDeviceReq(CommonUtils.getVersionName(context));
        deleteDeviceReq.setCid(deviceCid);
        // The device token is sent empty, as in AddDeviceTask.
        deleteDeviceReq.setDeviceToken("");
        deleteDeviceReq.setUserId(userId);
        // The sign covers getAccount() + random + a fixed suffix, computed after the other fields
        // are set.
        String origin = deleteDeviceReq.getAccount() + deleteDeviceReq.getRandom() + "YOUR_MESSAGE_SIGN_SALT";
        String sign = SignUtils.sign(origin);
        deleteDeviceReq.setSign(sign);

        messageService.deleteUserDevice(deleteDeviceReq).compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> response) {
                        // Success is judged by retCode "200" compared ignoring case rather than by
                        // isOk; other codes are only inspected.
                        if (!"200".equalsIgnoreCase(response.getRetCode())) {
                            response.getRetMsg();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
