/*
 * Declares the account-side HTTP API as Retrofit method signatures. Because Observable comes from
 * rx, an RxJava call adapter wraps each call, and nothing is sent until something subscribes.
 * Parameters go out in three ways: @QueryMap puts map entries in the URL query, @FieldMap with
 * @FormUrlEncoded sends them as a form body, and @Body passes an object through the configured
 * converter. Replies decode either as BaseMessageResponse<T> with a typed payload or as
 * AccountBaseResponse subclasses with their own data field.
 */
package com.obrilor.remotecontrol.api.service;

import com.obrilor.remotecontrol.api.request.ModifyTvInfoReq;
import com.obrilor.remotecontrol.api.request.ResetPasswordReq;
import com.obrilor.remotecontrol.api.response.AccountBaseResponse;
import com.obrilor.remotecontrol.api.response.AgreementResponse;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.DeleteAccountCaptchaResponse;
import com.obrilor.remotecontrol.api.response.ExchangeResponse;
import com.obrilor.remotecontrol.api.response.GetVersionConfigResponse;
import com.obrilor.remotecontrol.api.response.ModifyTvInfoResponse;
import com.obrilor.remotecontrol.api.response.SheetComResponse;
import com.obrilor.remotecontrol.api.response.SheetDetailResponse;
import com.obrilor.remotecontrol.api.response.SheetGetResponse;
import com.obrilor.remotecontrol.api.response.UnbindPhoneResponse;
import com.obrilor.remotecontrol.api.response.UserFeedbackResponse;
import com.obrilor.remotecontrol.api.response.UserIcon;
import com.obrilor.remotecontrol.model.BindLimitEntity;
import com.obrilor.remotecontrol.model.LoginEntity;
import com.obrilor.remotecontrol.model.TvBindEntity;
import com.obrilor.remotecontrol.model.TvPhoneEntity;
import com.obrilor.remotecontrol.model.UserUpdateInfo;

import okhttp3.RequestBody;

import java.util.Map;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints for account, binding, TV and playlist calls. Paths resolve against the base
 * URL of the Retrofit instance. Every method returns an Observable except sendFeedback, which returns a
 * Call.
 */
public interface AccountService {

    /**
     * The captcha for account deletion arrives as a DeleteAccountCaptchaResponse payload.
     */
    @GET("api/mobile/captcha")
    Observable<BaseMessageResponse<DeleteAccountCaptchaResponse>> getDeleteCaptcha(
        @QueryMap Map<String, String> params);

    /**
     * The Void type argument means only the status part of BaseMessageResponse carries
     * information.
     */
    @GET("api/mobile/send_code_with_captcha")
    Observable<BaseMessageResponse<Void>> getDeleteCode(
        @QueryMap Map<String, String> params);

    /**
     * Takes no parameters; the privacy and user agreement calls both decode an AgreementResponse
     * payload.
     */
    @GET("api/mobile/private_agreement")
    Observable<BaseMessageResponse<AgreementResponse>> getPrivacyAgreement();

    @GET("api/mobile/user_agreement")
    Observable<BaseMessageResponse<AgreementResponse>> getUserAgreement();

    /**
     * Same path, parameters and return type as getVerifyCodeRx below, so both send the same
     * request; only this one is deprecated.
     */
    @Deprecated
    @GET("api/mobile/sendPhoneCode")
    Observable<AccountBaseResponse>
    getVerifyCode(@QueryMap Map<String, String> params);

    @GET("api/mobile/sendPhoneCode")
    Observable<AccountBaseResponse>
    getVerifyCodeRx(@QueryMap Map<String, String> params);

    /**
     * Requests a binding verification code; only the status matters, since the payload is Void.
     */
    @GET("api/mobile/bind/verifyCode")
    Observable<BaseMessageResponse<Void>>
    getBindPhoneVerifyCode(@QueryMap Map<String, String> params);

    /**
     * Returns a LoginEntity, as doLogin and autoLogin do, so a successful bind yields a login
     * result.
     */
    @GET("api/mobile/third/bindPhone")
    Observable<BaseMessageResponse<LoginEntity>>
    bindPhone(@QueryMap Map<String, String> params);

    /**
     * The login map goes entirely into the query string, so every value is visible in the request
     * URL.
     */
    @GET("api/mobile/login/v2_1")
    Observable<BaseMessageResponse<LoginEntity>>
    doLogin(@QueryMap Map<String, String> params);

    /**
     * Sends one code query parameter, which Retrofit URL-encodes: getExchanage("X") requests
     * api/mobile/code/consume?code=X.
     */
    @GET("api/mobile/code/consume")
    Observable<ExchangeResponse> getExchanage(@Query("code")String code);

    @GET("api/mobile/autoLogin")
    Observable<BaseMessageResponse<LoginEntity>>
    autoLogin(@QueryMap Map<String, String> params);

