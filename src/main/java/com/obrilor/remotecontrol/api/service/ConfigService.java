/*
 * Declares the configuration, update, splash, ad, log-upload and address endpoints for Retrofit.
 * Methods with a bare @GET take the whole request address through @Url, while the rest use paths
 * relative to the base URL. The ad calls also set the User-Agent header from an argument.
 * checkUpdate and getSplashPic return a Call that the caller must execute or enqueue; the rest
 * return Observables.
 */
package com.obrilor.remotecontrol.api.service;

import com.obrilor.remotecontrol.api.request.GetTvAppBlackListReq;
import com.obrilor.remotecontrol.api.request.SplashReq;
import com.obrilor.remotecontrol.api.request.UpdateReq;
import com.obrilor.remotecontrol.api.response.AdConfigResponse;
import com.obrilor.remotecontrol.api.response.AdDeliverResponse;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.GetIPAndPortResponse;
import com.obrilor.remotecontrol.api.response.NewUpdateResponse;
import com.obrilor.remotecontrol.api.response.SplashResponse;
import com.obrilor.remotecontrol.api.response.UpdateResponse;
import com.obrilor.remotecontrol.model.AppConfig;
import com.obrilor.remotecontrol.model.TvBlackListEntity;

import okhttp3.RequestBody;

import java.util.List;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ConfigService {

    /**
     * Both arguments go out as the system and version query parameters.
     */
    @GET("service/mobile/api/getFunctionConf")
    Observable<BaseMessageResponse<AppConfig>> getAppConfig(@Query("system") String system,
        @Query("version") String version);


    /**
     * The module list is posted as an array body through the converter, and the reply decodes as a
     * list of TvBlackListEntity.
     */
    @POST("sysapp/main/tomato/v2")
    Observable<BaseMessageResponse<List<TvBlackListEntity>>> getTvAppBlackList(@Body List<GetTvAppBlackListReq> moduleList);


    /**
     * Returns NewUpdateResponse directly, with no BaseMessageResponse wrapper.
     */
    @POST("ottauth-service/app/outgoing/update/index")
    Observable<NewUpdateResponse> checkUpdateNew(@Body UpdateReq req);

    /**
     * 获取tv当前版本信息(apk name version)
     *
     * @param appModule - apk模块名
     * @param version   - 当前apk对应的版本号
     * @return - UpdateResponse (该返回数据类型与服务器有关)
     */
    @Deprecated
    @GET("ottauth-service/phone-update/api/index")
    Call<UpdateResponse> checkUpdate(@Query("app_module") String appModule, @Query("version") String version);;

    /**
     * A Call rather than an Observable, so nothing is sent until the caller executes or enqueues
     * it.
     */
    @POST("service/pic-mobile/api/v1")
    Call<SplashResponse> getSplashPic(@Body SplashReq req);


    @GET
    Observable<AdConfigResponse> getAdConfig(@Header("User-Agent") String userAgent, @Url String url);

    /**
     * The reply body is a bare array, decoded straight into a list.
     */
    @GET
    Observable<List<AdDeliverResponse>> getAdDeliver(@Header("User-Agent") String userAgent, @Url String url);

    /**
     * fn and auth travel as HTTP headers, and the raw RequestBody is sent as the body without
     * conversion.
     */
    @POST("api/v1/log-upload")
    Observable<BaseMessageResponse<Void>> uploadLog(@Header("fn") String fn, @Header("auth") String auth, @Body RequestBody body);

    /**
     * 获取自定义IP及端口下发
     * */
    @GET
    Observable<GetIPAndPortResponse> getIPAndPortRx(@Url String url);
}
