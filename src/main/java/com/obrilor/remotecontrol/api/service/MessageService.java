/*
 * Declares the Retrofit endpoints the phone client uses against the REST backend. They cover
 * notifications, calendar anniversaries, child info and unlock, favorites, video-on-demand
 * entries, image and video uploads, version config, device binding, and screen-saver and boot
 * pictures. Most methods return an RxJava 1 Observable that sends its request when subscribed,
 * which needs an RxJava call adapter on the Retrofit instance; the favorites group returns Call
 * instead. Replies mostly come wrapped in BaseMessageResponse, where a Void payload means only the
 * envelope is read. Paths are relative, so they resolve against the base URL the Retrofit instance
 * was built with.
 */
package com.obrilor.remotecontrol.api.service;

import com.obrilor.remotecontrol.api.request.AddUserDeviceReq;
import com.obrilor.remotecontrol.api.request.AddVodReq;
import com.obrilor.remotecontrol.api.request.ChildrenUnlockReq;
import com.obrilor.remotecontrol.api.request.DeleteMessageReq;
import com.obrilor.remotecontrol.api.request.DeleteUserDeviceReq;
import com.obrilor.remotecontrol.api.request.DeleteVodReq;
import com.obrilor.remotecontrol.api.request.MessageBaseReq;
import com.obrilor.remotecontrol.api.request.ModifyChildReq;
import com.obrilor.remotecontrol.api.request.ReadMessageReq;
import com.obrilor.remotecontrol.api.request.SendCardRequest;
import com.obrilor.remotecontrol.api.request.UploadVideoInfoReq;
import com.obrilor.remotecontrol.api.request.VodDeleteAllReq;
import com.obrilor.remotecontrol.api.response.AnniversaryGetResponse;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.GetFavoriteListResponse;
import com.obrilor.remotecontrol.api.response.GetVersionConfigResponse;
import com.obrilor.remotecontrol.api.response.ModifyFavouriteResponse;
import com.obrilor.remotecontrol.api.response.PostImageInfoEntity;
import com.obrilor.remotecontrol.api.response.PreviewPic;
import com.obrilor.remotecontrol.api.response.UploadImgResponse;
import com.obrilor.remotecontrol.api.response.VodListEntity;
import com.obrilor.remotecontrol.model.ChildInfoEntity;
import com.obrilor.remotecontrol.model.MessageInfo;
import com.obrilor.remotecontrol.model.UploadVideoEntity;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageService {
    /**
     * Each map entry becomes one query parameter, so callers put every filter, paging value or
     * identifier into params; an empty map requests the bare path.
     */
    @GET("api/rest/notify/phone/list")
    Observable<BaseMessageResponse<List<MessageInfo>>> getMessageList(@QueryMap Map<String, String> params);

    /**
     * Typed request objects such as ReadMessageReq are serialized by the Retrofit converter into
     * the POST body, unlike the calendar calls below, which take a prebuilt RequestBody.
     */
    @POST("api/rest/notify/phone/mark")
    Observable<BaseMessageResponse<Void>> readMessage(@Body ReadMessageReq req);

    @POST("api/rest/notify/phone/markAll")
    Observable<BaseMessageResponse<Void>> readAllMessage(@Body MessageBaseReq req);

    @POST("api/rest/notify/phone/delete")
    Observable<BaseMessageResponse<Void>> deleteMessage(@Body DeleteMessageReq req);

    @POST("api/rest/notify/phone/deleteAll")
    Observable<BaseMessageResponse<Void>> deleteAllMessage(@Body MessageBaseReq req);

    /**
     * A raw okhttp RequestBody bypasses the converter, so the caller sets both the content and its
     * media type; add, update and remove all follow this pattern.
     */
    @POST("api/rest/calendar/phone/add")
    Observable<BaseMessageResponse<Void>> addAnniversary(@Body RequestBody requestBody);

    @POST("api/rest/calendar/phone/update")
    Observable<BaseMessageResponse<Void>> updateAnniversary(@Body RequestBody requestBody);

    @POST("api/rest/calendar/phone/remove")
    Observable<BaseMessageResponse<Void>> deleteAnniversary(@Body RequestBody requestBody);

    /**
     * Unlike the other calendar calls, this reply is not wrapped in BaseMessageResponse, so its
     * status fields are read from AnniversaryGetResponse directly.
     */
    @GET("api/rest/calendar/phone/query")
    Observable<AnniversaryGetResponse> getAnniversaries(@QueryMap Map<String, String> params);

    @GET("api/rest/children/list")
    Observable<BaseMessageResponse<ChildInfoEntity>> getChildInfo(@QueryMap Map<String, String> params);

    @POST("api/rest/children/update")
    Observable<BaseMessageResponse<Void>> modifyChildInfo(@Body ModifyChildReq body);

    @POST("api/rest/children/phone/unlock")
    Observable<BaseMessageResponse<Void>> childrenUnlock(@Body ChildrenUnlockReq body);

    /**
     * The favorites group returns plain Call objects. Nothing is sent until execute or enqueue is
     * called, and a Call runs only once, so a retry needs clone().
     */
    @GET("api/mobile/favorites/download")
    Call<GetFavoriteListResponse> getFavoriteList(@QueryMap Map<String, String> params);

    @GET("api/mobile/favorites/cancel")
    Call<ModifyFavouriteResponse> cancelFavorite(@QueryMap Map<String, String> params);

    @GET("api/mobile/favorites/cancelAll")
    Call<ModifyFavouriteResponse> cancelAllFavorite(@QueryMap Map<String, String> params);

    /**
     * FormUrlEncoded is required for FieldMap, and params go out as an
     * application/x-www-form-urlencoded body. The other favorites calls, including the cancelling
     * ones, send theirs as GET query strings.
     */
    @FormUrlEncoded
    @POST("api/mobile/favorites/upload")
    Call<ModifyFavouriteResponse> addFavorite(@FieldMap Map<String, String> params);

    @POST("api/rest/vod/phone/add")
    Observable<BaseMessageResponse<Void>> postVod(@Body AddVodReq body);

    @GET("api/rest/vod/phone/get")
    Observable<BaseMessageResponse<VodListEntity>> getVodList(@QueryMap Map<String, String> params);

    @POST("api/rest/vod/phone/delete")
    Observable<BaseMessageResponse<Void>> vodDelete(@Body DeleteVodReq body);

    @POST("api/rest/vod/phone/deleteAll")
    Observable<BaseMessageResponse<Void>> vodDeleteAll(@Body VodDeleteAllReq body);

    /**
     * The upload methods take a caller-built RequestBody, so the body layout and media type are
     * decided by the caller, not here.
     */
    @POST("api/rest/message/phone/upload-file")
    Observable<BaseMessageResponse<UploadImgResponse>> uploadImage(@Body RequestBody body);

    @POST("api/rest/video/phone/upload")
    Observable<BaseMessageResponse<UploadVideoEntity>> uploadVideo(@Body RequestBody body);

    @POST("api/rest/video/phone/send")
    Observable<BaseMessageResponse<Void>> uploadVideoInfo(@Body UploadVideoInfoReq body);

    @POST("api/rest/message/phone/upload")
    Observable<BaseMessageResponse<PostImageInfoEntity>> sendCardInfo(@Body SendCardRequest body);

    @GET("api/rest/version/phone/get")
    Observable<BaseMessageResponse<GetVersionConfigResponse>> getVersionConfig(@QueryMap Map<String, String> params);

    @POST("api/rest/device/phone/addDevice")
    Observable<BaseMessageResponse<Void>> addUserDevice(@Body AddUserDeviceReq body);

    @POST("api/rest/device/phone/deleteDevice")
    Observable<BaseMessageResponse<Void>> deleteUserDevice(@Body DeleteUserDeviceReq body);

    @POST("api/rest/screen/phone/uploadPic")
    Observable<BaseMessageResponse<Void>> uploadScreenSaver(@Body RequestBody requestBody);

    @POST("api/rest/boot/phone/uploadPic")
    Observable<BaseMessageResponse<Void>> uploadPic(@Body RequestBody requestBody);

    /**
     * Although it fetches a preview, this is a POST with a body, so its parameters travel in
     * requestBody rather than in a query string.
     */
    @POST("api/rest/boot/phone/previewPic")
    Observable<BaseMessageResponse<PreviewPic>> getPreviewPic(@Body RequestBody requestBody);

    @POST("api/rest/boot/phone/clearPic")
    Observable<BaseMessageResponse<Void>> clearBootPic(@Body RequestBody requestBody);
}
