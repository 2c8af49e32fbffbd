/*
 * Fetches the connected TV's log list over HTTP, downloads each log file one at a time into the
 * local log directory, then uploads the downloaded files one at a time and deletes each one the
 * server accepts. The screen switches between a download state and an upload state, and the
 * uploading flag records which one is shown and decides what a click on the row does. Downloads
 * chain through LogDownloadTask.onPostExecute into onDownloadFinished, which starts the next task.
 * Uploads chain through each upload's subscriber into uploadNextLog, which posts the next index to
 * uploadHandler. Each chain turns its remaining counter into the next list index.
 */
package com.obrilor.remotecontrol.user.about;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.TvInfoService;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.model.LogInfo;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.LogUploader;
import com.obrilor.remotecontrol.util.LogUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日志上传Activity
 */
public class LogActivity extends BaseActivity {
	private static final String TAG = LogActivity.class.getSimpleName();
	private LoadingDialog loadingDialog;

	/**
	 * Log list from the last successful fetch; download indexes are taken from it, so it must stay
	 * unchanged while a download chain runs.
	 */
	private List <LogInfo> logInfos;
	/**
	 * Uploads not yet finished in the current chain; logFiles.length minus this gives the next
	 * file index.
	 */
	private int uploadRemaining = 0;
	/**
	 * Same role for downloads, measured against logInfos.size().
	 */
	private int downloadRemaining = 0;

	@BindView (R.id.tv_item_title)
	TextView mTvTitle;

	@BindView (R.id.tv_item_tips)
	TextView mTvTips;

	/**
	 * Snapshot of the log directory taken when an upload chain starts; later indexes refer to this
	 * array, not to the directory as files are deleted.
	 */
	private File [] logFiles;
	/**
	 * Counts both thrown errors and non-OK responses; compared with logFiles.length to choose the
	 * final toast.
	 */
	private int uploadFailCount = 0;

	/**
	 * Total size of the TV's logs from the last fetch, or of local logs at start; shown as the
	 * second figure in the upload tip.
	 */
	private long logSize = 0;
	/**
	 * True while the upload state is shown; set by showUploadState and showDownloadState and
	 * cleared by a generic fetch error.
	 */
	private boolean uploading = false;

