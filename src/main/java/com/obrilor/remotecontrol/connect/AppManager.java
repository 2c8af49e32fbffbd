/*
 * Keeps the list of apps installed on the connected TV and the latest download result per package,
 * and builds app start and uninstall commands sent through MessageSender. The constructor
 * registers a local receiver that calls refresh on every connect action. If a TV is connected,
 * refresh calls loadAppList, which fetches the list over HTTP from the TV's Wi-Fi IP and stores it
 * through setApps; otherwise it empties all three collections. Screens learn of changes only
 * through TvAppChangeEvent posts on EventBus. setApps, cacheApps and removeApp keep apps and
 * appsByPackage in step, and clear() empties them and unregisters the receiver, so connect
 * broadcasts no longer refresh after it.
 */
package com.obrilor.remotecontrol.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.TvInfoService;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.g.TvAppChangeEvent;
import com.obrilor.remotecontrol.model.ApkInfo;
import com.obrilor.remotecontrol.model.AppBrief;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadRes;
import com.obrilor.remotecontrol.newprotocol.AppOperationRequest;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.ConnectType;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppManager {
    private static final String TAG = "l";

    /**
     * Only the application context of the constructor argument is kept, and clear() uses it to
     * unregister the receiver.
     */
    private Context appContext;
    /**
     * The live list last received from the TV. setApps replaces the reference itself, so getApps
     * hands out this list rather than a copy.
     */
    private List<ApkInfo> apps;
    /**
     * Index of apps by package name, rebuilt by cacheApps, so hasApp and getAppByPackage look up
     * by key instead of scanning apps.
     */
    private Map<String, ApkInfo> appsByPackage;
    /**
     * Latest download result per package, filled from outside through putDownloadResult and
     * independent of the app list. A new result for the same package replaces the old one.
     */
    private Map<String, ApkDownloadRes> downloadResults;
    /**
     * Any ACTION_CONNECT broadcast triggers refresh without reading its extras. refresh decides
     * from the current connection state whether to reload or to empty the lists.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.ACTION_CONNECT.equals(intent.getAction())) {
               refresh();
            }
        }
    };

    /**
     * Registering in the constructor means a connect broadcast can call refresh as soon as the
     * object exists.
     */
    public AppManager(Context context) {
        appContext = context.getApplicationContext();
        apps = new ArrayList<>();
        appsByPackage = new HashMap<>();
        downloadResults = new HashMap<>();
        registerReceiver(context);
    }

    /**
     * On disconnect the download results are dropped along with the app list, and event code 2 is
     * posted so observers can drop their view of the list.
     */
    private void refresh() {
        if (CommonUtils.isTvConnected(false)) {
            loadAppList();
        } else {
            apps.clear();
            appsByPackage.clear();
            downloadResults.clear();
            EventBus.getDefault().post(new TvAppChangeEvent(2));
        }
    }

    /**
     * Builds operation 1 with the package, activity and type taken from the ApkInfo. It starts
     * ReportManager timing 3 before the message is sent.
     */
    public static void startApp(ApkInfo apkInfo) {
        ReportManager.getInstance().startTiming(3);
        AppOperationRequest request = new AppOperationRequest();
        request.setOperation(1);
        request.setPackageName(apkInfo.getPackageName());
        request.setActivityName(apkInfo.getActivityName());
        request.setType(apkInfo.getType());
        MessageSender.getInstance().sendRawMessage(CommandCode.ID_APP_OPERATION, request.toBytes());
    }

    /**
     * Same command as startApp, but AppBrief supplies only the package name, so the activity name
     * is sent empty and the type is fixed to "normal".
     */
    public static void startAppByBrief(AppBrief apkInfo) {
        ReportManager.getInstance().startTiming(3);
        AppOperationRequest request = new AppOperationRequest();
        request.setOperation(1);
        request.setPackageName(apkInfo.getPackageName());
        request.setActivityName("");
        request.setType("normal");
        MessageSender.getInstance().sendRawMessage(CommandCode.ID_APP_OPERATION, request.toBytes());
    }

    private void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_CONNECT);
        LocalBroadcastManager.getInstance(context).registerReceiver(connectionReceiver, filter);
    }

    /**
     * Only apps of type "normal" get the confirm dialog; for any other type the method returns
     * without sending anything. The message is wrapped at 24 through wrapText.
     */
    public static void uninstallApp(Context context, @NonNull ApkInfo apkInfo) {
        if (apkInfo.getType().equals("normal")) {
            String title = "";
            String message = String.format(UiUtils.getStringRes(R.string.common_if_uninstall), apkInfo.getLabel());
            UiUtils.createOkCancelDialog(context, title,
                    UiUtils.wrapText(message, 24),
                    UiUtils.getStringRes(R.string.confirm),
                    () -> {
                        ReportManager.getInstance().startTiming(2);
                        AppOperationRequest request = new AppOperationRequest();
                        request.setOperation(2);
                        request.setPackageName(apkInfo.getPackageName());
                        request.setType(apkInfo.getType());
                        MessageSender.getInstance().sendRawMessage(CommandCode.ID_APP_OPERATION, request.toBytes());
                    }, UiUtils.getStringRes(R.string.cancel), null);
        }
    }

    private void unregisterReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionReceiver);
    }

    /**
     * Rebuilds the index from scratch. If two entries share a package name, the later one in list
     * order wins.
     */
    private void cacheApps(List<ApkInfo> appList) {
        appsByPackage.clear();
        for (ApkInfo app : appList) {
            appsByPackage.put(app.getPackageName(), app);
        }
    }

    /**
     * Null results are ignored. Otherwise the result is stored under its package name.
     */
    public void putDownloadResult(ApkDownloadRes result) {
        if (result != null) {
            downloadResults.put(result.getPackageName(), result);
        }
    }

    public void clear() {
        apps.clear();
        appsByPackage.clear();
        downloadResults.clear();
        unregisterReceiver(appContext);
    }

    public List<ApkInfo> getApps() {
        return apps;
    }

    /**
     * Returns -1 when no result is stored for the package, otherwise the stored error code.
     */
    public int getDownloadErrCode(String packageName) {
        ApkDownloadRes result = downloadResults.get(packageName);
        if (result != null) {
            return result.getErrCode();
        }
        return -1;
    }

    public ApkDownloadRes getDownloadResult(String packageName) {
        return downloadResults.get(packageName);
    }

    /**
     * Works only for Wi-Fi connections with a non-empty IP. With no device or a Bluetooth
     * connection it returns without posting any event, so listeners see no change.
     */
    public void loadAppList() {
        BasicInfo tvInfo = ConnectManager.getInstance().getConnectedDevice();
        if (tvInfo != null && tvInfo.connectType == ConnectType.WIFI_CODE) {
            String host = tvInfo.getWifiIp();
            if (TextUtils.isEmpty(host)) {
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("type", "all");
            map.put("os", "android");
            // The base URL is the TV's IP plus the fixed port 44445, with query parameters
            // type=all and os=android.
            String baseUrl = String.format("http://%s:%d", host, Integer.valueOf(44445));
            // The request runs on the io scheduler and is observed on the main thread, so setApps
            // and the event posts happen on the main thread.
            RetrofitFactory.getRxAdapter(baseUrl)
                    .create(TvInfoService.class)
                    .getApkList(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseMessageResponse<List<ApkInfo>>>() {

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            // Falls back to "get app failed" when the error carries no message,
                            // and posts code 5 with that text. The previous list stays in place.
                            String message = throwable.message;
                            if (message == null) {
                                message = "get app failed";
                            }
                            EventBus.getDefault().post(new TvAppChangeEvent(5, message));
                        }

                        @Override
                        public void onNext(BaseMessageResponse<List<ApkInfo>> response) {
                            if (response != null && response.isOk()) {
                                List<ApkInfo> appList = response.getData();
                                if (appList != null && appList.size() != 0) {
                                    setApps(appList);
                                    EventBus.getDefault().post(new TvAppChangeEvent(1));
                                    return;
                                }
                            }
                            EventBus.getDefault().post(new TvAppChangeEvent(5, "get empty app list"));
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }
    }

    public ApkInfo getAppByPackage(String packageName) {
        return appsByPackage.get(packageName);
    }

    /**
     * Returns null for an empty or null name without scanning. Otherwise it scans apps in order,
     * skips null entries and returns the first whose activity name matches.
     */
    public ApkInfo getAppByActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        for (ApkInfo apk : apps) {
            if (apk != null) {
                if (apk.getActivityName().equals(activityName)) {
                    return apk;
                }
            }
        }
        return null;
    }

    /**
     * Collects types "normal" and "systemPreInstall" into a fresh list, so callers can edit the
     * result without touching apps. Apps of any other type appear in neither this list nor
     * getSystemApps.
     */
    public List<ApkInfo> getNormalApps() {
        List<ApkInfo> list = new ArrayList<>();
        if (apps != null) {
            for (ApkInfo apk : apps) {
                if (apk != null && (apk.getType().equals("normal") || apk.getType().equals("systemPreInstall"))) {
                    list.add(apk);
                }
            }
        }
        return list;
    }

    public List<ApkInfo> getSystemApps() {
        List<ApkInfo> list = new ArrayList<>();
        if (apps != null) {
            for (ApkInfo apk : apps) {
                if (apk != null && apk.getType().equals("system")) {
                    list.add(apk);
                }
            }
        }
        return list;
    }

    public boolean hasApp(String name) {
        return appsByPackage.containsKey(name);
    }

    /**
     * putDownloadResult never stores null, so this matches a key-presence check.
     */
    public boolean hasDownloadResult(String name) {
        return downloadResults.get(name) != null;
    }

    /**
     * Removes the package from the index first, then the first matching list entry. Breaking right
     * after the remove stops the loop from continuing over the list it just changed. Event code 4
     * is posted only when an entry was found in the list.
     */
    public void removeApp(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        appsByPackage.remove(pkg);
        for (ApkInfo item : apps) {
            if (item.getPackageName().equals(pkg)) {
                apps.remove(item);
                EventBus.getDefault().post(new TvAppChangeEvent(4));
                break;
            }
        }
    }

    public void removeDownloadResult(String pkg) {
        downloadResults.remove(pkg);
    }

    /**
     * Keeps the caller's list reference as the live list and rebuilds the index, so both views
     * agree.
     */
    public void setApps(List<ApkInfo> apps) {
        this.apps = apps;
        cacheApps(apps);
    }
}
