/*
 * Scans storage for APK files and lists them, then hands a chosen APK to an installer when a
 * device is connected. A scan starts from initViews or the refresh button, and the activity
 * registers itself as a callback with the shared ScanManager. Scan results arrive through that
 * callback, which posts messages to mHandler. The handler hides the spinner and fills the adapter
 * from ScanManager's APK list. onDestroy releases the installer, drops pending messages and
 * unregisters the callback.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.ApkInfoAdapter;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.download.appdownload.ApkInstallInfo;
import com.obrilor.remotecontrol.download.appdownload.ApkInstaller;
import com.obrilor.remotecontrol.download.appdownload.DownloadManager;
import com.obrilor.remotecontrol.utils.DebugLog;
import com.obrilor.remotecontrol.utils.DeviceUtils;
import com.obrilor.remotecontrol.scanner.FileEntry;
import com.obrilor.remotecontrol.scanner.IScanResultCallback;
import com.obrilor.remotecontrol.scanner.ScanManager;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;

import java.io.File;

public class ApkChooseActivity extends BaseActivity implements ApkInfoAdapter.ApkInstallListener {

	private static final String TAG = ApkChooseActivity.class.getSimpleName();

	// Native library used by the apk scanner
	static {
		// Both Exception and UnsatisfiedLinkError are caught, so a missing native library is only
		// logged and the class still loads.
		try {
			System.loadLibrary("scan");
			DebugLog.info("System.loadLibrary(\"scan\")");
		} catch (Exception | UnsatisfiedLinkError e) {
			DebugLog.error("System.loadLibrary(\"scan\")\n" + e.getMessage());
		}
	}

	@Bind(R.id.apk_chooser_list)
	ComSlideDeleteList mListView;

    @Bind(R.id.loading_progress_bar)
    ProgressBar mProgressBar;

	@Bind(R.id.total_apk_text)
	TextView mApkNumText;

	private ApkInfoAdapter mApkInfoAdapter;

	private ApkInstaller mAppTransferAndInstallImpl;

	/**
	 * Every message hides the progress bar. Codes 500 (scan error) and 501 (scan finished) both
	 * reload the list from whatever ScanManager currently holds.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

            mProgressBar.setVisibility(View.INVISIBLE);

			switch (msg.what) {
                case 500:
				case 501: {
					showListInfo();
					break;
				}
				default: {
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_apk_choose);
		// Binding must come before initViews, which uses mListView, mProgressBar and mApkNumText.
		ButterKnife.bind(this);
		initHeadBar(0, R.string.apk_activity_title_text, 0);
		setHeadBarColor(R.color.tab_background);
		setRightBtnText(R.string.ic_refresh_phone);

		setTranslucentStatus();

		initViews();

		mAppTransferAndInstallImpl = new ApkInstaller();
		mAppTransferAndInstallImpl.setListener(this);

		DownloadManager.getInstance().refresh();
	}

	/**
	 * The adapter gets this activity as its install listener, so a row's install button leads to
	 * onInstallBtnClick.
	 */
	private void initViews() {
		mApkInfoAdapter = new ApkInfoAdapter(this, this);
		mListView.setAdapter(mApkInfoAdapter);
        mProgressBar.setVisibility(View.GONE);
		startScanApkFiles();
	}

	@Override
	protected void onRightButtonClick(View view) {
		// If a scan is already running, the user only gets a toast; the running scan's callback
		// will still refresh the list.
		if (ScanManager.INSTANCE.isScanning()) {
			FunApplication.getInstance().showToast(R.string.loading);
		} else {
			startScanApkFiles();
		}
	}

	private void startScanApkFiles() {

        mProgressBar.setVisibility(View.VISIBLE);

        // The callback is registered before the isScanning check, so a scan already in progress
        // also reports back to this activity.
        ScanManager.INSTANCE.addCallback(mScanCallback);
		if (ScanManager.INSTANCE.isScanning()) {
			FunApplication.getInstance().showToast(R.string.loading);
		} else {
			// The list is cleared and the counter reset to zero only when a new scan actually
			// starts.
			mApkInfoAdapter.clear();
			// 清除列表，重置
			mApkNumText.setText("共0个安装文件");
			ScanManager.INSTANCE.scan();
		}
	}

	@Override
	public void onInstallBtnClick(FileEntry apkInfo) {

		Log.d(TAG, "onItemClick()");

		if (apkInfo == null) {
			Toast.makeText(this, "apk 不存在", Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(apkInfo.getPath());
			if (!file.exists()) {
				Toast.makeText(this, "apk 不存在", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!DeviceUtils.isDeviceConnected(true)) {
				Intent intent = new Intent(this, DeviceListActivity.class);
				startActivity(intent);
			} else {
				ApkInstallInfo transferAppInfo = new ApkInstallInfo();
				transferAppInfo.setName(apkInfo.getName());
				transferAppInfo.setPath(apkInfo.getPath());
				mAppTransferAndInstallImpl.install(transferAppInfo, 1);
			}
		}
	}

	/**
	 * The adapter and the counter read the same ScanManager list. For example, 3 entries show
	 * "共3个安装文件".
	 */
	private void showListInfo() {
        mApkInfoAdapter.setData(ScanManager.INSTANCE.getApkFile());
        int count = ScanManager.INSTANCE.getApkFile().size();
		mApkNumText.setText(String.format("共%d个安装文件", count));
	}

	@Override
	public void onDestroy() {
		if (mAppTransferAndInstallImpl != null) {
			mAppTransferAndInstallImpl.release();
			mAppTransferAndInstallImpl = null;
		}
		// Removing every pending message keeps a late scan result from touching views after
		// destroy.
		mHandler.removeCallbacksAndMessages(null);

        ScanManager.INSTANCE.removeCallback(mScanCallback);

		super.onDestroy();
	}

    /**
     * Only the error and finished events matter here; both only post a message, so the list update
     * runs in mHandler.
     */
    private IScanResultCallback mScanCallback = new IScanResultCallback() {

        @Override
        public void onScanStart() {
        }

        @Override
        public void onScanning() {
        }

        @Override
        public void onScanError() {
            mHandler.sendEmptyMessage(500);
        }

        @Override
        public void onScanFinished() {

            Log.d(TAG, "startScanUselessApkFiles -> scan -> onScanFinished.");
            mHandler.sendEmptyMessage(501);
        }
    };
}
