/*
 * Downloads the app configuration for the installed version and stores it in the AccountManager.
 * run calls fetchAppConfig, which queries on the io scheduler and handles the reply on the main
 * thread. Errors are dropped and the existing config is kept.
 */
package com.obrilor.remotecontrol.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.AppConfig;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.google.common.base.Preconditions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppConfigTask extends BaseTask {
    private static final String TAG = AppConfigTask.class.getSimpleName();

    private Context context;
    private ConfigService configService;
    private AccountManager userManager;

    /**
     * A null argument throws here, before any request can be made.
     */
    public AppConfigTask(@NonNull Context context, @NonNull ConfigService configService,
                @NonNull AccountManager userManager) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null!");
        this.configService = Preconditions.checkNotNull(configService, "ConfigService cannot be null!");
        this.userManager = Preconditions.checkNotNull(userManager, "UserManager cannot be null!");
    }

    @Override
    public void run() {
        super.run();
        fetchAppConfig();
    }

    private void fetchAppConfig() {
        Preconditions.checkNotNull(context, "context cannot be null!");
        Preconditions.checkNotNull(configService, "ConfigService cannot be null!");
        Preconditions.checkNotNull(userManager, "UserManager cannot be null!");

        String currentVersionName = CommonUtils.getVersionName(context);

        // Asks for the config matching a fixed client identifier and the installed version name.
        configService.getAppConfig("funtv_mobile", currentVersionName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new  BaseSubscriber<BaseMessageResponse<AppConfig>>() {
                    // Network and parse errors land here and are ignored.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseMessageResponse<AppConfig> appConfigBaseMessageResponse) {
                        // A null reply keeps the current config.
                        if (appConfigBaseMessageResponse == null) {
                            return;
                        }

                        // Three outcomes: ok with data stores that data; not ok or without data,
                        // with retCode "201", stores a default AppConfig; any other code leaves
                        // the config as it was. For example, retCode "201" with null data resets
                        // to the defaults.
                        if (!appConfigBaseMessageResponse.isOk() || appConfigBaseMessageResponse.getData() == null) {
                            if (appConfigBaseMessageResponse.getRetCode().equals("201")) {
                                // 如果为空，则给出默认配置
                                userManager.setAppConfig(new AppConfig());
                            }
                        } else {
                            userManager.setAppConfig(appConfigBaseMessageResponse.getData());
                        }
                    }
                });
    }
}
