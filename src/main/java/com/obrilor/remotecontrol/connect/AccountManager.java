/*
 * Holds the signed-in account state as a lazily created singleton: a client id, the last saved app
 * config, a UserSession with the user and TV list, and an unread count. A login goes through
 * applyLoginEntity, which fills the session and writes the credentials to the newest LoginInfo
 * database row, and then through onLoginSuccess, which queues background tasks on the shared
 * executor and tells listeners. autoLogin reads that row back and, when both user id and token are
 * present, replays them to the server. logout reverses the session and can blank the stored
 * credentials. Listeners are held through weak references, so registering one does not keep it
 * alive.
 */
package com.obrilor.remotecontrol.connect;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.api.request.LoginReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.AccountService;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.api.service.MessageService;
import com.obrilor.remotecontrol.database.DatabaseManager;
import com.obrilor.remotecontrol.database.LoginInfo;
import com.obrilor.remotecontrol.greendao.DaoSession;
import com.obrilor.remotecontrol.greendao.LoginInfoDao;
import com.obrilor.remotecontrol.model.AppConfig;
import com.obrilor.remotecontrol.model.LoginEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.task.AddDeviceTask;
import com.obrilor.remotecontrol.task.BindPhoneTask;
import com.obrilor.remotecontrol.task.DeleteDeviceTask;
import com.obrilor.remotecontrol.task.TvBlackListTask;
import com.obrilor.remotecontrol.task.VersionConfigTask;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardConfigManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;

