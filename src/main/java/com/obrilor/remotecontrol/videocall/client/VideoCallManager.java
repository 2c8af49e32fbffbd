/*
 * Manages video calls from the client side. It binds to VideoCallService over AIDL and registers a
 * callback stub that resets session state and reports chat results; talk data, pause, resume and
 * error codes are then forwarded through the bound remote interface. Before a call is launched,
 * checkAndDownload makes sure the native library file exists, prompting the user and downloading
 * it through SoDownloader, with a progress dialog in one mode. Call records and session ids are
 * kept in greenDAO tables, and call records are scoped to the current account's phone or user id.
 * The state and sessionId fields are shared between the service callback, launchVideoCall and the
 * public setters.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.database.CallsRecord;
import com.obrilor.remotecontrol.database.DatabaseManager;
import com.obrilor.remotecontrol.database.SessionRecord;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.g.TextMessage;
import com.obrilor.remotecontrol.greendao.CallsRecordDao;
import com.obrilor.remotecontrol.greendao.DaoSession;
import com.obrilor.remotecontrol.greendao.VideoCallSessionDao;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.videocall.SoDownloader;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallClient;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallServer;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallSession;
import com.obrilor.remotecontrol.videocall.server.VideoCallService;
import com.obrilor.remotecontrol.widget.dialog.CommonProgressDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频通话管理类
 */

public class VideoCallManager {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static VideoCallManager instance;

    /**
     * True only after registerClient succeeded in onServiceConnected; while it is true,
     * bindService does nothing.
     */
    private boolean bound;
    /**
     * Set as soon as bindService has been requested, even before the connection arrives, so
     * unbindService knows there is a binding to release.
     */
    private boolean bindRequested;
    /**
     * Created on demand in downloadComponent and set back to null by releaseCallHelper after a
     * finish or an abort, so the next download starts with a new downloader.
     */
    private SoDownloader callHelper;
    /**
     * Only set for downloads started with from == 2; it is cleared by dismissProgressDialog.
     */
    private CommonProgressDialog progressDialog;
    private String sessionId;
    /**
     * 0 means idle (STATUS_IDLE) and 4 means talking (STATUS_TALKING); launchVideoCall stores its
     * anim argument here, and the service callback resets it to 0.
     */
    private int state = 0;
    // 排除的芯片型号
    private List<String> excludedChipPrefixes = new ArrayList<String>() {{
        add("638");
        add("648");
        add("338");
        add("358");
    }};
    // 包含的芯片型号
    public List<String> includedChipPrefixes = new ArrayList<String>() {{
        add("938");
    }};

    private VideoCallManager() {
    }

    private VideoCallServer remoteService;

    /**
     * Appends the current time in milliseconds to the client id with no separator, e.g. client id
     * "c1" at 5000 ms gives "c15000".
     */
    public static String generateSessionId() {
        return AccountManager.getInstance().getClientId() + System.currentTimeMillis();
    }

