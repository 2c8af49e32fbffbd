/*
 * Runs as a bound and started service that turns download requests into per-URL DownloadLoader
 * jobs. Requests arrive as start intents or as broadcasts to the receiver registered in onCreate.
 * handleIntent maps the model code to a new download, a retry or a plain start. startDownload
 * either restarts a known loader or prepares a new one on an AsyncTask. A prepared loader is
 * stored in DownloadManager and started, and its messages come back on downloadHandler, which
 * shows toasts and forwards each event to DownloadManager.
 */
package com.obrilor.remotecontrol.download.appdownload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.connect.TbasicManager;
import com.obrilor.remotecontrol.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载过程通过IntentFilter
 * "com.obrilor.remotecontrol.DOWNLOAD",
 * 传递，参数如下：
 * K[url:String]：应用分发地址
 * K[model:int]：
 * 1.  0x0101-新增下载
 * 2.  0x0102-重试
 * 3.  0x0103-开始下载
 */
public class AppDownloadService extends Service {

    private DownloadReceiver receiver = null;
    private Context context;
    /**
     * Static, so the numbers handed to loaders keep rising across service instances in the same
     * process.
     */
    private static int sequence = 0;
    private DownloadBinder binder = new DownloadBinder();
    /**
     * URLs whose loader is still being prepared; startDownload skips them so repeated requests do
     * not start a second DownloadTask.
     */
    private List<String> pendingUrls = new ArrayList<String>();

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("AppDownloadService", "onBind");
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("AppDownloadService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        DownloadController.getInstance().init(context);
        registerDownloadReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时intent可能为null
        if (intent != null) {
            handleIntent(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        releaseReceiver();
        super.onDestroy();
    }

    /**
     * Unlike onDestroy, which only unregisters the receiver, this also cancels every loader and
     * empties the loader map.
     */
    public void shutdown() {
        releaseReceiver();
        cancelAllDownloads();
    }

    /**
     * 处理下载过程中的intent信息
     */
    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        int downModel = intent.getIntExtra("model", 0);
        // 257, 258 and 259 are the 0x0101 new-download, 0x0102 retry and 0x0103 start codes; any
        // other model, including the default 0 when the extra is missing, does nothing.
        if (downModel == 257) {
            // A known loader is restarted only if it is idle; with no loader but the apk already
            // on disk, a broadcast asks for installation instead of a new download.
            DownloadLoader info = DownloadManager.getInstance().getLoader(url);
            //判断下载对象是否已经存在
            if (info != null) {
                //正在下载
                if (info.isDownloading()) {
                    FunApplication.getInstance().showToastWithGravity("正在下载该应用", 17);
                } else {
                    startDownload(url);
                }
            } else if (DownloadFiles.isApkExisted(url)) {
                //通知安装
                Intent existedIntent = new Intent("com.obrilor.remotecontrol.apkexisted");
                existedIntent.putExtra("url", url);
                sendBroadcast(existedIntent);
            } else {
                startDownload(url);
            }
        } else if (downModel == 258) {
            // Retry wipes the partial file, the stored record and the unfinished task for this
            // path, so nothing from the earlier attempt is left before startDownload runs.
            DownloadFiles.deleteFile(DownloadFiles.getFileName(url));
            DownloadController.getInstance().deleteRecord(url);
            TbasicManager.getInstance().removeUnfinishedTaskByPath(DownloadFiles.getFilePath(url));
            startDownload(url);
        } else if (downModel == 259) {
            startDownload(url);
        }
    }

    /**
     * 注册下载广播接受器
     */
    private void registerDownloadReceiver() {
        // One receiver serves both actions: download requests and the pause/resume toggle sent
        // from the notification.
        IntentFilter filter = new IntentFilter("com.obrilor.remotecontrol.DOWNLOAD");
        filter.addAction("com.obrilor.remotecontrol.NOTIFICATION_ACTION");
        receiver = new DownloadReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * 释放广播接受器
     */
    private void releaseReceiver() {
        // The null check and the reset let onDestroy and shutdown both call this without
        // unregistering twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 取消所有下载
     */
    private void cancelAllDownloads() {
        // Cancels each loader by key, then clears the map itself so later getLoader calls find
        // nothing.
        for (String url : DownloadManager.getInstance().getLoaderMap().keySet()) {
            DownloadLoader loader = DownloadManager.getInstance().getLoader(url);
            if (loader != null) {
                loader.cancel();
            }
        }
        DownloadManager.getInstance().getLoaderMap().clear();
    }

    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty download directory blocks both actions and only shows a toast asking for an
            // SD card.
            if (TextUtils.isEmpty(StorageUtils.getDownloadDir())) {
                FunApplication.getInstance().showToastText("请安装SD卡");
            } else {
                if (intent.getAction().equals("com.obrilor.remotecontrol.DOWNLOAD")) {
                    handleIntent(intent);
                } else if (intent.getAction().equals("com.obrilor.remotecontrol.NOTIFICATION_ACTION")) {
                    String url = intent.getStringExtra("url");
                    DownloadLoader loader = DownloadManager.getInstance().getLoader(url);
                    if (loader != null) {
                        if (loader.isDownloading()) {
                            // The notification toggles the loader: a running one is paused with
                            // code 259, and any other is started.
                            loader.pause(259);
                        } else {
                            loader.start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Prepares a loader off the main thread and finishes on it. download builds a DownloadLoader
     * with the next sequence number and downloadHandler and returns its prepare result.
     * finishDownload then drops the URL from pendingUrls, and only on success registers and starts
     * the loader.
     */
    class DownloadTask extends AsyncTask<String, Void, Boolean> {
        DownloadLoader downloader = null;

        @Override
        protected Boolean doInBackground(String... arg0) {
            return download(arg0);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finishDownload(result);
        }

        protected Boolean download(String... arg0) {
            String url = arg0[0];
            downloader = new DownloadLoader(context, url, nextSequence(), downloadHandler);
            return downloader.prepare();
        }

        protected void finishDownload(Boolean result) {
            pendingUrls.remove(downloader.getUrl());
            if (result) {
                DownloadManager.getInstance().addLoader(downloader);
                downloader.start();
            } else {
                FunApplication.getInstance().showToastText("下载失败");
            }
        }
    }

    /**
     * 生成下载任务的序号
     */
    private int nextSequence() {
        // Post-increment, so the first task gets 0, the next 1, and so on.
        return sequence++;
    }

    /**
     * 开始下载
     */
    private void startDownload(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The cap counts DownloadManager's downloading loaders; at 5 or more the request is
            // refused with a toast, not queued. Finished entries for this file name are cleared
            // before the lookup.
            if (DownloadManager.getInstance().getDownloadingCount() >= 5) {
                FunApplication.getInstance().showToastWithGravity("最多同时下载5个应用", 17);
            } else {
                DownloadManager.getInstance().clearFinished(DownloadFiles.getFileName(url));
                DownloadLoader loader = DownloadManager.getInstance().getLoader(url);
                if (loader != null) {
                    loader.start();
                } else if (pendingUrls.contains(url) == false) {
                    pendingUrls.add(url);
                    new DownloadTask().execute(url);
                }
            }
        }
    }

    class DownloadBinder extends Binder {

        public AppDownloadService getService() {
            return AppDownloadService.this;
        }
    }

    /**
     * Each message carries its URL in obj; messages for a URL with no registered loader are
     * ignored, including those arriving after a finished loader was removed.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgid = msg.what;
            String url = (String) msg.obj;
            DownloadLoader info = DownloadManager.getInstance().getLoader(url);
            if (info != null) {
                switch (msgid) {
                    //下载完成
                    case DownloadLoader.MSG_FINISH:
                        FunApplication.getInstance().showToastWithGravity(info.getName() + "下载完成", 17);
                        // 将临时文件重命名为正式文件
                        File apptmp = new File(DownloadFiles.getDownloadDir(), info.getName() + ".tmp");
                        File apks = new File(DownloadFiles.getDownloadDir(), info.getName());
                        if (apptmp.exists()) {
                            apptmp.renameTo(apks);
                            DownloadManager.getInstance().handleDownloadedFile(info.getFilePath());
                        }
                        // 将下载列表中的项目删除
                        DownloadManager.getInstance().removeLoader(url);
                        DownloadManager.getInstance().notifyDownloadComplete(info);
                        break;
                    //下载失败
                    case DownloadLoader.MSG_FAIL:
                        FunApplication.getInstance().showToastWithGravity(info.getName() + "下载失败", 17);
                        DownloadManager.getInstance().notifyDownloadFailed(info);
                        break;
                    //开始下载
                    case DownloadLoader.MSG_START:
                        FunApplication.getInstance().showToastWithGravity("开始下载" + info.getName(), 17);
                        DownloadManager.getInstance().notifyDownloadStart(info);
                        break;
                    case DownloadLoader.MSG_PAUSE:
                        DownloadManager.getInstance().notifyDownloadCancel(info);
                        break;
                    case DownloadLoader.MSG_PROGRESS:
                        DownloadManager.getInstance().notifyDownloadProgress(info);
                        break;
                    default:
                        break;
                }
            }
        }
    };

}
