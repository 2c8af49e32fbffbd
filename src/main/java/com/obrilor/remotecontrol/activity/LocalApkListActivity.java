/*
 * Lists APK files found on the device and sends a chosen one to the connected TV to install.
 * `initViews` starts a scan once the layout is ready and again on each pull-to-refresh. The scan
 * callbacks post code 500 or 501 to `mHandler`, which stops the spinner and reloads the list and
 * count from `ScanManager`. An install tap checks the entry, the file and the TV connection before
 * handing off to `AppTransferInstaller`. A failed transfer or a `TvAppChangeEvent` also reloads
 * the list. `onDestroy` releases the installer, drops queued messages and unregisters the scan
 * callback.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.ApkInfoAdapter;
import com.obrilor.remotecontrol.app.AppTransferInfo;
import com.obrilor.remotecontrol.app.AppTransferInstaller;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.e.TvAppChangeEvent;
import com.obrilor.remotecontrol.n.DialogUtils;
import com.obrilor.remotecontrol.n.LogUtils;
import com.obrilor.remotecontrol.n.NetworkUtils;
import com.obrilor.remotecontrol.scanner.FileEntry;
import com.obrilor.remotecontrol.scanner.IScanResultCallback;
import com.obrilor.remotecontrol.scanner.ScanManager;
import com.obrilor.remotecontrol.view.ApkChooserListLayout;
import com.obrilor.remotecontrol.view.LoadMoreRefreshLayout;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地apk清单
 */
public class LocalApkListActivity extends BaseEventActivity implements ApkInfoAdapter.InstallListener {
    @Bind(R.id.total_apk_text)
    TextView mApkNumText;
    @Bind(R.id.apk_chooser_list)
    ApkChooserListLayout mListView;
    @Bind(R.id.swipe_refresh_layout)
    LoadMoreRefreshLayout mSwipeRefresh;
    private ApkInfoAdapter mApkInfoAdapter;
    private AppTransferInstaller mAppTransferAndInstallImpl;

    private final static String TAG = LocalApkListActivity.class.getSimpleName();

    static {
        try {
            System.loadLibrary("scan");
            LogUtils.debug("System.loadLibrary(\"scan\")");
        } catch (Exception | UnsatisfiedLinkError e) {
            LogUtils.error("System.loadLibrary(\"scan\")\n" + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_choose);
        ButterKnife.bind(this);

        initHeadBar(0, R.string.apk_activity_title_text, 4);
        setTranslucentStatus();
        mAppTransferAndInstallImpl = new AppTransferInstaller();
        mAppTransferAndInstallImpl.setInstallListener(this);
        mAppTransferAndInstallImpl.setTransResultListener(new AppTransferInstaller.TransResultListener() {
            @Override
            public void onTransResult(boolean success) {
                // The listener is set before `initViews` creates the adapter, so the null check
                // covers a result that arrives earlier.
                if (!success && mApkInfoAdapter != null) {
                    mApkInfoAdapter.loadApkList(ScanManager.INSTANCE.getApkFile());
                }
            }
        });

        initViews();
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread that creates the activity, the
     * main thread, so `handleMessage` may touch views even when scan callbacks come from
     * elsewhere.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The spinner is stopped for any message, including codes that are not handled below.
            mSwipeRefresh.setRefreshing(false);
            switch (msg.what) {

                // scan finished or scan error
                case 501:
                case 500:
                    showListInfo();
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        // 列表项布局
        mApkInfoAdapter = new ApkInfoAdapter(this, this);
        mListView.setAdapter(mApkInfoAdapter);
        // While a row is slid open for deletion, pull-to-refresh is disabled, so that gesture does
        // not also start a rescan.
        mListView.setSlideDeleteListener(on -> mSwipeRefresh.setEnabled(!on));

        // 刷新view初始化
        DialogUtils.applyRefreshStyle(mSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(() -> startScanApkFiles());
        // Posted so the first scan, and its refreshing spinner, start only after the layout has
        // been attached.
        mSwipeRefresh.post(() -> startScanApkFiles());
        mSwipeRefresh.setViewGroup(mListView.getListView());

        // 描述
        mApkNumText.setText("共0个安装文件");
    }


    /**
     * Registers the callback on every scan, whether from the first post or a pull-to-refresh, and
     * removes it only in `onDestroy`.
     */
    final void startScanApkFiles() {
        mSwipeRefresh.setRefreshing(true);
        ScanManager.INSTANCE.addCallback(mScanCallback);
        ScanManager.INSTANCE.scan();
    }

    private IScanResultCallback mScanCallback = new IScanResultCallback() {
        @Override
        public void onScanStart() {

        }

        @Override
        public void onScanning() {

        }

        @Override
        public void onScanFinished() {
            Log.d(TAG, "startScanUselessApkFiles -> scan -> onScanFinished.");
            // Finished and error both lead to `showListInfo`, so an error still shows whatever
            // `ScanManager` holds.
            mHandler.sendEmptyMessage(501);

        }

        @Override
        public void onScanError() {
            mHandler.sendEmptyMessage(500);
        }
    };


    @Override
    public void onInstallBtnClick(FileEntry apkInfo) {
        Log.d(TAG, "onItemClick()");
        if (apkInfo == null) {
            FunApplication.getInstance().showToast(R.string.apk_not_exist);
            return;
        }
        File apk = new File(apkInfo.getPath());
        if (!apk.exists()) {
            FunApplication.getInstance().showToast(R.string.apk_not_exist);
            return;
        }
        if (!NetworkUtils.isDeviceConnected(true)) {
            Intent intent = new Intent(this, DeviceListActivity.class);
            startActivity(intent);
            return;
        }
        AppTransferInfo transferInstallInfo = new AppTransferInfo();
        transferInstallInfo.setName(apkInfo.getName());
        transferInstallInfo.setPath(apkInfo.getPath());
        mAppTransferAndInstallImpl.transferAndInstall(transferInstallInfo, 1);
    }


    /**
     * Reads `ScanManager`'s list twice, once for the adapter and once for the count. For example,
     * 3 files show "共3个安装文件".
     */
    private void showListInfo() {
        // 列表项布局
        mApkInfoAdapter.loadApkList(ScanManager.INSTANCE.getApkFile());

        //描述
        int apkNum = ScanManager.INSTANCE.getApkFile().size();
        mApkNumText.setText(String.format("共%d个安装文件", apkNum));
    }

    /**
     * Delivered on the main thread so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvAppChange(TvAppChangeEvent event) {
        if (mApkInfoAdapter != null) {
            mApkInfoAdapter.loadApkList(ScanManager.INSTANCE.getApkFile());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAppTransferAndInstallImpl != null) {
            mAppTransferAndInstallImpl.release();
            mAppTransferAndInstallImpl = null;
        }
        // Clearing queued messages stops `handleMessage` from touching views after destroy.
        // Removing the callback keeps the `ScanManager` singleton from holding this activity.
        mHandler.removeCallbacksAndMessages(null);
        ScanManager.INSTANCE.removeCallback(mScanCallback);
    }
}
