/*
 * Keeps the splash screen picture and its details cached. run calls requestSplash, which asks for
 * the splash for platform 2 and this version. On retCode 200 it compares the returned picture with
 * the file from StorageUtils and the response saved in AppPrefs, and calls downloadSplash only
 * when they differ. On 201 it clears the saved response. downloadSplash writes the image on a new
 * thread and then saves the response.
 */
package com.obrilor.remotecontrol.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.SplashReq;
import com.obrilor.remotecontrol.api.response.SplashResponse;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.google.common.base.Preconditions;

import okhttp3.ResponseBody;

import java.io.File;

public class SplashTask extends BaseTask {
    private static final String TAG = SplashTask.class.getSimpleName();

    private Context context;
    private ConfigService configService;

    public SplashTask(@NonNull Context context, @NonNull ConfigService configService) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null!");
        this.configService = Preconditions.checkNotNull(configService, "ConfigService cannot be null!");
    }

    @Override
    public void run() {
        super.run();
        requestSplash();
    }

    private void requestSplash() {
        Preconditions.checkNotNull(context, "context cannot be null!");
        Preconditions.checkNotNull(configService, "ConfigService cannot be null!");

        SplashReq req = new SplashReq();
        req.setPlatform(2);
        req.setVersion(CommonUtils.getVersionName(context));
        FunApplication.getInstance().getAppAction().getSplashPic(req, new ActionCallbackListener<SplashResponse>() {
            @Override
            public void onSuccess(SplashResponse data) {
                // Only code 200 with data reaches the cache logic; other codes except 201, and
                // failures, change nothing.
                if (data != null && data.getRetCode() == 200) {
                    SplashResponse.SplashEntity pic = data.getData();
                    if (pic != null) {
                        String url = pic.getPicUrl();
                        String md5 = pic.getPicMd5();

                        File imageFile = StorageUtils.getSplashImageFile();
                        // Three cases: no file, a file whose md5 differs, or a matching file,
                        // which then defers to the saved response.
                        if (imageFile != null && !imageFile.exists()) { //文件不存在
                            downloadSplash(url,md5,data);
                        } else if (imageFile != null && imageFile.exists() && !CryptoUtils.verifyFileMd5(StorageUtils.getSplashImageFile(), md5)) { // 文件存在，但md5 不一致
                            downloadSplash(url,md5,data);
                        } else { // 缓存的开屏信息不存在或图片不同时重新下载，其它信息变化时只保存
                            // With a matching file: nothing saved, or a different URL or md5,
                            // calls downloadSplash, which re-checks the md5 and may only save. The
                            // same picture with other fields changed just saves the new response,
                            // and a saved response with null data leads to neither.
                            SplashResponse simpleSplashInfo = AppPrefs.getSplashResponse();
                            if (simpleSplashInfo == null) {
                                downloadSplash(url,md5,data);
                            } else if(simpleSplashInfo.getData()!=null){
                                if (!simpleSplashInfo.getData().getPicUrl().equals(url) ||
                                        !simpleSplashInfo.getData().getPicMd5().equals(md5)) {
                                    downloadSplash(url,md5,data);
                                }else if(!simpleSplashInfo.getData().equals(pic)){
                                    AppPrefs.saveSplashResponse(data);
                                }

                            }
                        }
                    }
                } else if (data != null && data.getRetCode() == 201){
                    //没有获取到图片清空原有图片信息
                    AppPrefs.saveSplashResponse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Downloads the splash image when the file does not match md5 and saves splashResponse once it
     * is written; a blank URL returns at once.
     */
    private void downloadSplash(String url,String md5,SplashResponse splashResponse) {
        if (TextUtils.isEmpty(url))
            return;

        File file = StorageUtils.getSplashImageFile();
        // A file that already matches md5 only needs the response saved, so no download starts.
        if (CryptoUtils.verifyFileMd5(file, md5)) {
            AppPrefs.saveSplashResponse(splashResponse);
            return;
        }

        FunApplication.getInstance().getAppAction().downloadImage(url, new ActionCallbackListener<ResponseBody>() {
            @Override
            public void onSuccess(final ResponseBody data) {
                // The body is written on a new thread so the callback does not block on file IO.
                new Thread(() -> {
                    final boolean saveFileSuccess = FileUtils.saveResponseBody(data,
                            StorageUtils.getSplashImageFile());
                    // If the write fails, the response saved earlier stays.
                    if (saveFileSuccess) {

                        // md5 只做校验，不一致时仍保存开屏信息
                        CryptoUtils.verifyFileMd5(StorageUtils.getSplashImageFile(), md5);
                        AppPrefs.saveSplashResponse(splashResponse);
                    }

                }) {

                }.start();
            }

            // Failed downloads are dropped, leaving the file and saved response as they were.
            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }
}
