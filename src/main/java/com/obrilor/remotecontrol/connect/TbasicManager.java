/*
 * Keeps the info of the last reported device and a list of known devices, each saved as a
 * JCE-serialized cache file and loaded back when the singleton is first created. updateTbasicInfo
 * merges new info into the list and, when it differs from the stored info, saves it and posts an
 * event to observers through the main thread. It also keeps unfinished file-transfer records in
 * the greenDAO database, keyed by the id of the device ConnectManager reports as connected, and
 * posts add or remove events for them. Most public methods are synchronized on the instance.
 */
package com.obrilor.remotecontrol.connect;

import android.content.Context;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.broadcast.DeviceListener;
import com.obrilor.remotecontrol.broadcast.Dispatcher;
import com.obrilor.remotecontrol.database.DatabaseManager;
import com.obrilor.remotecontrol.database.FileRecord;
import com.obrilor.remotecontrol.greendao.ApkInstallInfoDao;
import com.obrilor.remotecontrol.greendao.DaoSession;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.ConnectedDeviceInfo;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TbasicManager implements DeviceListener {

    /**
     * Cache file names: the single BasicInfo goes to the first and the ConnectedDeviceInfo list to
     * the second, both resolved through FileUtils.getCachePath.
     */
    private static final String TBASIC_FILE = "jce_tbasic";
    private static final String TBASIC_V_FILE = "jce_tbasic_v";
    /**
     * Event strings handed to each Dispatcher as the dispatch payload.
     */
    private static final String EVENT_ADD_TASK = "ADD_LAST_UNFINISHED_TASK_EVENT";
    private static final String EVENT_REMOVE_TASK = "REMOVE_LAST_UNFINISHED_TASK_EVENT";
    private static final String EVENT_RECEIVE_TBASICINFO = "RECEIVE_TBASICINFO_EVENT";
    private static final String TAG = "LocalStorageManager";
    private static volatile TbasicManager instance = null;
    /**
     * Registered observers; addObserver keeps each one at most once.
     */
    private List<Dispatcher> observers = new ArrayList<>();
    private BasicInfo tbasicInfo;
    private ConnectedDeviceInfo tbasicInfoList; //已连接设备列表
    private Context context;

    /**
     * init takes the context from FunApplication and reads both cache files, so the first
     * getInstance call does disk reads.
     */
    private TbasicManager() {
        clearTbasicInfo();
        init();
    }

    public static TbasicManager getInstance() {
        if (instance == null) {
            synchronized (TbasicManager.class) {
                if (instance == null) {
                    instance = new TbasicManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        context = FunApplication.getInstance().getApplicationContext();
        loadTbasicInfo(context);
        loadTbasicInfoList(context);
    }

    private void notifyObservers(final Object obj) {
        for (Dispatcher observer : observers) {
            // getInstance() is this same singleton, passed as the source of the event.
            observer.dispatch(getInstance(), obj);
        }
    }

    private void notifyObserversAsync(final Object obj) {
        // Observers are called through runOnMainThread instead of directly on the caller's thread.
        FunApplication.getInstance().runOnMainThread(() -> notifyObservers(obj));
    }

    private synchronized void loadTbasicInfo(Context context) {
        // Cleared first so a missing or unreadable file leaves tbasicInfo null.
        clearTbasicInfo();
        String filePath = FileUtils.getCachePath(context, TBASIC_FILE);
        File file = new File(filePath);
        if (file.exists()) {
            byte[] bytes = FileUtils.readBytes(file);
            try {
                JceInputStream jceInputStream = new JceInputStream(bytes);
                jceInputStream.setServerEncoding("utf-8");
                BasicInfo tempTbasicInfo = new BasicInfo();
                tempTbasicInfo.readFrom(jceInputStream);
                // Assigned only after a full read, so a partly decoded object is never kept.
                this.tbasicInfo = tempTbasicInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void loadTbasicInfoList(Context context) {
        this.tbasicInfoList = null;
        String filePath = FileUtils.getCachePath(context, TBASIC_V_FILE);
        File file = new File(filePath);
        if (file.exists()) {
            byte[] bytes = FileUtils.readBytes(file);
            try {
                JceInputStream jceInputStream = new JceInputStream(bytes);
                jceInputStream.setServerEncoding("utf-8");
                ConnectedDeviceInfo tempTbasicInfo = new ConnectedDeviceInfo();
                tempTbasicInfo.readFrom(jceInputStream);
                this.tbasicInfoList = tempTbasicInfo;
            } catch (Exception e) {
                e.printStackTrace();
                // Same rule as loadTbasicInfo: an absent or corrupt file leaves the list null.
                this.tbasicInfoList = null;
            }
        }
    }

    private void clearTbasicInfo() {
        this.tbasicInfo = null;
    }

    @Override
    public void deleteObserver(Dispatcher obs) {
        observers.remove(obs);
    }

    @Override
    public void addObserver(Dispatcher obs) {
        // indexOf compares with equals, so an observer equal to one already present is not added
        // twice.
        if (observers.indexOf(obs) < 0) {
            observers.add(obs);
        }
    }

    public synchronized void updateTbasicInfo(BasicInfo newTbasicInfo) {
        if (newTbasicInfo == null) {
            return;
        }
        // The list merge runs before the equality check, so it happens even when the info has not
        // changed.
        updateTbasicInfoList(newTbasicInfo);
        // Unchanged info returns without rewriting the file or firing the receive event.
        if (this.tbasicInfo != null && this.tbasicInfo.equals(newTbasicInfo)) {
            return;
        }
        this.tbasicInfo = newTbasicInfo;
        saveTbasicInfo(context);
        notifyObserversAsync(EVENT_RECEIVE_TBASICINFO);
    }

    /**
     * 把设备信息合并到已保存的设备列表中，并保存列表
     */
    public synchronized void updateTbasicInfoList(BasicInfo basicInfo) {
        if (basicInfo == null) {
            return;
        }
        if (tbasicInfoList == null) {
            tbasicInfoList = new ConnectedDeviceInfo();
        }
        ArrayList<BasicInfo> infoArrayList = tbasicInfoList.getConnectedDevices();
        // With no device list yet, the new info starts one as its only entry.
        if (infoArrayList == null) {
            infoArrayList = new ArrayList<>();
            infoArrayList.add(basicInfo);
            tbasicInfoList.setConnectedDevices(infoArrayList);
        } else {
            //只与列表中的第一个设备比较
            Iterator<BasicInfo> iterator = infoArrayList.iterator();
            if (iterator.hasNext()) {
                BasicInfo infoFromArrayList = iterator.next();
                // Same address and same service name ignoring case means the device is already
                // known, so nothing is saved.
                if (infoFromArrayList.bluetoothAddress.equals(basicInfo.bluetoothAddress)
                        && infoFromArrayList.alljoynServiceName.equalsIgnoreCase(basicInfo.alljoynServiceName)) {
                    return;
                }
                // This branch runs when the first entry's non-empty address equals the new one.
                // Only the service name is copied.
                if (!TextUtils.isEmpty(infoFromArrayList.bluetoothAddress)
                        && infoFromArrayList.bluetoothAddress.equals(basicInfo.bluetoothAddress)
                        && !TextUtils.isEmpty(basicInfo.bluetoothAddress)) {
                    infoFromArrayList.alljoynServiceName = basicInfo.alljoynServiceName;
                } else if (infoFromArrayList.alljoynServiceName.equalsIgnoreCase(basicInfo.alljoynServiceName)) {
                    infoFromArrayList.bluetoothAddress = basicInfo.bluetoothAddress;
                } else {
                    // Neither field matches the first entry, so the info is appended as a new
                    // device.
                    infoArrayList.add(basicInfo);
                }
            }
        }
        // Reached after every change to the list, including in-place edits of the first entry;
        // only the exact-match return above skips the save.
        saveTbasicInfoList(context);
    }

    public synchronized void addUnfinishedTask(int fileType, String fileName, String filePath, long len, String pkgName) {
        // Recorded only while CONNECTED with a known device, because the record is keyed by that
        // device's id.
        if (ConnectManager.getInstance().getConnectStatus() == ConnectionState.CONNECTED) {
            BasicInfo basicInfo = ConnectManager.getInstance().getConnectedDevice();
            if (basicInfo != null) {
                FileRecord fileRecord = new FileRecord(null, basicInfo.getDeviceId(), fileType, fileName, filePath, len, pkgName);
                DaoSession daoSession = DatabaseManager.getDaoSession();
                if (daoSession != null) {
                    ApkInstallInfoDao dao = daoSession.getApkInstallInfoDao();
                    QueryBuilder<FileRecord> qb = dao.queryBuilder();
                    qb.where(ApkInstallInfoDao.Properties.Mac.eq(basicInfo.getDeviceId()));
                    // Deleting all of the device's records before inserting leaves this method
                    // with one unfinished task per device.
                    dao.deleteInTx(qb.list());
                    dao.insertOrReplace(fileRecord);
                }
                // The add event fires even when no DAO session exists and nothing was stored.
                notifyObserversAsync(EVENT_ADD_TASK);
            }
        }
    }

    public synchronized BasicInfo getTbasicInfo() {
        return tbasicInfo;
    }

    public synchronized FileRecord getLastUnfinishedTask() {
        FileRecord fileRecord = null;
        // Null unless connected with a device, a session exists and a record matches; each
        // qb.list() call runs the query again.
        if (ConnectManager.getInstance().getConnectStatus() == ConnectionState.CONNECTED) {
            BasicInfo basicInfo = ConnectManager.getInstance().getConnectedDevice();
            if (basicInfo != null) {
                DaoSession daoSession = DatabaseManager.getDaoSession();
                if (daoSession != null) {
                    QueryBuilder<FileRecord> qb = daoSession.getApkInstallInfoDao().queryBuilder();
                    qb.where(ApkInstallInfoDao.Properties.Mac.eq(basicInfo.getDeviceId()));
                    if (qb.list() != null && qb.list().size() > 0) {
                        fileRecord = qb.list().get(0);
                    }
                }
            }
        }
        return fileRecord;
    }

    public synchronized void removeUnfinishedTask(FileRecord fileRecord) {
        if (fileRecord == null) {
            return;
        }
        DaoSession daoSession = DatabaseManager.getDaoSession();
        if (daoSession != null) {
            daoSession.getApkInstallInfoDao().delete(fileRecord);
        }
        // The remove event fires even if no session was available to delete from.
        notifyObserversAsync(EVENT_REMOVE_TASK);
    }

    public synchronized void removeUnfinishedTaskByPath(String filePath) {
        // A null or empty path does nothing and fires no event.
        if (!TextUtils.isEmpty(filePath)) {
            DaoSession daoSession = DatabaseManager.getDaoSession();
            if (daoSession != null) {
                ApkInstallInfoDao dao = daoSession.getApkInstallInfoDao();
                QueryBuilder<FileRecord> qb = dao.queryBuilder();
                // Matches by file path across all devices, not only the connected one.
                qb.where(ApkInstallInfoDao.Properties.FilePath.eq(filePath));
                dao.deleteInTx(qb.list());
            }
            notifyObserversAsync(EVENT_REMOVE_TASK);
        }
    }

    public synchronized void saveTbasicInfo(Context context) {
        // Nothing is written while no info is held, so an existing file is kept.
        if (tbasicInfo == null) {
            return;
        }
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("utf-8");
        tbasicInfo.writeTo(jceOutputStream);
        byte[] bytes = jceOutputStream.toByteArray();

        String filePath = FileUtils.getCachePath(context, TBASIC_FILE);
        File file = new File(filePath);
        // The old file is deleted before FileUtils.saveBytes writes the new bytes.
        if (file.exists()) {
            FileUtils.deleteFile(filePath);
        }
        FileUtils.saveBytes(file, bytes);
    }

    public synchronized void saveTbasicInfoList(Context context) {
        // Same write steps as saveTbasicInfo, for the device list file.
        if (tbasicInfoList == null) {
            return;
        }
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("utf-8");
        tbasicInfoList.writeTo(jceOutputStream);
        byte[] bytes = jceOutputStream.toByteArray();

        String filePath = FileUtils.getCachePath(context, TBASIC_V_FILE);
        File file = new File(filePath);
        if (file.exists()) {
            FileUtils.deleteFile(filePath);
        }
        FileUtils.saveBytes(file, bytes);
    }
}
