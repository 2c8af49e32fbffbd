/*
 * Shows a single row that either pulls log files from the connected TV into a local log directory
 * or sends the local logs up, depending on whether any local log bytes exist. Fetching asks the
 * TV's service for a list, then downloads entries one at a time with LogDownloadTask, and each
 * completion starts the next. Uploading walks the directory's files one at a time, with mHandler
 * posting the next index after each result. The counters mRemianDownload, mRemainUpload and
 * uploadErrorNum are shared between these callbacks, and a pass must be finished before they are
 * reset by the next one.
 */
package com.obrilor.remotecontrol.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.TvInfoService;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseSubscriber;
import com.obrilor.remotecontrol.device.TvDevice;
import com.obrilor.remotecontrol.manager.ConnectionManager;
import com.obrilor.remotecontrol.model.LogInfo;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.EventLogger;
import com.obrilor.remotecontrol.utils.FileUtils;
import com.obrilor.remotecontrol.utils.LogFileUtils;
import com.obrilor.remotecontrol.utils.LogUploadApi;
import com.obrilor.remotecontrol.utils.LogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;

import e.a.b.a_2;
import e.i.c_2;
import e.m;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class LogActivity extends BaseActivity {
    private static final String TAG = LogActivity.class.getSimpleName();

    @Bind(R.id.tv_item_title)
    TextView mTvTitle;
    @Bind(R.id.tv_item_tips)
    TextView mTvTips;

    private LoadingDialog mLoadingDialog;
    private LogDownloadTask mDownloadTask;
    /**
     * Files not yet finished in the current upload pass; onUploadComplete counts it down to 0.
     */
    private int mRemainUpload = 0;
    /**
     * Logs not yet finished in the current download pass; logInfos.size() minus this value is the
     * index of the next log to fetch.
     */
    private int mRemianDownload = 0;
    private File[] mFiles;
    private List<LogInfo> logInfos;
    /**
     * Files in this pass whose upload threw or returned a non-ok response; compared with
     * mFiles.length to pick the final toast.
     */
    private int uploadErrorNum = 0;
    /**
     * Denominator of the upload tip; set from local files at start or from the TV's list after a
     * fetch.
     */
    private long mTotalSize = 0;
    /**
     * Chooses what a row click does: true uploads local files, false fetches the list from the TV.
     */
    private boolean mIsUpload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initHeadBar(0, R.string.tv_log_upload, 4);
        setTranslucentStatus();

        // The dialog can't be cancelled, so it stays open until a result path calls hideLoading.
        mLoadingDialog = DialogUtils.createLoadingDialog(this, "日志上传中");
        mLoadingDialog.setCancelable(false);

        // Any local log bytes mean earlier downloads are waiting to be uploaded; otherwise the TV
        // list is fetched right away.
        mTotalSize = LogFileUtils.getLogTotalSize(this);
        if (mTotalSize != 0) {
            setToUpload(mTotalSize);
        } else {
            setToDownload(0);
            getTvLogInfo();
        }
    }

    private void setToDownload(long totalSize) {
        mIsUpload = false;
        if (totalSize != 0) {
            mTvTips.setText(String.format("%s(%s)", getString(R.string.click_download), FileUtils.formatFileSize(totalSize)));
        } else {
            mTvTips.setText(R.string.click_download);
        }
        mTvTitle.setText(R.string.tv_log_download);
    }

    private void setToUpload(long totalSize) {
        mIsUpload = true;
        if (totalSize != 0) {
            // Shows the remaining local size followed by mTotalSize, so after a partial upload the
            // tip reads remaining/total.
            mTvTips.setText(String.format("%s(%s/%s)", getString(R.string.click_upload), FileUtils.formatFileSize(totalSize), FileUtils.formatFileSize(mTotalSize)));
        } else {
            mTvTips.setText(R.string.click_upload);
        }
        mTvTitle.setText(R.string.tv_log_download_finish);
    }

    @OnClick(R.id.rl_tv_log_upload)
    void onTvLogUpload() {
        if (mIsUpload) {
            String path = LogFileUtils.getLogDir(this);
            uploadLogFile(path);
        } else {
            getTvLogInfo();
        }
    }

    /**
     * 获取电视日志信息
     */
    private void getTvLogInfo() {
        // Without a network connection the user is sent to the device list instead.
        if (!NetworkUtils.checkConnection(true)) {
            DeviceListActivity.goToActivity(this, DeviceListActivity.class);
            return;
        }
        TvDevice connectTv = ConnectionManager.getInstance().getConnectedDevice();
        // Only a connected device whose status is 0 and whose IP is non-empty is queried.
        if (connectTv == null || connectTv.status != 0) {
            FunApplication.getInstance().showToast(R.string.connect_tip);
            return;
        }
        String ip = connectTv.getIp();
        if(TextUtils.isEmpty(ip)) {
            FunApplication.getInstance().showToast(R.string.connect_tip);
            return;
        }
        mLoadingDialog.setTitle("获取电视日志");
        showLoading();


        Map<String, String> queryMap = new HashMap<>();
        // The TV's info service is reached over plain HTTP on fixed port 44445 at the device's IP.
        String url = String.format("http://%s:%d", ip, 44445);
        Retrofit retrofit = RetrofitFactory.getRxAdapter(url);
        TvInfoService service = retrofit.create(TvInfoService.class);
        e.n subscription = service.getLogPathList(queryMap)
                .d(c_2.e())
                .a(a_2.a())
                .b(new BaseSubscriber<BaseMessageResponse<List<LogInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        hideLoading();
                        // Codes 1002 and 1003 are treated as the TV not offering the log list. Any
                        // other error shows its message, or a fallback text when no throwable is
                        // passed.
                        if (e != null && (e.code == 1002 || e.code == 1003)) {
                            FunApplication.getInstance().showToast(R.string.unsupport_function);
                        } else {
                            String message = e != null ? e.message : "未知错误";
                            FunApplication.getInstance().showToast(message);
                            mIsUpload = false;
                        }
                    }

                    @Override
                    public void onNext(BaseMessageResponse<List<LogInfo>> response) {
                        if (response != null && response.isOk()) {
                            List<LogInfo> logInfos = response.getData();
                            // The loading dialog stays open through the downloads;
                            // showDownloadFinish closes it after the last one.
                            if (logInfos != null && logInfos.size() != 0) {
                                mTotalSize = FileUtils.sumLogSize(logInfos);
                                setToDownload(mTotalSize);
                                downloadLog(logInfos);
                            } else {
                                FunApplication.getInstance().showToast("电视日志为空");
                                hideLoading();
                                setToDownload(0);
                            }
                        } else {
                            // A non-ok response only closes the dialog, with no toast.
                            hideLoading();
                        }
                    }
                });
        // Kept in mSubscriptions together with the activity's other requests.
        mSubscriptions.a(subscription);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    private void downloadLog(List<LogInfo> logInfos) {
        mLoadingDialog.setTitle("下载电视日志");
        // An empty list returns before touching mRemianDownload, so no download starts.
        if (logInfos == null || logInfos.size() <= 0) {
            return;
        }
        this.logInfos = logInfos;
        mRemianDownload = logInfos.size();
        // Only the first log starts here; onOneLogDownloadComplete starts each following one.
        downloadTvLog(logInfos.get(0));
    }

    private void uploadLogFile(String path) {
        mLoadingDialog.setTitle("日志上传中");
        showLoading();
        File rootFile = new File(path);
        // A missing directory, or one that lists no entries, ends with a toast and closes the
        // dialog.
        if (!rootFile.exists() || (null != rootFile.list() && rootFile.list().length <= 0)) {
            hideLoading();
            FunApplication.getInstance().showToast("没有日志需要上传");
            return;
        }
        if (!rootFile.exists() || !rootFile.isDirectory()) {
            return;
        }
        mFiles = rootFile.listFiles();
        if (mFiles == null || mFiles.length <= 0) {
            return;
        }
        // Resets the counters for a new pass and uploads only the first file; later files follow
        // through mHandler.
        mRemainUpload = mFiles.length;
        uploadErrorNum = 0;
        uploadLogFile(mFiles[0]);
    }

    private void uploadLogFile(@NonNull final File file) {
        e.n subscription = LogUploadApi.uploadLog(this, file, new m<BaseMessageResponse<Void>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "upload log failed:" + e.getMessage());
                // A failed request counts as an error but still advances the pass through
                // onUploadComplete.
                uploadErrorNum++;
                onUploadComplete();
            }

            @Override
            public void onNext(BaseMessageResponse<Void> result) {
                // Only an ok response deletes the local file. A non-ok response leaves the file in
                // place and counts toward uploadErrorNum.
                if (result != null && result.isOk()) {
                    EventLogger.deleteFile(file.getAbsolutePath());
                } else {
                    uploadErrorNum++;
                }
                onUploadComplete();
            }
        });
        mSubscriptions.a(subscription);
    }

    private void onUploadComplete() {
        // Runs once per file result, success or failure. While files remain, it posts arg1 = files
        // finished so far, which is the index of the next file. With 3 files, the first result
        // leaves 2 remaining and posts index 1.
        mRemainUpload--;
        if (mRemainUpload == 0) {
            hideLoading();
            if (uploadErrorNum == 0) {
                FunApplication.getInstance().showToast("日志已上传,感谢反馈");
            } else if (uploadErrorNum < mFiles.length) {
                FunApplication.getInstance().showToast("部分日志已上传,感谢反馈");
            } else {
                FunApplication.getInstance().showToast("日志上传失败，请重试");
            }
            // Failed files stay on disk, so a nonzero size here keeps the row in upload mode for
            // another try.
            long size = LogFileUtils.getLogTotalSize(this);
            if (size != 0) {
                setToUpload(size);
            } else {
                setToDownload(0);
            }
        } else {
            mHandler.obtainMessage(1, mFiles.length - mRemainUpload, 0).sendToTarget();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int index = msg.arg1;
                    // Index 0 or an index past the end falls back to onUploadComplete instead of
                    // uploading.
                    if (index > 0 && index < mFiles.length) {
                        uploadLogFile(mFiles[index]);
                    } else {
                        onUploadComplete();
                    }
                    break;
            }
        }
    };

    private void updateProgress(int progress) {
    }

    private void showDownloadFinish() {
        // Switches to upload mode sized by what is actually on disk, which leaves out files
        // deleted after failed downloads.
        setToUpload(LogFileUtils.getLogTotalSize(this));
        hideLoading();
        FunApplication.getInstance().showToast(R.string.log_download_finish);
    }

    @SuppressLint("StaticFieldLeak")
    private void downloadTvLog(@NonNull LogInfo logInfo) {
        String fileName = logInfo.getFileName();
        if (fileName != null) {
            // Keeps only the last path segment of the TV's file name and saves it in the local log
            // directory with an android_ prefix, so logs/main.log becomes android_main.log. A null
            // name stays null and concatenates as android_null.
            fileName = new File(fileName).getName();
        }
        String filePath = LogFileUtils.getLogDir(this) + "android_" + fileName;
        if (mDownloadTask != null) {
            // A still-running task is cancelled before the new one replaces it. A cancelled
            // AsyncTask gets onCancelled instead of onPostExecute, so it does not touch the
            // counters.
            mDownloadTask.cancelTask();
        }
        mDownloadTask = new LogDownloadTask(logInfo.getUrl(), filePath);
        mDownloadTask.execute();
    }

    /**
     * A failed download removes its partial file. In both cases the counter drops and the log at
     * logInfos.size() minus remaining starts next: with 3 logs and 2 remaining, index 1 is
     * downloaded.
     */
    private void onOneLogDownloadComplete(String logFile, boolean isSuccess) {
        if (!isSuccess) {
            Log.e(TAG, "onOneLogDownloadComplete error");
            EventLogger.deleteFile(logFile);
        }
        if (!TextUtils.isEmpty(logFile)) {
            Log.i(TAG, "onOneLogDownloadComplete:" + logFile);
        }
        mRemianDownload--;
        if (mRemianDownload == 0) {
            showDownloadFinish();
        } else {
            int postion = logInfos.size() - mRemianDownload;
            if (postion > 0 && postion < logInfos.size()) {
                downloadTvLog(logInfos.get(postion));
            } else {
                showDownloadFinish();
            }
        }
    }

    /**
     * Downloads one URL to mFilePath on a background thread and hands the saved path, or null on
     * failure or cancel, to onPostExecute on the main thread.
     */
    private class LogDownloadTask extends AsyncTask<String, Integer, String> {
        private static final int CONNECT_TIMEOUT = 10000;
        private static final int READ_TIMEOUT = 15000;
        private String logUrl;
        private String mFilePath;

        /**
         * Written by cancelTask and read by the copy loop on the worker thread, hence volatile.
         * The loop stops before the next buffer once it is set.
         */
        private volatile boolean mCanceled = false;

        public LogDownloadTask(String url, String filepath) {
            logUrl = url;
            mFilePath = filepath;
        }

        @Override
        protected void onPostExecute(String filepath) {
            super.onPostExecute(filepath);
            //下载后回调
            if (filepath == null) {
                onOneLogDownloadComplete(mFilePath, false);
            } else {
                onOneLogDownloadComplete(mFilePath, true);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int value = values[0];
            Log.d(TAG, "onProgressUpdate:" + value);
            updateProgress(value);
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(logUrl);
                URLConnection conn = url.openConnection();
                // The connect and read timeouts are 10 and 15 seconds; hitting either throws, and
                // the method returns null.
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setDoInput(true);//允许输入流
                conn.connect();
                is = conn.getInputStream();
                int apkSize = conn.getContentLength();

                if (is == null) {
                    return null;
                }
                LogUtils.log("mFilePath:" + mFilePath);
                File file = new File(mFilePath);
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024 * 4];
                int bytesum = 0;
                int count = 0;
                // Copies in 4 KB chunks. Progress is bytes so far over the reported content
                // length: 2048 of 8192 bytes publishes 25.
                while ((count = is.read(buffer)) != -1 && !mCanceled) {
                    bytesum += count;
                    fos.write(buffer, 0, count); //将缓冲区数据写入本地文件
                    double per = ((float) bytesum / apkSize) * 100.0;
                    publishProgress((int) per);
                }
                is.close();
                fos.close();

                // A cancel during the copy returns null, so the partial file is treated as a
                // failed download.
                return mCanceled ? null : mFilePath;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The streams may already be closed on the normal path; closing them again covers
                // the exception path and ignores any error.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }

        public void cancelTask() {
            // Sets the flag before cancel(true) so that the copy loop also stops at its next
            // check.
            mCanceled = true;
            super.cancel(true);
        }
    }

    /**
     * Parses each entry's time with Integer.valueOf, which throws NumberFormatException on a
     * non-numeric value, and tracks the largest time seen in timeC, which starts at 0.
     */
    private List<LogInfo> getLaterestLog(List<LogInfo> infos) {
        List<LogInfo> temp = new ArrayList<>();
        int timeC = 0;
        for (LogInfo infoT : infos) {
            int time = Integer.valueOf(infoT.getTime());
            if (time > timeC) {
                temp.clear();
                temp.add(infoT);
                timeC = time;
            }
            if (time == timeC) {
                temp.add(infoT);
            }
        }
        return temp;
    }
}