	/**
	 * Bound to the looper of the thread that creates the activity, so the next upload starts from
	 * a new message instead of inside the previous upload's subscriber callback. Message what 1
	 * carries the file index in arg1; an index outside 1..length-1 falls back to uploadNextLog.
	 */
	@SuppressLint ("HandlerLeak")
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					int index = msg.arg1;
					if (index > 0 && index < logFiles.length) {
						uploadLog(logFiles [ index ]);
					} else {
						uploadNextLog();
					}
					break;
			}
		}
	};

	/**
	 * Starts the download chain with the first entry; a null or empty list only retitles the
	 * dialog.
	 */
	private void startDownloads(List <LogInfo> result) {
		loadingDialog.setTitle(getString(R.string.loading_download_tv_log));
		if (result != null && result.size() > 0) {
			this.logInfos = result;
			downloadRemaining = result.size();
			downloadLog(result.get(0));
		}
	}

	private LogDownloadTask downloadTask;

	@SuppressLint ("StaticFieldLeak")
	private void downloadLog(@NonNull LogInfo info) {
		// Only the last path segment of the TV-side name is kept and prefixed with "android_", so
		// logs/a.txt is saved as android_a.txt in the log directory.
		String filePath = FileUtils.getLogDirectory(this) + "android_" + baseName(info.getFileName());
		// A running task is cancelled first so only one download writes at a time; a cancelled
		// AsyncTask gets onCancelled instead of onPostExecute, so it does not advance the chain.
		if (downloadTask != null) {
			downloadTask.cancelDownload();
		}
		downloadTask = new LogDownloadTask(info.getUrl(), filePath);
		downloadTask.execute();
	}

	private static String baseName(String name) {
		return name == null ? null : new File(name).getName();
	}

	/**
	 * Keeps every entry sharing the highest numeric time: times 5, 9, 9, 3 leave the two entries
	 * with 9. Integer.valueOf throws NumberFormatException on a non-numeric time.
	 */
	private List <LogInfo> filterLatestLogs(List <LogInfo> result) {
		List <LogInfo> filter = new ArrayList <>();
		int latestTime = 0;
		for (LogInfo item : result) {
			int time = Integer.valueOf(item.getTime());
			if (time > latestTime) {
				filter.clear();
				filter.add(item);
				latestTime = time;
			} else if (time == latestTime) {
				filter.add(item);
			}
		}
		return filter;
	}

	private void fetchLogList() {
		// Without a connected TV the user is sent to the device list instead.
		if (!CommonUtils.isTvConnected(true)) {
			goToActivity(this, DeviceListActivity.class);
			return;
		}
		BasicInfo tv = ConnectManager.getInstance().getConnectedDevice();
		// Only connectType 0 with a non-empty Wi-Fi IP proceeds; any other case just shows the
		// connect tip.
		if (tv != null && tv.connectType == 0) {
			String ip = tv.getWifiIp();
			if (TextUtils.isEmpty(ip)) {
				FunApplication.getInstance().postToastResource(R.string.connect_tip);
				return;
			}
			loadingDialog.setTitle(getString(R.string.loading_get_tv_log));
			showLoading();

			HashMap <String, String> map = new HashMap <>();
			// The log list service is reached on the TV's IP at port 44445.
			String url = String.format("http://%s:%d", ip, 44445);
			Subscription s = RetrofitFactory.getRxAdapter(url)
					.create(TvInfoService.class)
					.getLogPathList(map)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseSubscriber <BaseMessageResponse <List <LogInfo>>>() {
						@Override
						public void onError(ExceptionHandle.ResponseThrowable e) {
							dismissLoading();
							if (e != null) {
								// Codes 1002 and 1003 show the unsupported-function toast and
								// return before the generic message and before uploading is
								// cleared.
								switch (e.code) {
									case 1002:
									case 1003:
										FunApplication.getInstance()
												.postToastResource(R.string.unsupport_function);
										return;
								}
							}
							String message = e != null ? e.message : getString(R.string.toast_unknown_error);
							FunApplication.getInstance().postToast(message);
							uploading = false;
						}

						@Override
						public void onNext(BaseMessageResponse <List <LogInfo>> data) {
							if (data != null && data.isOk()) {
								List <LogInfo> result = data.getData();
								if (result == null || result.size() == 0) {
									FunApplication.getInstance().postToastResource(R.string.toast_tv_log_empty);
									dismissLoading();
									showDownloadState(0);
									return;
								}
								// logSize holds the TV-side total, kept for the upload tip after
								// the downloads finish.
								logSize = FileUtils.sumLogSize(result);
								showDownloadState(logSize);
								// 获取了最新的list后,启动下载Task
								startDownloads(result);
							} else {
								dismissLoading();
								FunApplication.getInstance().postToastResource(R.string.toast_unknown_error);
							}
						}

						@Override
						public void onCompleted() {}
					});
			// The subscription is held in the base activity's mSubscriptions.
			mSubscriptions.add(s);
		} else {
			FunApplication.getInstance().postToastResource(R.string.connect_tip);
		}
	}

	private class LogDownloadTask extends AsyncTask <String, Integer, String> {
		private static final int CONNECT_TIMEOUT = 10000;
		private static final int READ_TIMEOUT = 15000;

		private String      url;
		private String      filePath;
		/**
		 * Set by cancelDownload and checked between reads, so a cancelled task stops writing after
		 * its current chunk.
		 */
		private volatile boolean cancelled = false;

		/**
		 * 从网络上下载文件到本地
		 *
		 * @param urlString url地址
		 * @param filePath  本地地址
		 */
		public LogDownloadTask(String urlString, String filePath) {
			this.url = urlString;
			this.filePath = filePath;
		}

		public void cancelDownload() {
			cancelled = true;
			super.cancel(true);
		}

		@Override
		protected String doInBackground(String... params) {
			InputStream  in = null;
			FileOutputStream out = null;
			try {
				URL url = new URL(LogDownloadTask.this.url);
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				conn.setDoInput(true);
				conn.connect();
				in = conn.getInputStream();
				int fileSize = conn.getContentLength();
				int downloadSize = 0;
				// A null stream or a content length of 0 returns null, which the chain treats as a
				// failed download.
				if (in == null || fileSize == 0) {
					if (in != null) {
						in.close();
					}
					return null;
				}
				byte [] bytes = new byte [ 4096 ];// 每次读取的
				int c;
				Integer i;
				DebugLog.traceLog("mFilePath:" + filePath);
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
				out = new FileOutputStream(file);
				while ((c = in.read(bytes)) != -1 && !cancelled) {
					downloadSize += c;
					out.write(bytes, 0, c);
					// Percentage of bytes written so far, e.g. 2048 of 8192 bytes gives 25.
					i = (int) (((double) ((float) downloadSize / fileSize)) * 100.0);
					publishProgress(i);
				}
				in.close();
				out.close();
				// A cancelled download returns null even though part of the file was written.
				if (!cancelled) {
					return filePath;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Streams are closed quietly on any error, and null marks the download as failed.
				FileUtils.closeQuietly(in, out);
				return null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result makes onDownloadFinished delete the partial file; in both branches the
			// chain moves on.
			if (result == null) {
				onDownloadFinished(filePath, false);
			} else {
				onDownloadFinished(filePath, true);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int progress = values [ 0 ];
			onDownloadProgress(progress);
		}
	}

	private void onDownloadProgress(int progress) {

	}

	/**
	 * Advances the download chain: with 3 logs, the first finish leaves downloadRemaining at 2, so
	 * index 3-2=1 is fetched next; at 0 the upload state is shown.
	 */
	private void onDownloadFinished(String filePath, boolean success) {
		if (!success) {
			LogUtils.deleteFile(filePath);
		}
		--downloadRemaining;
		if (downloadRemaining == 0) {
			onAllLogsDownloaded();
		} else {
			int nextTaskIndex = logInfos.size() - downloadRemaining;
			if (nextTaskIndex > 0 && nextTaskIndex < logInfos.size()) {
				downloadLog(logInfos.get(nextTaskIndex));
			} else {
				onAllLogsDownloaded();
			}

		}
	}

	private void uploadNextLog() {
		// With 3 files, the first result leaves uploadRemaining at 2, so index 3-2=1 is posted to
		// uploadHandler. At 0 the toast reflects uploadFailCount: none failed, some failed, or all
		// failed.
		uploadRemaining--;
		if (uploadRemaining == 0) {
			dismissLoading();
			if (uploadFailCount == 0) {
				FunApplication.getInstance().postToastResource(R.string.toast_log_is_uploaded);
			} else if (uploadFailCount < logFiles.length) {
				FunApplication.getInstance().postToastResource(R.string.toast_part_log_is_uploaded);
			} else {
				FunApplication.getInstance().postToastResource(R.string.toast_log_upload_fail);
			}
			// Accepted files were deleted, so a remaining size means failed files are still
			// waiting and the upload state stays; an empty directory returns the screen to the
			// download state.
			long size = FileUtils.getLogSize(this);
			if (size != 0) {
				showUploadState(size);
			} else {
				showDownloadState(0);
			}
		} else {
			int index = logFiles.length - uploadRemaining;
			uploadHandler.obtainMessage(1, index, 0).sendToTarget();
		}
	}

	private void showDownloadState(long size) {
		uploading = false;
		if (size != 0) {
			mTvTips.setText(String.format("%s(%s)", getString(R.string.click_download), FileUtils.formatFileSize(size)));
		} else {
			mTvTips.setText(R.string.click_download);
		}
		mTvTitle.setText(R.string.tv_log_download);
	}

	private void showUploadState(long size) {
		uploading = true;
		if (size != 0) {
			// Shows the remaining local size next to the TV-side logSize, both formatted by
			// FileUtils.formatFileSize.
			mTvTips.setText(String.format("%s(%s/%s)", getString(R.string.click_upload), FileUtils.formatFileSize(size), FileUtils.formatFileSize(logSize)));
		} else {
			mTvTips.setText(R.string.click_upload);
		}
		mTvTitle.setText(R.string.tv_log_download_finish);
	}

	private void onAllLogsDownloaded() {
		showUploadState(FileUtils.getLogSize(this));
		dismissLoading();
		FunApplication.getInstance().postToastResource(R.string.log_download_finish);
	}

	/**
	 * Both onNext and onError call uploadNextLog, so each result advances the chain and keeps
	 * uploadRemaining in step.
	 */
	private void uploadLog(@NonNull File logFile) {
		Subscription s = LogUploader.uploadLog(this, logFile, new Subscriber <BaseMessageResponse <Void>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				uploadFailCount++;
				uploadNextLog();
			}

			@Override
			public void onNext(BaseMessageResponse <Void> response) {
				if (response != null && response.isOk()) {
					// The file is deleted only on an OK response. A non-OK response is counted
					// in uploadFailCount.
					LogUtils.deleteFile(logFile.getAbsolutePath());
				} else {
					uploadFailCount++;
				}
				uploadNextLog();
			}
		});
		mSubscriptions.add(s);
	}

	private void uploadLogDir(String logPath) {
		loadingDialog.setTitle(getString(R.string.loading_upload_log));
		showLoading();
		File dir = new File(logPath);
		// A missing or empty directory ends here with a toast.
		if (!dir.exists() || (dir.list() != null && dir.list().length <= 0)) {
			dismissLoading();
			FunApplication.getInstance().postToastResource(R.string.toast_no_tv_log_any_more);
			return;
		}
		if (dir.exists() && dir.isDirectory()) {
			logFiles = dir.listFiles();
			if (logFiles != null && logFiles.length > 0) {
				// Counters are reset before the first upload so results of an earlier chain do not
				// carry over.
				uploadRemaining = logFiles.length;
				uploadFailCount = 0;
				uploadLog(logFiles [ 0 ]);
			}
		}
	}

	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void showLoading() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_log;
	}

	@Override
	protected void initView() {
		initHeadBar(View.VISIBLE, R.string.tv_log_upload, View.INVISIBLE);
		setTranslucentStatus();
		loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.loading_upload_log));
		// Not cancelable, so the back key cannot dismiss it while a chain is running.
		loadingDialog.setCancelable(false);
		// Local logs left from an earlier download lead straight to the upload state; otherwise
		// the TV list is fetched at once.
		logSize = FileUtils.getLogSize(this);
		if (logSize != 0) {
			showUploadState(logSize);
		} else {
			showDownloadState(0);
			fetchLogList();
		}
	}

	@OnClick (R.id.rl_tv_log_upload)
	void onTvLogUpload() {
		// The uploading flag decides whether the click uploads local logs or fetches the TV list
		// again.
		if (uploading) {
			uploadLogDir(FileUtils.getLogDirectory(this));
		} else {
			fetchLogList();
		}
	}
}
