package com.obrilor.remotecontrol.download.appdownload;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into "<name>.tmp" in the download directory, resuming from what is already
 * there. It reports to the service's handler with what = 3 started, 5 progress, 1 finished,
 * 2 failed, 4 paused, and obj = the url.
 */
public class DownloadLoader {

    public static final int MSG_FINISH = 1;
    public static final int MSG_FAIL = 2;
    public static final int MSG_START = 3;
    public static final int MSG_PAUSE = 4;
    public static final int MSG_PROGRESS = 5;

    private final Context context;
    private final String url;
    private final int sequence;
    private final Handler handler;
    private final String name;
    private long totalLength;
    private volatile int progress;
    private volatile boolean downloading;
    private volatile boolean stopped;
    private int pauseModel;

    public DownloadLoader(Context context, String url, int sequence, Handler handler) {
        this.context = context;
        this.url = url;
        this.sequence = sequence;
        this.handler = handler;
        this.name = DownloadFiles.getFileName(url);
    }

    /**
     * Reads the length of the file (run off the main thread) and records the download. False when
     * the url cannot be reached.
     */
    public boolean prepare() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            totalLength = conn.getContentLengthLong();
            conn.disconnect();
            if (code / 100 != 2) {
                return false;
            }
            DownloadController.getInstance().init(context);
            DownloadController.getInstance().saveRecord(url, progress);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void start() {
        if (downloading) {
            return;
        }
        downloading = true;
        stopped = false;
        new Thread(this::download, "DownloadLoader-" + sequence).start();
    }

    /**
     * Stops the download and keeps the part already loaded; model is the intent model that resumes
     * it (259).
     */
    public synchronized void pause(int model) {
        pauseModel = model;
        stopped = true;
    }

    /**
     * Stops the download without a report.
     */
    public synchronized void cancel() {
        pauseModel = 0;
        stopped = true;
        downloading = false;
    }

    private void download() {
        File tmp = new File(DownloadFiles.getDownloadDir(), name + ".tmp");
        HttpURLConnection conn = null;
        try {
            long loaded = tmp.exists() ? tmp.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (loaded > 0) {
                conn.setRequestProperty("Range", "bytes=" + loaded + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                loaded = 0;
                totalLength = conn.getContentLengthLong();
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("http " + code);
            }
            handler.obtainMessage(MSG_START, url).sendToTarget();
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(tmp, "rw")) {
                out.setLength(loaded);
                out.seek(loaded);
                byte[] buffer = new byte[8192];
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    int percent = totalLength > 0 ? (int) (loaded * 100 / totalLength) : 0;
                    if (percent != progress) {
                        progress = percent;
                        DownloadController.getInstance().saveRecord(url, progress);
                        handler.obtainMessage(MSG_PROGRESS, url).sendToTarget();
                    }
                }
            }
            boolean paused = stopped;
            downloading = false;
            if (paused) {
                if (pauseModel != 0) {
                    handler.obtainMessage(MSG_PAUSE, url).sendToTarget();
                }
            } else {
                progress = 100;
                DownloadController.getInstance().deleteRecord(url);
                handler.obtainMessage(MSG_FINISH, url).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloading = false;
            if (!stopped) {
                handler.obtainMessage(MSG_FAIL, url).sendToTarget();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean isDownloading() {
        return downloading;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return new File(DownloadFiles.getDownloadDir(), name).getAbsolutePath();
    }

    public int getProgress() {
        return progress;
    }
}
