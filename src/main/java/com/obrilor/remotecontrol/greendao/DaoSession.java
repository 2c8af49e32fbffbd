package com.obrilor.remotecontrol.greendao;

import com.obrilor.remotecontrol.database.CallsRecord;
import com.obrilor.remotecontrol.database.FileRecord;
import com.obrilor.remotecontrol.database.LoginInfo;
import com.obrilor.remotecontrol.database.ReportRecord;
import com.obrilor.remotecontrol.database.SearchHistory;
import com.obrilor.remotecontrol.database.SessionRecord;
import com.obrilor.remotecontrol.database.SmallVideoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig reportRecordDaoConfig;
    private final DaoConfig loginInfoDaoConfig;
    private final DaoConfig apkInstallInfoDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig callsRecordDaoConfig;
    private final DaoConfig videoCallSessionDaoConfig;
    private final DaoConfig smallVideoInfoDaoConfig;

    private final ReportRecordDao reportRecordDao;
    private final LoginInfoDao loginInfoDao;
    private final ApkInstallInfoDao apkInstallInfoDao;
    private final SearchRecordDao searchRecordDao;
    private final CallsRecordDao callsRecordDao;
    private final VideoCallSessionDao videoCallSessionDao;
    private final SmallVideoInfoDao smallVideoInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        reportRecordDaoConfig = daoConfigMap.get(ReportRecordDao.class).clone();
        reportRecordDaoConfig.initIdentityScope(type);

        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.initIdentityScope(type);

        apkInstallInfoDaoConfig = daoConfigMap.get(ApkInstallInfoDao.class).clone();
        apkInstallInfoDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        callsRecordDaoConfig = daoConfigMap.get(CallsRecordDao.class).clone();
        callsRecordDaoConfig.initIdentityScope(type);

        videoCallSessionDaoConfig = daoConfigMap.get(VideoCallSessionDao.class).clone();
        videoCallSessionDaoConfig.initIdentityScope(type);

        smallVideoInfoDaoConfig = daoConfigMap.get(SmallVideoInfoDao.class).clone();
        smallVideoInfoDaoConfig.initIdentityScope(type);

        reportRecordDao = new ReportRecordDao(reportRecordDaoConfig, this);
        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        apkInstallInfoDao = new ApkInstallInfoDao(apkInstallInfoDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        callsRecordDao = new CallsRecordDao(callsRecordDaoConfig, this);
        videoCallSessionDao = new VideoCallSessionDao(videoCallSessionDaoConfig, this);
        smallVideoInfoDao = new SmallVideoInfoDao(smallVideoInfoDaoConfig, this);

        registerDao(ReportRecord.class, reportRecordDao);
        registerDao(LoginInfo.class, loginInfoDao);
        registerDao(FileRecord.class, apkInstallInfoDao);
        registerDao(SearchHistory.class, searchRecordDao);
        registerDao(CallsRecord.class, callsRecordDao);
        registerDao(SessionRecord.class, videoCallSessionDao);
        registerDao(SmallVideoInfo.class, smallVideoInfoDao);
    }

    public void clear() {
        reportRecordDaoConfig.clearIdentityScope();
        loginInfoDaoConfig.clearIdentityScope();
        apkInstallInfoDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        callsRecordDaoConfig.clearIdentityScope();
        videoCallSessionDaoConfig.clearIdentityScope();
        smallVideoInfoDaoConfig.clearIdentityScope();
    }

    public ReportRecordDao getReportRecordDao() {
        return reportRecordDao;
    }

    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public ApkInstallInfoDao getApkInstallInfoDao() {
        return apkInstallInfoDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public CallsRecordDao getCallsRecordDao() {
        return callsRecordDao;
    }

    public VideoCallSessionDao getVideoCallSessionDao() {
        return videoCallSessionDao;
    }

    public SmallVideoInfoDao getSmallVideoInfoDao() {
        return smallVideoInfoDao;
    }
}
