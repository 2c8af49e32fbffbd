/*
 * Collects usage statistics and sends each one as an HTTP GET, keeping a stored copy of the
 * request until a send succeeds. Callers start a timer with startTiming or startTimingByUuid, and
 * a later report* call finishes it and passes the elapsed milliseconds into a report object. That
 * object's buildUrl result goes through report and sendUrl. sendUrl stores the URL in the
 * ReportRecord table and sends it only when the network is up; a success deletes the stored row
 * and calls reportPendingRecords, which resends the remaining rows one at a time. The singleton
 * also carries login mode, card state and DeviceInfo's operation count between paired calls.
 */
package com.obrilor.remotecontrol.report;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.database.DatabaseManager;
import com.obrilor.remotecontrol.database.ReportRecord;
import com.obrilor.remotecontrol.greendao.DaoSession;
import com.obrilor.remotecontrol.greendao.ReportRecordDao;
import com.obrilor.remotecontrol.stat.AppClickStat;
import com.obrilor.remotecontrol.stat.AppInstallReport;
import com.obrilor.remotecontrol.stat.AppStartReport;
import com.obrilor.remotecontrol.stat.BootScreenReport;
import com.obrilor.remotecontrol.stat.CastScreenReport;
import com.obrilor.remotecontrol.stat.ChildSetReport;
import com.obrilor.remotecontrol.stat.ClickReport;
import com.obrilor.remotecontrol.stat.ConnectTvReport;
import com.obrilor.remotecontrol.stat.DownloadReport;
import com.obrilor.remotecontrol.stat.GreetingCardStat;
import com.obrilor.remotecontrol.stat.LiveChatReport;
import com.obrilor.remotecontrol.stat.LoginStat;
import com.obrilor.remotecontrol.stat.MemorialDayReport;
import com.obrilor.remotecontrol.stat.PlayListStat;
import com.obrilor.remotecontrol.stat.PlayReport;
import com.obrilor.remotecontrol.stat.PutInfoStat;
import com.obrilor.remotecontrol.stat.RemoteControlStat;
import com.obrilor.remotecontrol.stat.ScreenShotStat;
import com.obrilor.remotecontrol.stat.ScreensaverStat;
import com.obrilor.remotecontrol.stat.ShareStat;
import com.obrilor.remotecontrol.stat.StartStat;
import com.obrilor.remotecontrol.stat.StatBase;
import com.obrilor.remotecontrol.stat.TelecontrolReport;
import com.obrilor.remotecontrol.stat.TransferReport;
import com.obrilor.remotecontrol.stat.TvCollectStat;
import com.obrilor.remotecontrol.stat.TvSearchStat;
import com.obrilor.remotecontrol.stat.UpdateReport;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManager {
    public static final String TAG = "d";
    private static ReportManager instance;
    /**
     * Timers keyed by ReportConstants.ACTION_* codes. There is at most one per action, because
     * starting a timer replaces any running one with the same code.
     */
    private SparseArray<Timing> actionTimers = new SparseArray<>();
    /**
     * Timers keyed by caller-chosen ids, for events that can overlap, such as several downloads.
     * The get, finish and remove methods for this map are synchronized on the instance.
     */
    private Map<String, Timing> uuidTimers = new HashMap<>();
    /**
     * Holds the login type stored by reportLoginType or setReportType. It starts at 0, so
     * reportLogin sends even if neither was ever called.
     */
    private int reportType;
    private int operId = 0;
    private int cardType = 1;
    /**
     * cardType and cardState carry values from setCardState to reportCardState. A cardState of 3
     * means no connect report is pending, and 3 is also the starting value.
     */
    private int cardState = 3;
    /**
     * Set to 1 by reportLoginType and to 2 by reportLoginSuccess; reportLogin reads it.
     */
    private int mode = 1;
    /**
     * Stays true while reportCachedRecords is draining the stored queue, so reportPendingRecords
     * does not start a second, overlapping drain.
     */
    private boolean reporting;



    /**
     * Creates the instance lazily. The second null check, made inside the lock, stops two threads
     * that both saw null from each building an instance.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    private ReportManager() {
    }

    public void setReportType(int type) {
        reportType = type;
    }

    /**
     * Shared by sendUrl and by the failure path of report. On success it deletes stored rows whose
     * URL equals the string it receives, then drains any other stored rows. A failure does
     * nothing, so the stored row waits for a later drain.
     */
    private HttpRequester.ResponseListener reportListener = new HttpRequester.ResponseListener() {
        @Override
        public void onSuccess(String response) {
            removeRecordByUrl(response);
            reportPendingRecords();
        }

        @Override
        public void onFailure(String response) {
        }
    };

    /**
     * Each call increments DeviceInfo's counter, which reportTelecontrol checks and then resets.
     */
    public void countOperation() {
        DeviceInfo.incrementOperCount();
    }

    public void setOperId(int operId) {
        this.operId = operId;
    }

    /**
     * Uses SystemClock.uptimeMillis, which is not affected by wall-clock changes but stops
     * advancing while the device is in deep sleep.
     */
    public void startTiming(int action) {
        removeTiming(action);
        Timing timing = new Timing();
        timing.setStartTime(SystemClock.uptimeMillis());
        actionTimers.put(action, timing);
    }

    public void startTimingByUuid(String uuid) {
        removeTimingByUuid(uuid);
        Timing timing = new Timing();
        timing.setStartTime(SystemClock.uptimeMillis());
        uuidTimers.put(uuid, timing);
    }

    /**
     * Returns -1 when no timer is running for the action; a second finish for the same action hits
     * this case, because the first one removed the timer. For example, a start at 10000 ms and a
     * finish at 12500 ms return 2500.
     */
    public int finishTiming(int action) {
        int funcTime = -1;
        Timing timing = getTiming(action);
        if (timing != null) {
            timing.setEndTime(SystemClock.uptimeMillis());
            funcTime = timing.elapsed();
            removeTiming(action);
        }
        return funcTime;
    }

    /**
     * Works like finishTiming but for id-keyed timers, under the instance lock. An id that was
     * never started, or was already finished, gives -1.
     */
    public synchronized int finishTimingByUuid(String uuid) {
        int funcTime = -1;
        Timing timing = getTimingByUuid(uuid);
        if (timing != null) {
            timing.setEndTime(SystemClock.uptimeMillis());
            funcTime = timing.elapsed();
            removeTimingByUuid(uuid);
        }
        return funcTime;
    }

    public Timing getTiming(int action) {
        return actionTimers.get(action);
    }

    public synchronized Timing getTimingByUuid(String uuid) {
        return uuidTimers.get(uuid);
    }

    public void removeTiming(int action) {
        actionTimers.remove(action);
    }

    public synchronized void removeTimingByUuid(String uuid) {
        uuidTimers.remove(uuid);
    }

    /**
     * Drops every running timer, so any finish that follows returns -1 until a timer is started
     * again.
     */
    public void clearTimings() {
        actionTimers.clear();
        uuidTimers.clear();
    }

    public int getReportType() {
        return reportType;
    }

    public int getOperId() {
        return operId;
    }

    /**
     * Turns away a null entry, or one whose getFuncTime() is negative, and tells the shared
     * listener, which ignores failures. Any other entry is built into a URL and goes through
     * sendUrl, which stores it and sends it.
     */
    public synchronized void report(StatBase entry) {
        if (entry == null || entry.getFuncTime() < 0) {
            if (reportListener != null) {
                reportListener.onFailure("report data is invalid");
            }
            return;
        }
        sendUrl(entry.buildUrl());
    }

    /**
     * The other PlayReport fields get fixed values and stime is used as the time. video_class is
     * set through a setter after construction.
     */
    public void reportPlay(String mediaid, int videoId, int state, int stime, String video_class) {

        PlayReport playreport = new PlayReport("", 0, 3, "", videoId, mediaid, "", state, stime);
        playreport.setVideoClass(video_class);
        report(playreport);
    }

    /**
     * Makes the same validity check as report, but sends straight through HttpRequester with the
     * caller's listener. The URL is never stored, so reportPendingRecords does not resend it when
     * the send fails.
     */
    public synchronized void reportWithListener(StatBase entry, HttpRequester.ResponseListener listener) {
        if (entry == null || entry.getFuncTime() < 0) {
            if (listener != null) {
                listener.onFailure("report data is invalid");
            }
            return;
        }
        HttpRequester.get(entry.buildUrl(), listener);
    }

    /**
     * The URL is stored before the network check, so an event raised while offline stays in the
     * table and goes out on a later drain. An empty or null URL is neither stored nor sent.
     */
    public synchronized void sendUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            if (reportListener != null) {
                reportListener.onFailure("report url is null");
            }
            return;
        }
        saveRecord(url);
        if (!DeviceInfo.isNetworkConnected(FunApplication.getContext())) {
            if (reportListener != null) {
                reportListener.onFailure("network is disconnected");
            }
            return;
        }
        HttpRequester.get(url, reportListener);
    }

    /**
     * For example, "qq" gives 1: mode becomes 1, the stored type becomes 1, and the login timer
     * restarts. Any other string, null included, leaves mode, type and timer unchanged.
     */
    public void reportLoginType(String type) {
        int loginType = -1;
        if ("phone".equals(type)) {
            loginType = ReportConstants.LOGIN_TYPE_PHONE;
        } else if ("qq".equals(type)) {
            loginType = ReportConstants.LOGIN_TYPE_QQ;
        } else if ("weixin".equals(type)) {
            loginType = ReportConstants.LOGIN_TYPE_WEIXIN;
        } else if ("sina".equals(type)) {
            loginType = ReportConstants.LOGIN_TYPE_SINA;
        }
        if (loginType >= 0) {
            mode = 1;
            setReportType(loginType);
            startTiming(ReportConstants.ACTION_LOGIN);
        }
    }

    /**
     * Does nothing when record is null or no DaoSession is available.
     */
    public void deleteRecord(ReportRecord record) {
        if (record != null) {
            DaoSession daoSession = DatabaseManager.getDaoSession();
            if (daoSession != null) {
                daoSession.getReportRecordDao().delete(record);
            }
        }
    }

    /**
     * Restarts the login timer and switches to mode 2 without touching the login type. The next
     * reportLogin therefore reports this second step with the type set earlier.
     */
    public void reportLoginSuccess() {
        mode = 2;
        startTiming(ReportConstants.ACTION_LOGIN);
    }

    /**
     * Also restarts the connect timer, so the time reportCardState sends is measured from this
     * call.
     */
    public void setCardState(int cardType, int cardState) {
        this.cardType = cardType;
        this.cardState = cardState;
        startTiming(ReportConstants.ACTION_CONNECT_TV);
    }

    /**
     * Reports the state set by {@link #setCardState}; a card state of 3 means nothing is pending.
     */
    public void reportCardState(int state, String err) {
        // For example, setCardState(2, 1) followed by reportCardState sends once. A second
        // reportCardState call returns here, because the first reset cardState to 3.
        if (cardState == 3) {
            return;
        }
        // If resetReports or clearTimings ran in between, the connect timer is gone and the time
        // passed here is -1.
        ConnectTvReport report = new ConnectTvReport(finishTiming(ReportConstants.ACTION_CONNECT_TV), state, cardState, cardType, err);
        report(report);
        cardState = 3;
    }


    /**
     * Does nothing for an empty URL or when no DaoSession is available; otherwise it hands a new
     * ReportRecord with a null id to insertOrReplace.
     */
    public void saveRecord(String reportUrl) {
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            ReportRecord record = new ReportRecord(null, reportUrl);
            daoSession.getReportRecordDao().insertOrReplace(record);
        }
    }

    /**
     * Deletes in one transaction every stored row whose URL matches exactly, so duplicates of the
     * same URL are removed together.
     */
    public void removeRecordByUrl(String reportUrl) {
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            ReportRecordDao reportRecordDao = daoSession.getReportRecordDao();
            reportRecordDao.deleteInTx(reportRecordDao.queryBuilder().where(ReportRecordDao.Properties.reportUrl.eq(reportUrl)).list());
        }
    }

    /**
     * Returns at once while a drain is running. Otherwise it loads the stored rows and, if there
     * are any, sets the flag before handing them over; with no rows the flag stays false.
     */
    public void reportPendingRecords() {
        if (reporting) {
            return;
        }
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            QueryBuilder<ReportRecord> queryBuilder = daoSession.getReportRecordDao().queryBuilder();
            if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
                reporting = true;
                reportCachedRecords(queryBuilder.list());
            }
        }
    }

    /**
     * Sends the first remaining record and, on success, calls itself again with the shortened
     * list, so rows go out one at a time in query order. A failure stops the drain and clears the
     * flag, and unsent rows stay stored for the next call. An emptied list also clears the flag.
     */
    private void reportCachedRecords(final List<ReportRecord> records) {
        if (records == null) {
            return;
        }
        if (records.size() == 0) {
            reporting = false;
            return;
        }
        // remove(0) takes the record off the in-memory list only; its database row is deleted in
        // onSuccess.
        HttpRequester.get(records.remove(0).getReportUrl(), new HttpRequester.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                removeRecordByUrl(response);
                reportCachedRecords(records);
            }

            @Override
            public void onFailure(String response) {
                reporting = false;
            }
        });
    }

    /**
     * Drops all running timers, then restarts the app-start timer (ACTION_START) so that
     * reportStart measures from here.
     */
    public void resetReports() {
        clearTimings();
        DeviceInfo.markStartTime();
        startTiming(ReportConstants.ACTION_START);
    }

    public void reportStart(int state, int errcode) {
        // If resetReports has not run since the last finish, the start timer is missing and the
        // StartStat gets -1.
        StartStat report = new StartStat(finishTiming(ReportConstants.ACTION_START), state, errcode);
        report(report);
    }

    public void reportTelecontrol(int type) {
        // Sends only if countOperation was called since the last send, then resets the count so
        // the same operations are not reported twice.
        if (DeviceInfo.getOperCount() > 0) {
            TelecontrolReport report = new TelecontrolReport(type);
            report(report);
            DeviceInfo.resetOperCount();
        }
    }


    public void reportLogin(String loginId, int state, String err) {
        int reportType = getReportType();
        // setReportType accepts any value; a negative one stored there suppresses login reports.
        if (reportType >= 0) {
            LoginStat loginReport = new LoginStat(mode, reportType, loginId, finishTiming(ReportConstants.ACTION_LOGIN),
                    state, err);
            report(loginReport);
        }
    }

    public void reportRemoteControl(String mac, int state, String err, boolean isOnline) {
        RemoteControlStat report = new RemoteControlStat(mac, state, err, isOnline);
        report(report);
    }

    public void reportJoin(int oper_id, String app_v1, String app_v2, String join_id, HttpRequester.ResponseListener listener) {
        AppStartReport report = new AppStartReport(oper_id, app_v1, app_v2, join_id);
        reportWithListener(report, listener);
    }

    public void reportPutInfo(int opera_id, int opera_type, String content_id, int status, String err) {
        PutInfoStat report = new PutInfoStat(opera_id, opera_type, content_id, status, err);
        report(report);
    }

    public void reportPlayDetail(String mac, int oper_type, int play_type, String topic_id, int videoid, String mediaid,
                                 String episodeid, int state) {
        // The play time comes from the ACTION_PLAY timer and is -1 if it was not started.
        PlayReport report = new PlayReport(mac, oper_type, play_type, topic_id, videoid, mediaid, episodeid, state, finishTiming(ReportConstants.ACTION_PLAY));
        report(report);
    }

    public void reportAppClick(int mode_type, int source, int oper_type, String video_id, int ok, String err) {
        AppClickStat report = new AppClickStat(mode_type, source, oper_type, video_id, ok, err);
        report(report);
    }

    public void reportAppClickWithSource(int mode_type, String source, int oper_type, String video_id, int ok, String err) {
        AppClickStat report = new AppClickStat(mode_type, source, oper_type, video_id, ok, err);
        report(report);
    }

    public void reportTvCollect(int opera_way, int video_type, int collect_type, int pay_type, int is_hp, String sp_id, String content_id) {
        TvCollectStat report = new TvCollectStat(opera_way, video_type, collect_type, pay_type, is_hp, sp_id, content_id);
        report(report);
    }

    public void reportTvSearch(String key, int state, int input) {
        // The search time comes from the ACTION_TV_SEARCH timer and is -1 if it was not started.
        TvSearchStat report = new TvSearchStat(key, state, finishTiming(ReportConstants.ACTION_TV_SEARCH), input);
        report(report);
    }

    public void reportAppInstall(int oper_id, int source, String app_id, int ok, int itime, String err) {
        AppInstallReport report = new AppInstallReport(oper_id, source, app_id, ok, itime, err);
        report(report);
    }

    public void reportBootScreen(String join_mac, int oper_id, String picHash, int status, String err) {
        BootScreenReport report = new BootScreenReport(join_mac, oper_id, picHash, status, err);
        report(report);
    }

    public void reportChildSet(int o_type, String userid, String set_value, int ok) {
        ChildSetReport report = new ChildSetReport(o_type, userid, set_value, ok);
        report(report);
    }

    public void reportCastScreen(int opera_way, int screen_type, int status, String err) {
        CastScreenReport report = new CastScreenReport(opera_way, screen_type, status, err);
        report(report);
    }

    public void reportDownload(String reportuuid, int state, String err) {
        // reportuuid must be the id passed to startTimingByUuid when the download began; any other
        // id yields -1.
        DownloadReport report = new DownloadReport(finishTimingByUuid(reportuuid), state, err);
        report(report);
    }

    public void reportGreetingCard(int cardid, int opertype, int state) {
        GreetingCardStat report = new GreetingCardStat(cardid, opertype, state);
        report(report);
    }

    public void reportLiveChat(int opera_id, int chat_time, int status, String err) {
        LiveChatReport report = new LiveChatReport(opera_id, chat_time, status, err);
        report(report);
    }

    public void reportMemorial(String userid, int operType, int cardType, int cardId, int ok, String mac) {
        MemorialDayReport report = new MemorialDayReport(userid, operType, cardType, cardId, ok, mac);
        report(report);
    }

    public void reportUpdate(String oldVer, long updateTime, int state) {
        // A null or empty old version produces no report at all.
        if (TextUtils.isEmpty(oldVer)) {
            return;
        }
        UpdateReport report = new UpdateReport(oldVer, updateTime, state);
        report(report);
    }

    public void reportScreenShot(int opera_id, int status, String err) {
        ScreenShotStat report = new ScreenShotStat(opera_id, status, err);
        report(report);
    }

    public void reportClick(int consumetime, int state, String err, int oid) {
        ClickReport report = new ClickReport(consumetime, state, err, oid);
        report(report);
    }

    public void reportScreensaver(String join_mac, int oper_id, String picHash, int status, String err) {
        ScreensaverStat report = new ScreensaverStat(join_mac, oper_id, picHash, status, err);
        report(report);
    }

    public void reportTransfer(int state, String err, int transType) {
        // If no timer is running, the time passed on is -1.
        reportTransferWithTime(state, err, transType, finishTiming(ReportConstants.ACTION_TRANSFER));
    }

    /**
     * Lets a caller supply a time measured elsewhere instead of the ACTION_TRANSFER timer.
     */
    public void reportTransferWithTime(int state, String err, int transType, int time) {
        TransferReport report = new TransferReport(time, state, err, transType);
        report(report);
    }

    public void reportShare(int source, String videoId, int ok, int to, String err) {
        ShareStat report = new ShareStat(source, videoId, ok, to, err);
        report(report);
    }

    public void reportPlayList(int operType, String userId, String mac, int ok) {
        PlayListStat report = new PlayListStat(operType, userId, mac, ok);
        report(report);
    }


    /**
     * Holds a start and an end stamp in uptime milliseconds. elapsed casts their difference to
     * int, which overflows for spans longer than about 24.8 days.
     */
    public class Timing {
        private long startTime;
        private long endTime;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Called before setEndTime, this returns minus the start stamp; finishTiming always sets
         * the end first.
         */
        public int elapsed() {
            return (int) (this.endTime - this.startTime);
        }
    }
}
