/*
 * Declares Retrofit calls that list APKs and log files and download a log by URL, all returned as
 * RxJava Observables.
 */
package com.obrilor.remotecontrol.api.service;

import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.model.ApkInfo;
import com.obrilor.remotecontrol.model.LogInfo;

import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface TvInfoService {
    /**
     * The leading slash resolves against the host root, dropping any path in the base URL.
     */
    @GET("/getApkList")
    Observable<BaseMessageResponse<List<ApkInfo>>> getApkList(@QueryMap Map<String, String> params);

    @GET("/logPathList")
    Observable<BaseMessageResponse<List<LogInfo>>> getLogPathList(@QueryMap Map<String, String> params);

    @Streaming
    @GET
    Observable<ResponseBody> getTvLogs(@Url String url);
}
