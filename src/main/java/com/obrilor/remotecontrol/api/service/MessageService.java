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

import i.d0;

import java.util.List;
import java.util.Map;

import l.g_2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageService {
    @GET("api/rest/notify/phone/list")
    g_2<BaseMessageResponse<List<MessageInfo>>> getMessageList(@QueryMap Map<String, String> params);

    /**
     * A Void payload means callers can only inspect the response envelope; no data comes back.
     */
    @POST("api/rest/notify/phone/mark")
    g_2<BaseMessageResponse<Void>> readMessage(@Body ReadMessageReq req);

    @POST("api/rest/notify/phone/markAll")
    g_2<BaseMessageResponse<Void>> readAllMessage(@Body MessageBaseReq req);

    @POST("api/rest/notify/phone/delete")
    g_2<BaseMessageResponse<Void>> deleteMessage(@Body DeleteMessageReq req);

    @POST("api/rest/notify/phone/deleteAll")
    g_2<BaseMessageResponse<Void>> deleteAllMessage(@Body MessageBaseReq req);

    @POST("api/rest/calendar/phone/add")
    g_2<BaseMessageResponse<Void>> addAnniversary(@Body d0 requestBody);

    @POST("api/rest/calendar/phone/update")
    g_2<BaseMessageResponse<Void>> updateAnniversary(@Body d0 requestBody);

    @POST("api/rest/calendar/phone/remove")
    g_2<BaseMessageResponse<Void>> deleteAnniversary(@Body d0 requestBody);

    @GET("api/rest/calendar/phone/query")
    g_2<AnniversaryGetResponse> getAnniversaries(@QueryMap Map<String, String> params);

    @GET("api/rest/children/list")
    g_2<BaseMessageResponse<ChildInfoEntity>> getChildInfo(@QueryMap Map<String, String> params);

    @POST("api/rest/children/update")
    g_2<BaseMessageResponse<Void>> modifyChildInfo(@Body ModifyChildReq body);

    @POST("api/rest/children/phone/unlock")
    g_2<BaseMessageResponse<Void>> childrenUnlock(@Body ChildrenUnlockReq body);

    /**
     * The favorites group returns plain Call objects. Nothing is sent until execute or enqueue is
     * called, and a Call runs only once, so a retry needs clone(). The Object values in this map
     * are sent in their string form.
     */
    @GET("api/mobile/favorites/download")
    Call<GetFavoriteListResponse> getFavoriteList(@QueryMap Map<String, Object> params);

    /**
     * cancel and cancelAll change state but use GET, so all their parameters travel in the URL.
     */
    @GET("api/mobile/favorites/cancel")
    Call<ModifyFavouriteResponse> cancelFavorite(@QueryMap Map<String, String> params);

    @GET("api/mobile/favorites/cancelAll")
    Call<ModifyFavouriteResponse> cancelAllFavorite(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/mobile/favorites/upload")
    Call<ModifyFavouriteResponse> addFavorite(@FieldMap Map<String, String> params);

    @POST("api/rest/vod/phone/add")
    g_2<BaseMessageResponse<Void>> postVod(@Body AddVodReq body);

    @GET("api/rest/vod/phone/get")
    g_2<BaseMessageResponse<VodListEntity>> getVodList(@QueryMap Map<String, String> params);

    @POST("api/rest/vod/phone/delete")
    g_2<BaseMessageResponse<Void>> vodDelete(@Body DeleteVodReq body);

    @POST("api/rest/vod/phone/deleteAll")
    g_2<BaseMessageResponse<Void>> vodDeleteAll(@Body VodDeleteAllReq body);

    @POST("api/rest/message/phone/upload-file")
    g_2<BaseMessageResponse<UploadImgResponse>> uploadImage(@Body d0 body);

    @POST("api/rest/video/phone/upload")
    g_2<BaseMessageResponse<UploadVideoEntity>> uploadVideo(@Body d0 body);

    @POST("api/rest/video/phone/send")
    g_2<BaseMessageResponse<Void>> uploadVideoInfo(@Body UploadVideoInfoReq body);

    @POST("api/rest/message/phone/upload")
    g_2<BaseMessageResponse<PostImageInfoEntity>> sendCardInfo(@Body SendCardRequest body);

    @GET("api/rest/version/phone/get")
    g_2<BaseMessageResponse<GetVersionConfigResponse>> getVersionConfig(@QueryMap Map<String, String> params);

    @POST("api/rest/device/phone/addDevice")
    g_2<BaseMessageResponse<Void>> addUserDevice(@Body AddUserDeviceReq body);

    @POST("api/rest/device/phone/deleteDevice")
    g_2<BaseMessageResponse<Void>> deleteUserDevice(@Body DeleteUserDeviceReq body);

    @POST("api/rest/screen/phone/uploadPic")
    g_2<BaseMessageResponse<Void>> uploadScreenSaver(@Body d0 requestBody);

    @POST("api/rest/boot/phone/uploadPic")
    g_2<BaseMessageResponse<Void>> uploadPic(@Body d0 requestBody);

    @POST("api/rest/boot/phone/previewPic")
    g_2<BaseMessageResponse<PreviewPic>> getPreviewPic(@Body d0 requestBody);

    @POST("api/rest/boot/phone/clearPic")
    g_2<BaseMessageResponse<Void>> clearBootPic(@Body d0 requestBody);
}
