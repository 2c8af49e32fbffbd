/*
 * Runs app downloads in an Android service driven by start commands: the integer "model" extra
 * picks the action and the "url" extra names the app. handleIntent routes each command to at most
 * one startDownload call. That call checks the shared DownloadStateManager task count, then either
 * resumes the stored task or launches an AppDownloadTask. The receiver is registered in onCreate;
 * shutdown unregisters it and cancels and clears every stored task.
 */
package com.obrilor.remotecontrol.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.obrilor.remotecontrol.manager.DeviceInfoManager;
import com.obrilor.remotecontrol.protocol.RequestTransFileHead;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppDownloadService extends Service {
	
	/**
	 * Static, so every instance of the service shares it; nextSequence hands out 0, 1, 2 and so
	 * on.
	 */
	private static int sequenceCounter = 0;

	private DownloadActionReceiver downloadReceiver = null;

	private DownloadBinder binder = new DownloadBinder(this);
	
	Context appContext;
	
	// 下载URL等待队列
	List pendingUrls = new ArrayList();

	Handler handler = new ServiceMessageHandler(this);
	
	/**
	 * Model 257 starts a download unless one is running or the APK is already on disk. Model 258
	 * deletes the file and any transfer of it before starting over. Model 259 starts
	 * unconditionally, and any other value does nothing.
	 */
	private void handleIntent(Intent intent) {
		String str = intent.getStringExtra("url");
		if (intent.getIntExtra("model", 0) == 257) {
			DownloadTask task = DownloadStateManager.getInstance().getTask(str);
			if (task != null) {
				boolean downloading = task.isDownloading();
				if (downloading) {
					// Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER, the same
					// pair the limit toast in startDownload uses.
					Toast toast = Toast.makeText(appContext, "正在下载该应用", 0);
					toast.setGravity(17, 0, 0);
					toast.show();
				} else {
					startDownload(str);
				}
			} else if (DownloadPathUtil.apkExists(str)) {
				Intent notifyIntent = new Intent("com.obrilor.remotecontrol.apkexisted");
				notifyIntent.putExtra("url", str);
				sendBroadcast(notifyIntent);
			} else {
				startDownload(str);
			}
		} else if (intent.getIntExtra("model", 0) == 258) {
			DownloadPathUtil.deleteFile(DownloadPathUtil.getFileName(str));
			DownloadController.getInstance().removeDownload(str);
			RequestTransFileHead transFileHead = DeviceInfoManager.getInstance().getTransFileHead();
			boolean b = transFileHead == null;
			// Only a transfer whose file name matches this URL's file is cancelled; the null check
			// covers the case where no transfer is in progress.
			if (!b && transFileHead.fileName.equals(DownloadPathUtil.getFileName(str))) {
				DeviceInfoManager.getInstance().cancelTransFile(transFileHead);
			}
			startDownload(str);
		} else if (intent.getIntExtra("model", 0) == 259) {
			startDownload(str);
		}
	}
	
	private void startDownload(String appUrl) {
		if (appUrl != null) {
			// The limit is checked before adding, so with 5 tasks stored a sixth request only
			// shows the toast; a null URL is ignored silently.
			if (DownloadStateManager.getInstance().getTaskCount() >= 5) {
				Toast toast = Toast.makeText(appContext, "最多同时下载5个应用", 0);
				toast.setGravity(17, 0, 0);
				toast.show();
			} else {
				DownloadStateManager.getInstance().addTask(DownloadPathUtil.getFileName(appUrl));
				DownloadTask task = DownloadStateManager.getInstance().getTask(appUrl);
				if (task != null) {
					task.resume();
				} else if (!pendingUrls.contains(appUrl)) {
					pendingUrls.add(appUrl);
					new AppDownloadTask(this).execute(new String[] { appUrl });
				}
			}
		}
	}
	
	private void registerDownloadReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.obrilor.remotecontrol.DOWNLOAD");
		intentFilter.addAction("com.obrilor.remotecontrol.NOTIFICATION_ACTION");
		intentFilter.addAction("com.obrilor.remotecontrol.DOWNLOADLIST_ACTION");
		downloadReceiver = new DownloadActionReceiver(this);
		this.registerReceiver(downloadReceiver, intentFilter);
	}

	private void unregisterDownloadReceiver() {
		if (downloadReceiver != null) {
			this.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	/**
	 * Cancels each task still present in the map, then clears it so later getTaskCount calls see
	 * zero.
	 */
	private void stopAllTasks() {
		Iterator<String> iterator = DownloadStateManager.getInstance().getTaskMap().keySet().iterator();
		String url;
		while (iterator.hasNext()) {
			url = iterator.next();
			DownloadTask task = DownloadStateManager.getInstance().getTask(url);
			if (task != null) {
				task.cancel();
			}
		}
		DownloadStateManager.getInstance().getTaskMap().clear();
	}
	
	final int nextSequence() {
		return AppDownloadService.sequenceCounter++;
	}
	
	/**
	 * Unlike onDestroy, which only unregisters the receiver, this also cancels all tasks; the null
	 * check in unregisterDownloadReceiver lets both run without unregistering twice.
	 */
	public void shutdown() {
		unregisterDownloadReceiver();
		stopAllTasks();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("AppDownloadManagerService", "onBind");
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.appContext = this;
		DownloadController.getInstance().init(appContext);
		registerDownloadReceiver();
	}
	
	@Override
	public void onDestroy() {
		unregisterDownloadReceiver();
		super.onDestroy();
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, so it is handled only when
		// present; the return value comes from the superclass.
		if (intent != null) {
			handleIntent(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("AppDownloadManagerService", "onUnbind");
		return super.onUnbind(intent);
	}

}
