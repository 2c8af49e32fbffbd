/*
 * Scans every storage volume on a new background thread and keeps the result for later reads. The
 * thread lists all volume roots natively to depth 20 with a single classifier that marks
 * installable suffixes as APK, and stores the result. It then copies the APK entries into a
 * descending sorted list, clears the scanning flag and notifies the callbacks. Callbacks are
 * dropped after each scan, so listeners must register again before the next one.
 */
package com.obrilor.remotecontrol.scanner;

import android.util.Log;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.scanner.classifier.IFileClassifier;
import com.obrilor.remotecontrol.scanner.classifier.SuffixClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 扫描管理类 完成手机存储内容的扫描
 */
public enum ScanManager {
    INSTANCE;

    /**
     * True from scan() until the APK list is built; it keeps a second scan thread from starting.
     */
    private boolean mIsScanning;
    private final Object mObject = new Object();

    /**
     * Replaced by each scan's result, which may be null.
     */
    private ListFileResult mListFileResult = new ListFileResult();
    // 此列表由{@link ScanRunnable#run()} 调用{@link #fillApkFile()}进行填充
    private List<FileEntry> mApkFileList = new ArrayList<>();
    private List<IFileClassifier> mFileClassifier;
    private ScanRunnable mScanRunnable = new ScanRunnable();

    private static final String TAG = ScanManager.class.getSimpleName();

    /**
     * Rebuilds the APK list from the last result. Each entry typed APK whose file still exists is
     * copied with its current modification time, and then the list is sorted.
     */
    private void fillApkFile() {
        mApkFileList.clear();
        ListFileResult result = getScanFileResult();
        if (result != null) {
            List<FileEntry> foundEntries = result.getFoundEntries();
            for (FileEntry entry : foundEntries) {
                List<Integer> types = entry.getTypes();
                if (types != null) {
                    for (int i = 0; i < types.size(); i++) {
                        if (EntityType.ENTITY_TYPE_APK == types.get(i)) {
                            File file = new File(entry.getPath());
                            if (file.exists()) {
                                // 拷贝数据
                                FileEntry fileEntry = new FileEntry(entry);
                                fileEntry.setLastModifyTime(file.lastModified());
                                mApkFileList.add(fileEntry);
                            }
                        }
                    }
                }
            }
        }
    sortApkFile();
    }

    /**
     * Built once and cached; synchronized so that concurrent first calls create only one list.
     */
    private synchronized List<IFileClassifier> getFileClassifier() {
        if (mFileClassifier == null) {
            mFileClassifier = new ArrayList<>();
            mFileClassifier.add(new SuffixClassifier(EntityType.ENTITY_TYPE_APK, Arrays.asList(DefaultSuffix.INSTALLABLE)));
        }
        return mFileClassifier;
    }

    /**
     * 排序.-降序
     */
    private void sortApkFile() {
        // Sorts by FileEntry's own ordering and then reverses it, giving descending order.
        Collections.sort(mApkFileList);
        Collections.reverse(mApkFileList);
    }

    /**
     * 回调接口的监听
     * @param callback 回调接口
     */
    public void addCallback(IScanResultCallback callback) {
        mScanRunnable.addCallback(callback);
    }

    public void clearApkFileList() {
        if (mApkFileList != null) {
            mApkFileList.clear();
        }
    }

    public List<FileEntry> getApkFile(){
        // Returns the live list, which the next scan clears and refills on the scan thread.
        return mApkFileList;
    }

    public ListFileResult getScanFileResult() {
        return mListFileResult;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clears the lists in place, so lists already handed out by getApkFile or
        // getScanFileResult become empty too.
        if (mListFileResult != null) {
            mListFileResult.getFoundEntries().clear();
            mListFileResult.getRemainedDirs().clear();
        }
        if (mApkFileList != null) {
            mApkFileList.clear();
        }
        // Replaces the runnable, so its callbacks are dropped.
        mScanRunnable = new ScanRunnable();
    }

    /**
     * 取消回调的监听
     * @param callback 回调接口
     */
    public void removeCallback(IScanResultCallback callback) {
        if (mScanRunnable != null) {
            mScanRunnable.removeCallback(callback);
        }
    }

    /**
     * 全盘扫描文件
     */
    public void scan() {
        if (mIsScanning) {
            // 重复点击不做响应
            return;
        }

        synchronized (mObject) {
            mIsScanning = true;
        }
        clearApkFileList();
        // The same runnable serves each scan and carries the callbacks registered since the last
        // one finished.
        new Thread(mScanRunnable).start();
    }

    private class ScanRunnable implements Runnable {
        /**
         * Copy-on-write lets callbacks be added or removed while run() iterates, without a
         * concurrent modification error.
         */
        private List<IScanResultCallback> callbacks = new CopyOnWriteArrayList<>();

        public void addCallback(IScanResultCallback callback) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        public void clearCallbacks() {
            if (callbacks != null) {
                callbacks.clear();
            }
        }

        public void removeCallback(IScanResultCallback callback) {
            if (callback != null && callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
        }

        @Override
        public void run() {
            // Callbacks run on the scan thread, not on the main thread.
            for (IScanResultCallback callback : callbacks) {
                callback.onScanStart();
            }

            StorageDiskUtils.StorageVol[] storages = StorageDiskUtils.getStorageVolumes(FunApplication.getInstance());
            List<File> roots = new ArrayList<>();
            for (StorageDiskUtils.StorageVol storage : storages) {
                roots.add(new File(storage.mPath));
                Log.i(TAG,"root: "+storage.mPath);
            }
            // Depth 20 below each volume root, native listing, mutex flag off.
            FileLister fileLister = new FileLister(roots, getFileClassifier(), 20, false, true);
            ScanSettings scanSettings = new ScanSettings(false, false);
            fileLister.setScanSettings(scanSettings);
            //开始进行扫描
            Log.i(TAG,"scan, list begin");
            ListFileResult result = fileLister.listFileNLayer();
            Log.i(TAG,"scan, list end, size: " + (result == null ? 0 : result.getFoundEntries().size()));
            // Published before the APK list is built, so getScanFileResult returns it while
            // isScanning is still true.
            mListFileResult = result;

            //填充APK列表并且有降序排列
            fillApkFile();

            // Cleared after the APK list is filled, so isScanning stays true while fillApkFile
            // is still running.
            synchronized (mObject) {
                mIsScanning = false;
            }

            for (IScanResultCallback callback : callbacks) {
                callback.onScanFinished();
            }
            // Listeners are removed after every scan.
            clearCallbacks();
        }
    }
}