    public static VideoCallManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each constructing an instance.
            synchronized (VideoCallManager.class) {
                if (instance == null) {
                    instance = new VideoCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passed to registerClient when the service connects, so the service can invoke these methods
     * across the binder.
     */
    private VideoCallClient serviceCallback = new VideoCallClient.VideoCallClientStub() {
        @Override
        public void onConnected() throws RemoteException {
            // A new connection starts from an empty session in the idle state.
            setSessionId("");
            setState(0);
        }

        @Override
        public void onChatFinished(boolean chatSuccess, int status, String err) throws RemoteException {
            // Stays 0 for a failed chat; a successful one reports the time returned by
            // finishTiming for that key.
            int time = 0;
            if (chatSuccess) {
                time = ReportManager.getInstance().finishTiming(1022);
            }

            ReportManager.getInstance().reportLiveChat(ReportManager.getInstance().getOperId(), time, status, err);
        }

        @Override
        public void onSessionReady(VideoCallSession session) throws RemoteException {
            // Moves sendVideoCallCancel onto the main thread instead of the thread the callback
            // arrives on.
            FunApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AppSettings.getInstance().sendVideoCallCancel(session);
                }
            });
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Cleared before registering so a failed registerClient leaves bound false, and the
            // next bindService tries again.
            bound = false;

            // asInterface turns the raw binder into a VideoCallServer that can be called directly;
            // a null result leaves bound false.
            remoteService = VideoCallServer.VideoCallServerStub.asInterface(service);
            if (remoteService != null) {
                try {
                    remoteService.registerClient(serviceCallback); // 注册回调用于接收状态
                    bound = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
            remoteService = null;
        }
    };

    /**
     * Binding completes asynchronously, so a call made before onServiceConnected has run returns
     * false rather than the service's answer.
     */
    public boolean isCalling() {
        bindService();
        if (remoteService != null) {
            try {
                return remoteService.isCalling();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Asks the service to pause the current talk; launchVideoCall calls this before opening a new
     * call screen.
     */
    private void hangUp() {
        bindService();
        if (remoteService != null) {
            try {
                remoteService.pauseTalk();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the library file is already present, this reports success at once. When there is no
     * network (netType below 0), it reports failure with an empty message. Otherwise the from
     * value chooses between a silent download and a confirmation dialog.
     */
    public void checkAndDownload(final Context context, final ResultListener listener, final int from) {
        if (isComponentInstalled()) {
            if (listener != null) {
                listener.onResult(true, "");
            }
        } else {
            int netType = CommonUtils.getNetworkType(FunApplication.getInstance());
            if (netType < 0) { // 未连接网络
                if (listener != null) {
                    listener.onResult(false, "");
                }
            } else {
                // Silent mode: it downloads only when netType is 1, and for any other network type
                // it returns without ever calling the listener.
                if (from == 1) {
                    if (netType == 1) {
                        downloadComponent(context, listener, from);
                    }
                    return;
                }
                String title = UiUtils.getStringRes(R.string.common_download_vc_component);
                String message = "";
                // With netType 0, the dialog shows the common_mobile_net_need_flow text under the
                // download title; on other networks, the download text becomes the message and the
                // title is left empty.
                if (netType == 0) {
                    message = UiUtils.getStringRes(R.string.common_mobile_net_need_flow);
                } else {
                    message = title;
                    title = "";
                }

                // The message is wrapped at 34; Confirm starts the download, and Cancel reports
                // failure with an empty message.
                UiUtils.createOkCancelDialog(context, title, UiUtils.wrapText(message, 34),
                        UiUtils.getStringRes(R.string.confirm), () -> retryDownload(context, listener, from), UiUtils.getStringRes(R.string.cancel), () -> {
                            if (listener != null) {
                                listener.onResult(false, "");
                            }
                        });
            }
        }
    }

    /**
     * A null context or a library that is already installed ends the request at once; otherwise
     * the single callHelper gets a new listener and is started.
     */
    private void downloadComponent(Context context, final ResultListener listener, final int from) {
        if (context == null) {
            if (listener != null) {
                listener.onResult(false, "");
            }
            return;
        }

        if (isComponentInstalled()) {
            if (listener != null) {
                listener.onResult(true, "");
            }
            return;
        }

        if (callHelper == null) {
            callHelper = new SoDownloader();
        }

        if (from == 2) {
            // Cancelling the progress dialog runs abort, which stops the downloader and reports
            // failure.
            progressDialog = UiUtils.createProgressDialog(context, UiUtils.getStringRes(R.string.common_going_to_download),
                    "", -1, () -> abort(listener));
            progressDialog.show();
        }

        callHelper.setListener(new SoDownloader.DownloadListener() {
            @Override
            public void onFinished(boolean result) {
                dismissProgressDialog();

                if (listener != null) {
                    // For from == 2, the download-failure string is passed on success as well;
                    // launchVideoCall only shows info when success is false.
                    listener.onResult(result, from == 2 ? UiUtils.getStringRes(R.string.toast_download_fail) : "");
                }

                // Releasing the downloader after each result means a later retry creates a new
                // SoDownloader.
                releaseCallHelper();
            }

            @Override
            public void onProgress(float progress) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // The title shows one decimal place while the bar takes the truncated integer,
                    // e.g. 42.37 gives the text "42.4" and a bar value of 42.
                    DecimalFormat df = new DecimalFormat("##0.0");
                    progressDialog.setTitle(String.format(UiUtils.getStringRes(R.string.toast_download_progress), df.format(progress)));
                    progressDialog.setProgress((int) progress);
                }
            }
        });

        callHelper.start();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The field is nulled even if the dialog was not showing, so onProgress stops updating it.
        progressDialog = null;
    }

    private void releaseCallHelper() {
        if (callHelper != null) {
            // The listener is detached before cancel, so any later callback from this downloader
            // has no listener to reach.
            callHelper.setListener(null);
            callHelper.cancel();
            callHelper = null;
        }
    }

    private void retryDownload(final Context context, final ResultListener listener, final int from) {
        downloadComponent(context, listener, from);
    }

    private void abort(final ResultListener listener) {
        releaseCallHelper();

        if (listener != null) {
            listener.onResult(false, "");
        }
    }

    private boolean isComponentInstalled() {
        File file = new File(SoDownloader.getLibPath());
        // A zero-length file counts as not installed, so it is downloaded again.
        return file.exists() && file.length() > 0;
    }

    public void dismissDialog() {
        dismissProgressDialog();
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);

        // 保活，退出时不需要主动断调
        if (getState() != VideoCallManager.STATUS_TALKING) {
            unbindService();
        }
    }

    public void saveRecord(CallsRecord record) {
        if (record == null) {
            return;
        }

        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            // insertOrReplace overwrites a row that has the same key, which lets
            // refreshRecordTvInfo and saveCallRecord update existing records.
            daoSession.getCallsRecordDao().insertOrReplace(record);
        }
    }

    /**
     * An empty mac is ignored, and a null tvId becomes "", so the lookup matches by mac alone. The
     * record's model, name and, when tvId is empty, tvId come from the TV found by mac. If there
     * is no stored record and no account user id, nothing is saved.
     */
    public void saveCallRecord(String macAddr, String tvId, CallsRecord.CallType type) {
        if (TextUtils.isEmpty(macAddr)) {
            return;
        }
        if (TextUtils.isEmpty(tvId)) {
            tvId = "";
        }
        CallsRecord callsRecord = findOrCreateRecord(macAddr, tvId);
        if (callsRecord != null) {
            TvInfoEntity tvInfoEntity = AccountManager.getInstance().findTvByMac(macAddr);
            if (tvInfoEntity != null) {
                callsRecord.setModel(tvInfoEntity.getDisplayName()); // 型号
                callsRecord.setName(tvInfoEntity.getName()); // 设备名
                if (TextUtils.isEmpty(tvId)) {
                    tvId = tvInfoEntity.getTvId();
                }
            } else {
                callsRecord.setModel("");
                callsRecord.setName(UiUtils.getStringRes(R.string.vc_unknown_tv));
            }

            callsRecord.setTvId(tvId);
            callsRecord.setMac(macAddr);
            callsRecord.setType(type);
            callsRecord.setTime(System.currentTimeMillis());
            saveRecord(callsRecord);
        }
    }

    /**
     * Keeps at most 20 sessions. With 20 rows stored, the oldest by time is deleted before the
     * insert, so the count stays at 20.
     */
    public void saveSession(String sessionId) {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            VideoCallSessionDao session = daoSession.getVideoCallSessionDao();

            QueryBuilder<SessionRecord> builder = session.queryBuilder();
            if (builder.list() != null && builder.list().size() >= 20) {
                // The list must be ordered by time before get(0) can be taken as the oldest; the
                // earlier list() calls are unordered.
                builder.orderAsc(VideoCallSessionDao.Properties.Time);

                session.delete(builder.list().get(0)); // 只保留20条
            }

            session.insert(new SessionRecord(null, sessionId, System.currentTimeMillis()));
        }
    }

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_TALKING = 4;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void launchVideoCall(final Context ctx, final Intent intent, final int anim) {
        // Only an idle manager starts a call; any nonzero anim stored below blocks later launches
        // until something resets the state to 0.
        if (ctx == null || intent == null || getState() != STATUS_IDLE) {
            return;
        }

        checkAndDownload(ctx, new ResultListener() {
            @Override
            public void onResult(boolean success, String info) {
                if (!success) {
                    FunApplication.getInstance().postToast(info);
                } else {
                    if (!CommonUtils.isLoggedIn(false)) { // 未登录
                        return;
                    }

                    // Pauses any existing talk and records anim as the new state before the call
                    // screen is opened.
                    hangUp();
                    setState(anim);

                    UiUtils.startActivityWithAnimation(ctx, intent, R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        }, 2);
    }

    /**
     * When not bound, this binds and checks exactly once after 500 ms. If the service is still not
     * bound then, the talk data is dropped and the session and state are reset to idle.
     */
    public void sendTalkDataWhenBound(final Bundle talkData) {
        if (bound) {
            sendTalkData(talkData);
        } else {
            bindService();

            FunApplication.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bound) {
                        sendTalkData(talkData);
                    } else {
                        setSessionId("");
                        setState(0);
                    }
                }
            }, 500);
        }
    }

    public void sendTalkData(Bundle talkData) {
        // Does nothing when the service has not connected yet; sendTalkDataWhenBound is the
        // variant that waits for the binding.
        if (remoteService != null) {
            try {
                remoteService.startTalk(talkData); // Bundle类型
            } catch (RemoteException e) {

                e.printStackTrace();
            }
        }
    }

    public void unbindService() {
        // unbindService runs whenever bindService was called, including a bind still pending,
        // and bound is reset either way.
        if (serviceConnection != null && bindRequested) {
            FunApplication.getInstance().unbindService(serviceConnection);
        }
        // Both flags are cleared, so the next bindService issues a fresh bind.
        bindRequested = false;
        bound = false;
    }

    /**
     * Unlike saveCallRecord, this always overwrites tvId with the known TV's id. For an unknown
     * TV, the stored tvId is kept and the name is set to the unknown-TV text.
     */
    public void refreshRecordTvInfo() {
        if (!CommonUtils.isLoggedIn(false)) { // 未登录
            return;
        }
        List<CallsRecord> records = loadRecords();
        if (records != null) {
            for (CallsRecord record : records) {
                if (record != null) {
                    TvInfoEntity tvInfoEntity = AccountManager.getInstance().findTvByMac(record.getMac());
                    if (tvInfoEntity != null) {
                        record.setModel(tvInfoEntity.getDisplayName()); // 型号
                        record.setName(tvInfoEntity.getName()); // 设备名
                        record.setTvId(tvInfoEntity.getTvId());
                    } else {
                        record.setModel("");
                        record.setName(UiUtils.getStringRes(R.string.vc_unknown_tv));
                    }
                    saveRecord(record);
                }
            }
        }
    }

    public void bindService() {
        // Only a completed registration skips the call; a second call made while a bind is still
        // pending binds again with the same connection.
        if (bound) return;

        Intent intent = new Intent(FunApplication.getInstance(), VideoCallService.class);

        FunApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
    }

    /**
     * Deletes every record of the current account in one transaction; does nothing when the
     * account has neither a phone nor a user id.
     */
    public void clearRecords() {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            CallsRecordDao dao = daoSession.getCallsRecordDao();

            QueryBuilder<CallsRecord> builder = buildRecordQuery(dao);
            if (builder != null) {
                dao.deleteInTx(builder.list());
            }
        }
    }