import com.google.gson.Gson;
import org.greenrobot.greendao.query.QueryBuilder;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class AccountManager {
    private static final String TAG = "n";
    /**
     * Cleared references are skipped when searching and notifying, but nothing here removes them
     * from the list.
     */
    private List<WeakReference<SessionListener>> listeners;
    private String clientId;
    /**
     * Set to 0 by logout; otherwise only changed through setUnreadCount.
     */
    private int unreadCount = 0;
    private AppConfig appConfig;
    private UserSession accountStore;
    private ExecutorService executor;

    /**
     * Runs once, on the first getInstance call, and reads FunApplication, preferences and the
     * application executor, so the application instance must already exist by then.
     */
    private AccountManager() {
        listeners = new ArrayList<WeakReference<SessionListener>>();
        loadClientId();
        loadAppConfig();
        accountStore = new UserSession();
        executor = FunApplication.getInstance().getExecutor();
    }

    /**
     * The holder class is initialised by the JVM on first access, so the single instance is
     * created lazily and only once.
     */
    public static AccountManager getInstance() {
        return AccountManager.InstanceHolder.INSTANCE;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    // client id, 唯一标识
    private void loadClientId() {
        String id = AppPrefs.getClientId();

        // A generated id is kept only in the field here; nothing in this method writes it back to
        // preferences.
        if (TextUtils.isEmpty(id)) {
            clientId = CommonUtils.generateDeviceId(FunApplication.getInstance());
        } else {
            clientId = id;
        }
    }

    /**
     * The config is also saved as JSON, so loadAppConfig restores it on the next start.
     */
    public void setAppConfig(@NonNull AppConfig config) {
        appConfig = config;
        AppPrefs.saveAppConfig(new Gson().toJson(appConfig));
    }

    /**
     * Starts from a default AppConfig, so empty preferences or JSON that Gson cannot parse both
     * leave the defaults in place.
     */
    private void loadAppConfig() {
        appConfig = new AppConfig();
        String configStr = AppPrefs.getAppConfig();

        if (!TextUtils.isEmpty(configStr)) {
            try {
                appConfig = new Gson().fromJson(configStr, AppConfig.class);
            } catch (Exception e) {
                appConfig = new AppConfig();
            }
        }
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Any activity/fragment interests the session changes should implements the SessionListener. The SessionListener
     * will be notify by onLogin, onLogout.
     *
     * @param inListener Session listener
     */
    public void addListener(AccountManager.SessionListener inListener) {
        // Adding the same listener twice has no effect, because it is matched by identity first.
        WeakReference<SessionListener> ref = findListenerRef(inListener);

        if (ref == null) {
            listeners.add(new WeakReference<SessionListener>(inListener));
        }
    }

    public void removeListener(AccountManager.SessionListener inListener) {
        WeakReference<SessionListener> ref = findListenerRef(inListener);

        if (ref != null) {
            listeners.remove(ref);
        }
    }

    /**
     * Compares with ==, not equals, and returns the first live reference that holds the listener,
     * or null.
     */
    private WeakReference<SessionListener> findListenerRef(AccountManager.SessionListener inListener) {
        for (WeakReference<SessionListener> ref : listeners) {
            if (ref != null) {
                SessionListener l = ref.get();

                if (l != null) {
                    if (l == inListener) {
                        return ref;
                    }
                }
            }
        }

        return null;
    }

    // session listener start
    public void onLoginSuccess() {
        FavoriteManager.getInstance().refreshFavorites();
        CommonUtils.ensureDefaultTvMac();
        registerClient(clientId);
        fetchUserProfile();
        fetchDeviceList();
        fetchConfig();
        VideoCallManager.getInstance().registerEventBus();
        FunApplication.getInstance().startCoreService();
        GreetingCardConfigManager.getInstance().onResume();
        notifyLoggedIn();
    }

    /**
     * unregisterClient must run before accountStore.reset(), since it captures the current token,
     * which reset would clear.
     */
    public void logout(boolean needClearSharedPreference) {
        setUnreadCount(0);
        // The token is read here and passed in explicitly, because accountStore.reset below would
        // clear it before the queued task runs.
        unregisterClient(clientId, accountStore.getToken());
        FavoriteManager.getInstance().clearFavorites();
        accountStore.reset();

        // Blanks the saved userId and token so that autoLogin later returns false. The phone and
        // server address stay.
        if (needClearSharedPreference) {
            AppPrefs.clearUin();
            clearSavedCredentials();
        }

        // Services are stopped after the session is reset, and listeners are told last, once the
        // state is already logged out.
        FunApplication.getInstance().stopCoreService();
        GreetingCardConfigManager.getInstance().onPause();
        VideoCallManager.getInstance().unregisterEventBus();
        notifyLoggedOut();
    }

    /**
     * Calls onLogin on every live listener in list order; cleared references are skipped.
     */
    private void notifyLoggedIn() {
        for (WeakReference<SessionListener> ref : listeners) {
            if (ref != null) {
                SessionListener l = ref.get();

                if (l != null) {
                    l.onLogin();
                }
            }
        }
    }

    private void notifyLoggedOut() {
        for (WeakReference<SessionListener> ref : listeners) {
            if (ref != null) {
                SessionListener l = ref.get();

                if (l != null) {
                    l.onLogout();
                }
            }
        }
    }
    // session listener end

    // login info table start
    private void saveLoginInfo(LoginInfo info) {
        // With no DAO session the write is silently dropped.
        DaoSession session = DatabaseManager.getDaoSession();
        if (session != null) {
            session.getLoginInfoDao().insertOrReplace(info);
        }
    }

    /**
     * Orders by id descending, so the row with the highest id is the one every read and update in
     * this class works on.
     */
    private LoginInfo loadLoginInfo() {
        DaoSession session = DatabaseManager.getDaoSession();
        if (session != null) {
            QueryBuilder<LoginInfo> builder = session.getLoginInfoDao().queryBuilder();
            builder.orderDesc(LoginInfoDao.Properties.id);
            if (builder.list() != null && builder.list().size() > 0) {
                return builder.list().get(0);
            }
        }

        return null;
    }

    /**
     * Only updates an existing row; when none exists the address is not stored.
     */
    public void saveTvAddress(String ip, int port) {
        LoginInfo info = loadLoginInfo();
        if (info != null) {
            info.setServerIP(ip);
            info.setServerPort(port);
            saveLoginInfo(info);
        }
    }

    /**
     * Returns null when no row exists, so callers must check before reading the pair.
     */
    public Pair<String, Integer> getSavedLoginInfo() {
        LoginInfo info = loadLoginInfo();
        if (info != null) {
            return new Pair<>(info.getServerIP(), info.getServerPort());
        }

        return null;
    }

    /**
     * When no row exists yet, a new one is created with an empty server IP and port 0, which
     * saveTvAddress can fill in later.
     */
    public void saveLoginCredentials(String userId, String accountName, String token) {
        LoginInfo info = loadLoginInfo();
        if (info == null) {
            info = new LoginInfo(null, userId, accountName, token, "", 0);
        }
        info.setUserId(userId);
        info.setPhone(accountName);
        info.setToken(token);
        saveLoginInfo(info);
    }

    /**
     * The session is reset first so that fields from a previous account do not linger. The display
     * name falls back from nickname to phone to an empty string; for example, an empty nickname
     * with phone "p" gives "p".
     */
    public void applyLoginEntity(LoginEntity profile) {
        accountStore.reset();
        setLoggedIn(true);
        accountStore.setUserName(profile.getPhone());

        if (!TextUtils.isEmpty(profile.getNickName())) {
            accountStore.setDisplayName(profile.getNickName());
        } else if (!TextUtils.isEmpty(profile.getPhone())) {
            accountStore.setDisplayName(profile.getPhone());
        } else {
            accountStore.setDisplayName("");
        }

        accountStore.setUserIcon(profile.getUserIcon());
        accountStore.setUserId(profile.getUserId());
        accountStore.setToken(profile.getToken());
        setTvInfos(profile.getTvInfos());
        // Runs after the session is filled, so the database row and the login type match what the
        // session now holds.
        persistLoginEntity(profile);
    }

    private void persistLoginEntity(LoginEntity response) {
        saveLoginCredentials(response.getUserId(), response.getPhone(), response.getToken());
        AppPrefs.saveLoginType(response.getLoginType());
    }

    /**
     * Uses the same test as getSavedCredentials: a row with a non-empty user id and a non-empty
     * token.
     */
    private boolean hasSavedCredentials() {
        LoginInfo info = loadLoginInfo();
        return !(info == null || TextUtils.isEmpty(info.getUserId()) || TextUtils.isEmpty(info.getToken()));
    }

    private void clearSavedCredentials() {
        LoginInfo info = loadLoginInfo();
        if (info != null) {
            info.setUserId("");
            info.setToken("");
            saveLoginInfo(info);
        }
    }

    /**
     * Deletes every row, including the server address, unlike clearSavedCredentials, which keeps
     * the row and blanks only the user id and token.
     */
    private void clearLoginInfo() {
        DaoSession session = DatabaseManager.getDaoSession();
        if (session != null) {
            session.getLoginInfoDao().deleteAll();
        }
    }
    // login info table end

    public boolean checkTvBinding(String tvId, String mac, String function) {
        // Any empty argument returns false without consulting the session.
        if (TextUtils.isEmpty(tvId) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(function)) {
            return false;
        }
        return accountStore.hasFunction(tvId, mac, function);
    }

    /**
     * Returns the phone column of the newest row, not its userId, or an empty string when no row
     * exists.
     */
    public String getSavedUserId() {
        LoginInfo info = loadLoginInfo();
        if (info != null) {
            return info.getPhone();
        }
        return "";
    }

    public boolean isAppInstallAllowed() {
        return appConfig.isAppInstallOpen();
    }

    /**
     * Returns true as soon as the request is sent. The login result arrives later on the main
     * thread, so true does not mean the login succeeded.
     */
    public boolean autoLogin() {
        Pair<String, String> pair = getSavedCredentials();
        if (pair == null) {
            return false;
        }

        performAutoLogin(pair.first, pair.second);
        return true;
    }

    private void performAutoLogin(final String userId, final String token) {
        LoginReq req = new LoginReq(CommonUtils.getVersionName(FunApplication.getInstance()), AccountManager.getInstance().getClientId());
        req.setCid(AccountManager.getInstance().getClientId());
        req.setToken(token);
        req.setUserId(userId);
        // The request runs on the io scheduler, and its callbacks run on the Android main thread.
        FunApplication.getInstance().getAppAction()
                .getAccountService()
                .autoLogin(req.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<LoginEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // A transport or exception failure is reported with status 2 and the
                        // exception message.
                        ReportManager.getInstance().reportLogin(getAccountStore().getUserName(), 2, e.message);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseMessageResponse<LoginEntity> ret) {
                        // Reports status 1 with an empty message on success, and status 2
                        // otherwise. For example, retMsg "bad" with retCode "1029" gives the
                        // message "bad:1029".
                        int success = 1;
                        String msg = "";
                        if (ret.isOk()) {
                            // applyLoginEntity must run before onLoginSuccess, because the tasks
                            // that onLoginSuccess queues read the session it fills.
                            applyLoginEntity(ret.getData());
                            AccountManager.getInstance().onLoginSuccess();
                        } else {
                            msg = String.format("%s:%s", ret.getRetMsg(), ret.getRetCode());
                            success = 2;
                            // A retCode of "1029" clears the saved credentials, so later
                            // autoLogin calls stop retrying with them.
                            if ("1029".equals(ret.getRetCode())) {
                                clearSavedCredentials();
                            }
                        }
                        ReportManager.getInstance().reportLogin(getAccountStore().getUserName(), success, msg);
                    }
                });
    }

    /**
     * Runs asynchronously with the client id and token captured at call time.
     */
    private void unregisterClient(String clientId, String token) {
        DeleteDeviceTask delTask = new DeleteDeviceTask(FunApplication.getInstance(),
                FunApplication.getInstance().getAppAction().getMessageService(),
                clientId, token);
        executor.execute(delTask);
    }

    /**
     * Returns null when no row exists, or when its user id or token is empty.
     */
    private Pair<String, String> getSavedCredentials() {
        LoginInfo info = loadLoginInfo();

        if (info == null || TextUtils.isEmpty(info.getUserId()) || TextUtils.isEmpty(info.getToken())) {
            return null;
        }

        return new Pair<String, String>(info.getUserId(), info.getToken());
    }

    private void fetchUserProfile() {
        AccountService accountService = FunApplication.getInstance().getAppAction().getAccountService();
        // The task receives this manager as an argument and runs on the shared executor.
        BindPhoneTask
                profileTask =
                new BindPhoneTask(FunApplication.getInstance(),
                        accountService, this);
        executor.execute(profileTask);
    }

    public void fetchDeviceList() {
        AccountService accountService = FunApplication.getInstance().getAppAction().getAccountService();
        VersionConfigTask versionTask = new VersionConfigTask(FunApplication.getInstance(),
                accountService,
                this);
        executor.execute(versionTask);
    }

    public void fetchConfig() {
        // This service is built from its own fixed base address through RetrofitFactory, not from
        // the application's service set used by the other tasks.
        ConfigService configService = RetrofitFactory.getRxAdapter("http://appv2.service.example/").create(ConfigService.class);
        TvBlackListTask blackListTask = new TvBlackListTask(configService, this);
        executor.execute(blackListTask);
    }

    public void registerClient(String cid) {
        // The field is overwritten with the given id before the task is queued, so the task and
        // later getClientId calls see the new value.
        clientId = cid;
        MessageService messageService = FunApplication.getInstance().getAppAction().getMessageService();
        AddDeviceTask addTask = new AddDeviceTask(FunApplication.getInstance(),
                messageService,
                this);
        executor.execute(addTask);
    }

    public boolean isTvPaired(String id, String mac) {
        // Delegates to the session's isTvOnline check.
        return accountStore.isTvOnline(id, mac);
    }

    @NonNull
    public UserSession getAccountStore() {
        return accountStore;
    }

    public void setLoggedIn(boolean isLoggedIn) {
        accountStore.setLoggedIn(isLoggedIn);
    }

    public void setTvInfos(List<TvInfoEntity> tvs) {
        // The list is stored even when null or empty; the video-call record refresh runs only for
        // a non-empty list.
        accountStore.setTvList(tvs);

        if (tvs == null || tvs.size() <= 0) {
            return;
        }

        VideoCallManager.getInstance().refreshRecordTvInfo();
    }

    public List<TvInfoEntity> getTvInfos() {
        if (accountStore == null) {
            return null;
        }
        return accountStore.getTvList();
    }

    private static class InstanceHolder {
        private static AccountManager INSTANCE = new AccountManager();
    }

    public interface SessionListener {
        void onLogout();

        void onLogin();
    }

    /**
     * Matches case-insensitively, skips null entries and returns the first match, or null when the
     * id is empty or nothing matches.
     */
    public TvInfoEntity findTvById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (accountStore.getTvList() != null) {
            for (TvInfoEntity item : accountStore.getTvList()) {
                if (item == null) {
                    continue;
                }
                if (id.equalsIgnoreCase(item.getTvId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Still returns null for an empty string despite the annotation; otherwise finds the first
     * non-null entry whose mac matches case-insensitively.
     */
    public TvInfoEntity findTvByMac(@NonNull String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        if (accountStore.getTvList() != null) {
            for (TvInfoEntity item : accountStore.getTvList()) {
                if (null != item && mac.equalsIgnoreCase(item.getMac())) {
                    return item;
                }
            }
        }
        return null;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getAccountName() {
        return getAccountStore().getUserName();
    }

    public String getAccessToken() {
        return accountStore.getToken();
    }
}
