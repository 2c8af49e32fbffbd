/*
 * Builds one app-blacklist request for each TV in the current account session and sends them to
 * the config service as a single batch. It then stores the returned blacklists back in that
 * session. run performs BaseTask's own step first and then fetchBlackList. The network call runs
 * on the io scheduler, and its result is delivered on the Android main thread. The AccountManager
 * is the shared state: the TV list is read from it before the call, and the blacklists are written
 * into it after a successful reply.
 */
package com.obrilor.remotecontrol.task;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetTvAppBlackListReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.TvBlackListEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TvBlackListTask extends BaseTask {
    private static final String TAG = TvBlackListTask.class.getSimpleName();

    private ConfigService configService;
    private AccountManager userManager;

    /**
     * Both collaborators are required. A null argument fails at construction with a
     * NullPointerException from Preconditions instead of failing later inside run.
     */
    public TvBlackListTask(@NonNull ConfigService configService, @NonNull AccountManager userManager) {
        this.configService = Preconditions.checkNotNull(configService, "ConfigService cannot be null!");
        this.userManager = Preconditions.checkNotNull(userManager, "UserManager cannot be null!");
    }

    @Override
    public void run() {
        super.run();
        fetchBlackList();
    }

    private void fetchBlackList() {
        UserSession session = userManager.getAccountStore();
        // With no TVs there is nothing to ask about, so no request is made and the stored
        // blacklists stay as they are.
        if (session.getTvList().size() == 0) {
            return;
        }
        List<GetTvAppBlackListReq> reqList = new ArrayList<>();
        for (TvInfoEntity entity : session.getTvList()) {
            // Null entries are skipped, so the batch can be shorter than the TV list.
            if (entity != null) {
                GetTvAppBlackListReq request = new GetTvAppBlackListReq();
                request.setCpuType(entity.getChipType());
                request.setDeviceCode(entity.getModel());
                request.setMac(entity.getMac());
                // Each request gets its own fresh UUID, so the requests in one batch can be told
                // apart.
                request.setRequestId(CommonUtils.generateUuid());
                request.setVersion(entity.getVersion());
                reqList.add(request);
            }
        }
        // If every entry was null, the list is empty and the service is not called at all.
        if (reqList.size() > 0) {
            configService.getTvAppBlackList(reqList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseMessageResponse<List<TvBlackListEntity>>>() {
                        // Failures are ignored, and the session keeps whatever blacklists it
                        // already had.
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                        }

                        @Override
                        public void onNext(BaseMessageResponse<List<TvBlackListEntity>> response) {
                            if (response != null && response.isOk()) {
                                // The account store is read again at delivery time, so the update
                                // goes to the session the manager holds when the reply arrives.
                                userManager.getAccountStore().updateBlackLists(response.getData());
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }
    }

}
