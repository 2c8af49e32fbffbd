/*
 * Downloads libxwalkcore.so into the app's private lib directory and resumes a partial download
 * kept in a .tmp file beside the target. start() runs a DownloadTask, which sends an HTTP Range
 * request from the temp file's current length, appends the body and stores the expected total in
 * AppPrefs so a resumed run can still report true progress. While it runs, the handler reports a
 * percentage once per second. The shared downloading flag keeps that poll alive and lets cancel()
 * stop the copy loop. On success the temp file is renamed to the final name before the listener
 * hears the result.
 */
package com.obrilor.remotecontrol.videocall;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.DebugLog;

import com.obrilor.remotecontrol.api.RetrofitFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

/**
 * 下载 libxwalkcore.so 文件管理类
 */
public class SoDownloader {

    private final String tag = "SoDownloader";
    private final String url = "http://neirong.obrilor.com/TV_Update/scripts/libxwalkcore.so";
    public static final String LIB_NAME = "libxwalkcore.so";
    /**
     * The temp file is this path plus tempSuffix; only a finished download is renamed to this
     * exact path.
     */
    private String filePath;// 保存文件路径，不包含临时文件后缀
    private final String tempSuffix = ".tmp";
    /**
     * Size of the whole file, not of one response body, so progress stays correct across resumed
     * runs.
     */
    private long totalLength;// 下载包数据总长
    private long currentLength;// 当前已下载长度
    private DownloadTask task;
    private boolean downloading = false;
    private DownloadListener listener;

    /**
     * getDir creates the private "lib" directory if it is missing; the library file sits directly
     * inside it.
     */
    public static String getLibPath() {
        return FunApplication.getInstance().getDir("lib", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + LIB_NAME;
    }

    public SoDownloader() {
        filePath = getLibPath();
        totalLength = 0;
        currentLength = 0;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void start() {
        if (downloading) {
            DebugLog.traceLog("it's loading now");
            return;
        }
        task = new DownloadTask();
        task.execute();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Only clears the flag: the copy loop breaks on its next buffer, and the partial temp file is
     * kept for a later resume.
     */
    public void cancel() {
        this.downloading = false;
    }

    /**
     * Runs on the thread that created the downloader and reschedules itself every second while
     * downloading is true; for example, currentLength 2500 and totalLength 10000 report 25.0.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            DebugLog.traceLog("curlen="+ currentLength + " totallen=" + totalLength);
            // Skips the report until the total is known, which also avoids dividing by zero.
            if (totalLength > 0) {
                final float progress = currentLength * 100.0f / totalLength;
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
            if (downloading) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            downloading = true;
            RandomAccessFile raf = null;
            InputStream is = null;
            Response res = null;
            try {

                final File tempFile = new File(filePath + tempSuffix);
                // Mode "rwd" writes every content update synchronously to storage, so bytes
                // counted as downloaded are on disk if the process dies.
                raf = new RandomAccessFile(tempFile,"rwd");// 读写模式
                long startPos = raf.length();

                // HTTP client with three 5 second timeouts
                OkHttpClient okHttpClient  = new OkHttpClient.Builder()
                        .addInterceptor(RetrofitFactory.HOST_INTERCEPTOR)
                        .connectTimeout(5L, TimeUnit.SECONDS)
                        .readTimeout(5L, TimeUnit.SECONDS)
                        .writeTimeout(5L, TimeUnit.SECONDS)
                        .build();
                // resume the download from the end of the temp file
                final Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Range", "bytes=" + startPos + "-")
                        .get()
                        .build();
                res = okHttpClient.newCall(request).execute();
                if (!res.isSuccessful()) {
                    return false;
                }
                // A server that ignores the Range header answers 200 with the whole file, so the
                // temp data is dropped and writing starts again at byte 0.
                if (startPos > 0 && res.code() != 206) {// range ignored, restart from the beginning
                    raf.setLength(0);
                    startPos = 0;
                }
                final long contentLen = res.body().contentLength();
                DebugLog.traceLog("contentLen=" + contentLen);
                // Without a known length there is no way to tell when the file is complete, so the
                // attempt fails.
                if (contentLen < 0) {// less than 0 means the length is unknown
                    return false;
                }
                if (startPos == 0) {
                    totalLength = contentLen;
                    AppPrefs.saveXwalkSoLength(totalLength);
                } else {
                    // On a resumed 206 the body holds only the remaining bytes, so the total comes
                    // from the earlier run; e.g. 3000 bytes on disk plus a 7000-byte body gives
                    // 10000 if nothing was saved.
                    totalLength = AppPrefs.getXwalkSoLength();
                    if (totalLength <= 0) {
                        totalLength = contentLen + startPos;
                        AppPrefs.saveXwalkSoLength(totalLength);
                    }
                }
                // Returning true here still lets onPostExecute rename the already complete temp
                // file.
                if (startPos >= totalLength) {// has downloaded
                    return true;
                }
                raf.seek(startPos);// move pointer to end of temp file

                currentLength = startPos;
                // Starts the once-per-second progress poll now that both lengths are set.
                handler.sendEmptyMessage(1);
                is = res.body().byteStream();
                byte[] buffer = new byte[4096];
                int readLen;
                while ((readLen = is.read(buffer) ) != -1) {
                    if (downloading) {
                        raf.write(buffer, 0, readLen);
                        currentLength += readLen;
                    } else {
                        break;
                    }
                }
                // A cancelled loop, or a stream that ended early, leaves fewer bytes than expected
                // and is reported as a failure.
                if (currentLength < totalLength) {
                    return false;
                }
                return true;
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (res != null) {
                        res.body().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reached only when one of the exceptions above was caught.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            downloading = false;
            if (aBoolean) {
                File tempFile = new File(filePath + tempSuffix);
                if (tempFile.exists()) {
                    tempFile.renameTo(new File(filePath));
                }
            }
            if (listener != null) {
                listener.onFinished(aBoolean);
            }
        }
    }

    /**
     * onProgress receives a percentage from 0 to 100; onFinished is called once per task with its
     * result.
     */
    public interface DownloadListener {
        void onProgress(float progress);
        void onFinished(boolean result);
    }
}
