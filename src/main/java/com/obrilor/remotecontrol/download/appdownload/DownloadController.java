package com.obrilor.remotecontrol.download.appdownload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrilor.remotecontrol.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records of the unfinished phone-side downloads (DownloadInfo) in preferences, so the
 * download list survives a restart.
 */
public class DownloadController {

    private static final String PREFS = "app_download_records";
    private static final String KEY = "records";
    private static final DownloadController INSTANCE = new DownloadController();

    private SharedPreferences prefs;
    private List<DownloadInfo> infos = new ArrayList<>();

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (prefs != null) {
            return;
        }
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<DownloadInfo> saved = new Gson().fromJson(prefs.getString(KEY, "[]"),
                new TypeToken<List<DownloadInfo>>() {}.getType());
        if (saved != null) {
            infos = saved;
        }
    }

    public synchronized List<DownloadInfo> getAllDownloadInfos() {
        return new ArrayList<>(infos);
    }

    public synchronized DownloadInfo getDownloadInfo(String url) {
        for (DownloadInfo info : infos) {
            if (info.getUrl().equals(url)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Adds the record of a url, or updates the progress of the existing one.
     */
    public synchronized void saveRecord(String url, int progress) {
        DownloadInfo info = getDownloadInfo(url);
        if (info == null) {
            infos.add(new DownloadInfo(url, System.currentTimeMillis(), progress));
        } else {
            info.setProgress(progress);
        }
        save();
    }

    public synchronized void deleteRecord(String url) {
        DownloadInfo info = getDownloadInfo(url);
        if (info != null) {
            infos.remove(info);
            save();
        }
    }

    private void save() {
        if (prefs != null) {
            prefs.edit().putString(KEY, new Gson().toJson(infos)).apply();
        }
    }
}