    /**
     * Decodes a UserUpdateInfo payload from the query parameters given.
     */
    @GET("api/mobile/getUserInfo")
    Observable<BaseMessageResponse<UserUpdateInfo>>
    getUserInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/mobile/account_del")
    Observable<BaseMessageResponse<Void>> deleteAccount(@FieldMap Map<String, String> params);

    /**
     * The ResetPasswordReq object goes through the converter as the body. This path and
     * sendPhoneCode lack the api/mobile prefix.
     */
    @POST("account/forgetpwd/reset")
    Observable<BaseMessageResponse<Void>>
    resetPassword(@Body ResetPasswordReq req);

    @GET("account/forgetpwd/sendcode")
    Observable<BaseMessageResponse<Void>>
    sendPhoneCode(@QueryMap Map<String, String> params);

    /**
     * Posts the ModifyTvInfoReq object as the body and decodes a ModifyTvInfoResponse payload.
     */
    @POST("api/mobile/modifyTvInfo")
    Observable<BaseMessageResponse<ModifyTvInfoResponse>>
    modifyTvInfo(@Body ModifyTvInfoReq request);

    @GET("api/mobile/getBindNum")
    Observable<BaseMessageResponse<BindLimitEntity>>
    getAccountBindPhoneNum(@QueryMap Map<String, String> params);

    /**
     * Returns UnbindPhoneResponse directly, not a BaseMessageResponse, so the reply's data field
     * holds a BindPhoneEntity.
     */
    @FormUrlEncoded
    @POST("api/mobile/removeBinded")
    Observable<UnbindPhoneResponse> unbindPhone(@FieldMap Map<String, String> params);

    /**
     * Version configuration is chosen only by the query parameters given.
     */
    @GET("api/mobile/version/get")
    Observable<BaseMessageResponse<GetVersionConfigResponse>>
    getVersionConfig(@QueryMap Map<String, String> params);

    /**
     * TV binding lookup under api/mac rather than api/mobile, decoding a TvBindEntity.
     */
    @GET("api/mac/binded")
    Observable<BaseMessageResponse<TvBindEntity>>
    tvBind(@QueryMap Map<String, String> params);

    /**
     * Registration also returns a LoginEntity, like the login calls.
     */
    @GET("api/mac/register")
    Observable<BaseMessageResponse<LoginEntity>>
    registerRx(@QueryMap Map<String,String> params);

    /**
     * Takes a prebuilt okhttp3 RequestBody that is sent without converter serialisation, so the
     * caller sets its content type and encoding.
     */
    @POST("api/mobile/modifyUserIcon")
    Observable<BaseMessageResponse<UserIcon>>
    modifyUserIcon(@Body RequestBody rb);

    // 歌单查询
    @GET("api/mobile/playList/query")
    Observable<SheetGetResponse> getSheet(@QueryMap Map<String, String> param);

    // 歌单詳情
    @GET("api/mobile/playList/detail/query")
    Observable<SheetDetailResponse> getSheetDetail(@QueryMap Map<String, String> param);

    // 默认歌单查询
    @GET("api/mobile/playList/getPresetData")
    Observable<SheetGetResponse> getDefaultSheet(@QueryMap Map<String, String> param);

    // 歌单创建
    @FormUrlEncoded
    @POST("api/mobile/playList/add")
    Observable<SheetComResponse> createSheet(@FieldMap Map<String, String> param);

    // 歌单删除
    @FormUrlEncoded
    @POST("api/mobile/playList/delete")
    Observable<SheetComResponse> deleteSheet(@FieldMap Map<String, String> param);

    // 歌单编辑
    @FormUrlEncoded
    @POST("api/mobile/playList/update")
    Observable<SheetComResponse> renameSheet(@FieldMap Map<String, String> param);

    // 歌单媒体项添加
    @FormUrlEncoded
    @POST("api/mobile/playList/detail/add")
    Observable<SheetComResponse> addSheetMedia(@FieldMap Map<String, String> param);

    // 歌单媒体项删除
    @FormUrlEncoded
    @POST("api/mobile/playList/detail/delete")
    Observable<SheetComResponse> deleteSheetMedia(@FieldMap Map<String, String> param);

    // 歌单同步到电视
    @FormUrlEncoded
    @POST("api/mobile/playList/toTv")
    Observable<SheetComResponse> syncSheet(@FieldMap Map<String, String> param);

    /**
     * Deprecated TV phone lookup under api/bind, decoding a TvPhoneEntity payload.
     */
    @Deprecated
    @GET("api/bind/tvPhone")
    Observable<BaseMessageResponse<TvPhoneEntity>>
    getTvPhone(@QueryMap Map<String, String> params);


    // feedback
    @FormUrlEncoded
    @POST("config/feedback/v1")
    Call<UserFeedbackResponse> sendFeedback(@FieldMap Map<String, String> params);
}