    public void deleteRecord(CallsRecord record) {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            // Deletes by the record itself, without the account filter that the other queries
            // apply.
            daoSession.getCallsRecordDao().delete(record);
        }
    }

    /**
     * Returns the current account's records, newest first, or null when there is no database
     * session or no account identity.
     */
    public List<CallsRecord> loadRecords() {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            CallsRecordDao dao = daoSession.getCallsRecordDao();
            QueryBuilder<CallsRecord> builder = buildRecordQuery(dao);
            if (builder != null) {
                builder.orderDesc(CallsRecordDao.Properties.Time);
                return builder.list();
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFailedEvent(ErrorResponse response) {
        // Error codes are forwarded only during a talk; when idle, the event is ignored.
        if (remoteService != null && getState() == VideoCallManager.STATUS_TALKING) {
            try {
                remoteService.reportError(response.errorCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMutiLogin(TextMessage msg) {
        // A TextMessage event during a talk makes the service resume the talk.
        if (remoteService != null && getState() == VideoCallManager.STATUS_TALKING) {
            try {
                remoteService.resumeTalk();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSessionId() {
        // Never returns null: an unset or null session id is reported as "".
        return TextUtils.isEmpty(sessionId) ? "" : sessionId;
    }

    /**
     * A new record is built only when the account has a user id, otherwise this returns null and
     * nothing is saved. The user id stored is the account's user id.
     */
    public CallsRecord findOrCreateRecord(String mac, String tvId) {
        CallsRecord record = findRecord(mac, tvId);
        if (record == null && !TextUtils.isEmpty(getAccountUid())) {
            record = new CallsRecord();
            record.setUserId(getAccountUid());
            record.setPhone(getAccountPhone());
            // The phone is stored as well, and mac is left for the caller to set before saving.
            record.setTvId(tvId);
        }

        return record;
    }

    /**
     * An empty tvId matches by mac alone; otherwise both mac and tvId must match. The first row of
     * an unordered result is returned.
     */
    public CallsRecord findRecord(String mac, String tvId) {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            CallsRecordDao dao = daoSession.getCallsRecordDao();
            QueryBuilder<CallsRecord> builder = buildRecordQuery(dao);
            if (builder != null) {
                if (TextUtils.isEmpty(tvId)) {
                    builder.where(CallsRecordDao.Properties.Mac.eq(mac));
                } else {
                    builder.where(CallsRecordDao.Properties.Mac.eq(mac), CallsRecordDao.Properties.TvId.eq(tvId));
                }

                if (builder.list() != null && builder.list().size() > 0) {
                    return builder.list().get(0);
                }
            }
        }
        return null;
    }

    private String getAccountPhone() {
        return AccountManager.getInstance().getAccountName();
    }

    private String getAccountUid() {
        return AccountManager.getInstance().getAccountStore().getUserId();
    }

    /**
     * Account filter: with only a user id, it matches UserId; with only a phone, it matches Phone;
     * with both, it matches either. Returns null when both are empty or dao is null.
     */
    private QueryBuilder<CallsRecord> buildRecordQuery(CallsRecordDao dao) {
        if (TextUtils.isEmpty(getAccountPhone()) && TextUtils.isEmpty(getAccountUid())) {
            return null;
        }

        if (dao != null) {
            QueryBuilder<CallsRecord> builder = dao.queryBuilder();
            if (TextUtils.isEmpty(getAccountPhone())) {
                builder.where(CallsRecordDao.Properties.UserId.eq(getAccountUid()));
            } else if (TextUtils.isEmpty(getAccountUid())) {
                builder.where(CallsRecordDao.Properties.Phone.eq(getAccountPhone()));
            } else {
                builder.whereOr(CallsRecordDao.Properties.Phone.eq(getAccountPhone()), CallsRecordDao.Properties.UserId.eq(getAccountUid()));
            }
            return builder;
        }
        return null;
    }

    public int getState() {
        return state;
    }

    /**
     * A TV is kept when its version is at least "3.0", it is not blacklisted for
     * "tv.fun.videocall", and its chip type matches no excluded prefix. A chip type of "638A" is
     * dropped, while an empty chip type passes the chip check.
     */
    public List<TvInfoEntity> listCompatibleTvs() {
        List<TvInfoEntity> tvInfoList = new ArrayList<>();

        UserSession userSession = AccountManager.getInstance().getAccountStore();
        List<TvInfoEntity> allTvs = userSession.getTvList();
        for (TvInfoEntity tvInfo : allTvs) {
            if (!CommonUtils.isVersionAtLeast(tvInfo.getVersion(), "3.0")) { // tv版本
                continue;
            }

            if (userSession.isBlacklisted(tvInfo.getMac(), "tv.fun.videocall")) { // 黑名单
                continue;
            }

            boolean add = true;
            for (String chipModel : excludedChipPrefixes) {
                if (!TextUtils.isEmpty(tvInfo.getChipType()) && tvInfo.getChipType().startsWith(chipModel)) {
                    add = false;
                    break;
                }
            }

            if (add) {
                tvInfoList.add(tvInfo);
            }
        }
        return tvInfoList;
    }

    /**
     * True when any stored SessionRecord has this id; false when there is no database session.
     */
    public boolean hasSession(String sessionId) {
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            QueryBuilder<SessionRecord> builder = daoSession.getVideoCallSessionDao().queryBuilder();
            builder.where(VideoCallSessionDao.Properties.SessionId.eq(sessionId));
            return builder.list() != null && builder.list().size() > 0;
        }
        return false;
    }

    /**
     * Receives the outcome of checkAndDownload: info is empty, except for the download-failure
     * text after a from == 2 download.
     */
    public interface ResultListener {
        void onResult(boolean success, final String info);
    }
}
