package com.obrilor.remotecontrol.download.appdownload;

import android.content.Intent;

import com.obrilor.remotecontrol.FunApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Front of the phone-side APK downloads: hands new downloads to AppDownloadService (intent action
 * com.obrilor.remotecontrol.DOWNLOAD with "url" and "model": 257 new, 258 retry, 259 start),
 * keeps the running loaders by url and tells the listeners what happens to them.
 */
public class DownloadManager {

    public interface DownloadListener2 {
        void onDownloadStart(DownloadLoader loader);

        void onDownloadPause(DownloadLoader loader);

        void onDownloadUpdate(DownloadLoader loader);

        void onDownloadFinish(DownloadLoader loader);

        void onDownloadError(DownloadLoader loader);

        void onDownloadedNumChange();
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, DownloadLoader> loaders = new ConcurrentHashMap<>();
    private final List<DownloadListener2> listeners = new ArrayList<>();
    /**
     * Paths of the files downloaded since they were last seen in the list.
     */
    private final Set<String> newFiles = new HashSet<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        DownloadController.getInstance().init(FunApplication.getInstance());
    }

    public void registerListener(DownloadListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    public void startDownload(String url, int model) {
        Intent intent = new Intent(FunApplication.getInstance(), AppDownloadService.class);
        intent.setAction("com.obrilor.remotecontrol.DOWNLOAD");
        intent.putExtra("url", url);
        intent.putExtra("model", model);
        FunApplication.getInstance().startService(intent);
    }

    public void resumeDownload(String url, int model) {
        startDownload(url, model);
    }

    public void cancelDownload(String url) {
        DownloadLoader loader = loaders.remove(url);
        if (loader != null) {
            loader.cancel();
        }
        DownloadController.getInstance().deleteRecord(url);
    }

    public DownloadLoader getLoader(String url) {
        return url != null ? loaders.get(url) : null;
    }

    public void addLoader(DownloadLoader loader) {
        loaders.put(loader.getUrl(), loader);
    }

    public void removeLoader(String url) {
        loaders.remove(url);
    }

    public Map<String, DownloadLoader> getLoaderMap() {
        return loaders;
    }

    public int getDownloadingCount() {
        int count = 0;
        for (DownloadLoader loader : loaders.values()) {
            if (loader.isDownloading()) {
                count++;
            }
        }
        return count;
    }

    public int getNewFileCount() {
        return newFiles.size();
    }

    public void handleDownloadedFile(String filePath) {
        newFiles.add(filePath);
    }

    /**
     * Forgets the finished file of that name before it is loaded again.
     */
    public void clearFinished(String fileName) {
        if (fileName != null && newFiles.remove(DownloadFiles.getFilePath(fileName))) {
            notifyDownloadedNumChange();
        }
    }

    public void notifyDownloadStart(DownloadLoader loader) {
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onDownloadStart(loader);
        }
    }

    public void notifyDownloadCancel(DownloadLoader loader) {
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onDownloadPause(loader);
        }
    }

    public void notifyDownloadProgress(DownloadLoader loader) {
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onDownloadUpdate(loader);
        }
    }

    public void notifyDownloadComplete(DownloadLoader loader) {
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onDownloadFinish(loader);
        }
        notifyDownloadedNumChange();
    }

    public void notifyDownloadFailed(DownloadLoader loader) {
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onDownloadError(loader);
        }
    }

    private void notifyDownloadedNumChange() {
        for (DownloadListener2 listener : new ArrayList<>(listeners)) {
            listener.onDownloadedNumChange();
        }
    }
}
