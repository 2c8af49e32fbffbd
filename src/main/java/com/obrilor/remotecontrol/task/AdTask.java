/*
 * Fetches the ad configuration, uses its delivery URL to ask for ads, and keeps the first ad's
 * image and details cached on the device. run starts requestAdConfig, whose onNext hands the
 * configured URL to requestAdDeliver. That method's onNext compares the new ad with the image file
 * from StorageUtils and the info in AppPrefs, and calls downloadAdImage only when they differ.
 * Requests run on the io scheduler with results on the main thread, and the downloaded body is
 * written on a new thread. Errors from either request are dropped, leaving the cached image and
 * info as they were.
 */
package com.obrilor.remotecontrol.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.response.AdConfigResponse;
import com.obrilor.remotecontrol.api.response.AdDeliverResponse;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.LogUploader;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.google.common.base.Preconditions;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdTask extends BaseTask {
    private static final String TAG = AdTask.class.getSimpleName();

    private Context context;
    private ConfigService configService;

    /**
     * A null argument makes Preconditions throw a NullPointerException here, so the task cannot be
     * built without both.
     */
    public AdTask(@NonNull Context context, @NonNull ConfigService configService) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null!");
        this.configService = Preconditions.checkNotNull(configService, "ConfigService cannot be null!");
    }

    @Override
    public void run() {
        super.run();
        requestAdConfig();
    }

    private void requestAdConfig() {
        Preconditions.checkNotNull(context, "context cannot be null!");
        Preconditions.checkNotNull(configService, "ConfigService cannot be null!");

        // User-Agent made of a fixed product prefix, the app version name, the OS version and
        // Build.BRAND; requestAdDeliver builds the same string.
        String userAgent = "Vendor/" + CommonUtils.getVersionName(context) + "(Android/"
                + CommonUtils.getOsVersion() + ";aphone; " + Build.BRAND + ")";

        // Ends with '&' so that further query parameters can follow it directly.
        String urlProvider = "client=ftvmaa&file=ftvmaa-aconfig&";

        String adConfigUrl = LogUploader.appendCommonParams(context,"http://conf.vendor.example/interface/config?"+urlProvider);
        // Work runs on Schedulers.io and callbacks on the main thread; a failed request reaches
        // the empty onError and is not retried.
        configService.getAdConfig(userAgent, adConfigUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdConfigResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(AdConfigResponse adConfigResponse) {
                        if (adConfigResponse == null) {
                            return;
                        }

                        // This URL may be null or empty, in which case requestAdDeliver falls back
                        // to its built-in delivery URL.
                        String url = adConfigResponse.getApe_fzs_lp();
                        requestAdDeliver(url);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }
                });

    }

    /**
     * Requests ads from deliverUrl after adding the client request id and fixed client fields,
     * then syncs the cached ad image and info with the first ad returned.
     */
    private void requestAdDeliver(String deliverUrl) {
        if (TextUtils.isEmpty(deliverUrl)) {
            deliverUrl = "http://pub.vendor.example/interface/deliver?ap=ape_fzs_lp";
        }

        // Guarantees a separator before the appended fields: a URL ending in 'ap=x' becomes
        // 'ap=x&clientReqId=...', while one already ending in '&' is left as it is.
        if (!deliverUrl.endsWith("&")) {
            deliverUrl += "&";
        }

        String userAgent = "Vendor/" + CommonUtils.getVersionName(context) + "(Android/"
                + CommonUtils.getOsVersion() + ";aphone; " + Build.BRAND + ")";

        String clientReqId = CommonUtils.generateDeviceId(context).toLowerCase();
        String urlProvider = "clientReqId=" + clientReqId + "&deliver_ver=v1&client=ftvmaa&";

        deliverUrl = LogUploader.appendCommonParams(context,deliverUrl + urlProvider);
        configService.getAdDeliver(userAgent, deliverUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<AdDeliverResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<AdDeliverResponse> adDeliverResponses) {
                        // A null or empty list returns early and leaves the saved ad info
                        // untouched; only a null first entry clears it.
                        if (adDeliverResponses == null
                                || adDeliverResponses.size() == 0)
                            return;

                        // Only the first response and, below, its first ad are used.
                        AdDeliverResponse adDeliverResponse = adDeliverResponses.get(0);
                        if (adDeliverResponse != null) {
                            List<AdDeliverResponse.AdInfo> adInfoList = adDeliverResponse.getAd_list();
                            // A null or empty ad list changes nothing; only a null first ad clears
                            // the saved info.
                            if(adInfoList!=null && adInfoList.size()>0){

                                        AdDeliverResponse.AdInfo adInfo = adInfoList.get(0);
                                        if (adInfo != null) {
                                            String imageUrl = adInfo.getMaterial();
                                            String format = adInfo.getFormat();
                                            //保存广告素材
                                            if ("jpg".equalsIgnoreCase(format) || "png".equalsIgnoreCase(format)) {
                                                // Only jpg and png ads reach this point; other
                                                // formats neither download nor touch the saved info.
                                                // Three cases follow: no file yet, a file whose md5
                                                // differs from the checksum, or a matching file.
                                                File imageFile = StorageUtils.getAdImageFile();
                                                if (imageFile != null && !imageFile.exists()) { //文件不存在
                                                    downloadAdImage(imageUrl, adInfo.getChecksum(), adInfo);
                                                } else if (imageFile != null && imageFile.exists() && !CryptoUtils.verifyFileMd5(imageFile, adInfo.getChecksum())) { // 文件存在，但md5 不一致
                                                    downloadAdImage(imageUrl, adInfo.getChecksum(), adInfo);
                                                } else {
                                                    // 缓存的广告信息不存在或与本次不同时重新下载，之后保存本次的广告信息
                                                    AdDeliverResponse.AdInfo simpleAdInfo = AppPrefs.getAdInfo();
                                                    // With a matching file, the saved info decides: if
                                                    // nothing is saved, or the material URL or checksum
                                                    // differs, downloadAdImage is called, and it
                                                    // re-checks the md5 before downloading anything.
                                                    if (simpleAdInfo == null) {
                                                        downloadAdImage(imageUrl, adInfo.getChecksum(), adInfo);
                                                    } else if (!simpleAdInfo.getMaterial().equals(imageUrl) ||
                                                            !simpleAdInfo.getChecksum().equals(adInfo.getChecksum())) {
                                                        downloadAdImage(imageUrl, adInfo.getChecksum(), adInfo);
                                                    }

                                                    // Runs on every matching-file path, so after it the
                                                    // prefs hold this ad's info.
                                                    AppPrefs.saveAdInfo(adInfo);
                                                }
                                            }

                                        } else {
                                            //没有获取到广告，将上次获取到的广告信息清除掉
                                            AppPrefs.saveAdInfo(null);
                                        }
                            }
                        } else {
                            //没有获取到广告，将上次获取到的广告信息清除掉
                            AppPrefs.saveAdInfo(null);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }

    /**
     * Downloads the ad image into StorageUtils.getAdImageFile() and saves adInfo once the body is
     * written; a blank URL or null adInfo returns at once.
     */
    private void downloadAdImage(String adImageUrl, String md5, AdDeliverResponse.AdInfo adInfo) {
        if (TextUtils.isEmpty(adImageUrl) || adInfo == null)
            return;

        File file = StorageUtils.getAdImageFile();
        // A file that already matches md5 only needs the info saved, so a download starts only on
        // a mismatch.
        if (CryptoUtils.verifyFileMd5(file, md5)) {
            AppPrefs.saveAdInfo(adInfo);
            return;
        }

        FunApplication.getInstance().getAppAction().downloadImage(adImageUrl, new ActionCallbackListener<ResponseBody>() {
            @Override
            public void onSuccess(final ResponseBody data) {
                // The body is written on a fresh thread so the file IO does not run inside the
                // callback.
                new Thread(() -> {
                    final boolean saveFileSuccess = FileUtils.saveResponseBody(data,
                            StorageUtils.getAdImageFile());
                    // If the write fails the save is skipped, so the ad info saved earlier stays.
                    if (saveFileSuccess) {

                        // md5 只做校验，不一致时仍保存广告信息
                        CryptoUtils.verifyFileMd5(StorageUtils.getAdImageFile(), md5);

                        AppPrefs.saveAdInfo(adInfo);
                    }

                }) {

                }.start();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }
}
