package com.obrilor.remotecontrol.api.service;

import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.model.ApkInfo;
import com.obrilor.remotecontrol.model.LogInfo;

import i.f0;

import java.util.List;
import java.util.Map;

import l.g_2;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The leading slashes resolve these paths from the host root and drop any path in the base URL.
 */
public interface TvInfoService {
    @GET("/getApkList")
    g_2<BaseMessageResponse<List<ApkInfo>>> getApkList(@QueryMap Map<String, String> params);

    @GET("/logPathList")
    g_2<BaseMessageResponse<List<LogInfo>>> getLogPathList(@QueryMap Map<String, String> params);

    @Streaming
    @GET
    g_2<f0> getTvLogs(@Url String url);
}
