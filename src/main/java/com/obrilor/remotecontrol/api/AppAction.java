/*
 * Network operations of the app, each taking its input and an ActionCallbackListener that receives
 * either the typed response or an error code and message. Favorites, update check, image download,
 * splash and feedback return nothing. Program search, special, block, media, episode and
 * hot-search methods also return a retrofit2 Call, which lets the caller cancel or inspect the
 * request it started.
 */
package com.obrilor.remotecontrol.api;

import com.obrilor.remotecontrol.api.request.AddFavoriteReq;
import com.obrilor.remotecontrol.api.request.CancelFavoriteReq;
import com.obrilor.remotecontrol.api.request.DeleteAllFavoriteReq;
import com.obrilor.remotecontrol.api.request.GetFavoriteListReq;
import com.obrilor.remotecontrol.api.request.ProgramBlockListReq;
import com.obrilor.remotecontrol.api.request.ProgramBlockReq;
import com.obrilor.remotecontrol.api.request.ProgramHotSearchReq;
import com.obrilor.remotecontrol.api.request.ProgramMediaReq;
import com.obrilor.remotecontrol.api.request.ProgramSearchReq;
import com.obrilor.remotecontrol.api.request.ProgramSpecialReq;
import com.obrilor.remotecontrol.api.request.SplashReq;
import com.obrilor.remotecontrol.api.request.UserFeedbackReq;
import com.obrilor.remotecontrol.api.response.GetFavoriteListResponse;
import com.obrilor.remotecontrol.api.response.ModifyFavouriteResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByIdResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByUrlResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockResponse;
import com.obrilor.remotecontrol.api.response.ProgramSpecialResponse;
import com.obrilor.remotecontrol.api.response.SplashResponse;
import com.obrilor.remotecontrol.api.response.TVEpisodeResponse;
import com.obrilor.remotecontrol.api.response.TVHotSearchResponse;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.api.response.TVRelativeMediaResponse;
import com.obrilor.remotecontrol.api.response.TVSearchResponse;
import com.obrilor.remotecontrol.api.response.UpdateResponse;
import com.obrilor.remotecontrol.api.response.UserFeedbackResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface AppAction {

    /**
     * Fetches the favorites list described by the request; the result arrives as
     * GetFavoriteListResponse.
     */
    void getFavoriteList(GetFavoriteListReq getFavoriteListReq, ActionCallbackListener<GetFavoriteListResponse> listener);

    /**
     * Adding, cancelling and deleting all favorites all report through ModifyFavouriteResponse, so
     * one listener type serves every favorite change.
     */
    void addFavorite(AddFavoriteReq addFavoriteReq, ActionCallbackListener<ModifyFavouriteResponse> listener);

    void cancelFavorite(CancelFavoriteReq cancelFavoriteReq, ActionCallbackListener<ModifyFavouriteResponse> listener);

    void deleteAllFavorite(DeleteAllFavoriteReq deleteAllFavoriteReq, ActionCallbackListener<ModifyFavouriteResponse> listener);

    /**
     * Unlike most actions here, the app module and version are passed in directly instead of
     * through a request object.
     */
    void checkUpdate(final String appModule, final String version, final ActionCallbackListener<UpdateResponse> listener);

    /**
     * Takes a complete URL. The result type ResponseBody is handed to the listener as delivered.
     */
    void downloadImage(final String url, final ActionCallbackListener<ResponseBody> listener);

    /**
     * Splash data arrives as SplashResponse through the listener.
     */
    void getSplashPic(SplashReq splashReq, final ActionCallbackListener<SplashResponse> listener);


    /**
     * The raw Call returned here and by the methods below is the handle for the started request;
     * keeping it lets a screen cancel a search it no longer needs.
     */
    Call getSearchInfos(final ProgramSearchReq request, final ActionCallbackListener<TVSearchResponse> listener);

    Call getSpecialInfos(final ProgramSpecialReq request, final ActionCallbackListener<ProgramSpecialResponse> listener);

    Call getProgramBlockInfos(final ProgramBlockReq request, final ActionCallbackListener<ProgramBlockResponse> listener);

    /**
     * Takes a URL string instead of a request object, unlike the by-id variant that uses
     * ProgramBlockListReq; the two report different response types.
     */
    Call getProgramBlockItemInfosByUrl(final String url, final ActionCallbackListener<ProgramBlockListByUrlResponse> listener);

    Call getProgramBlockItemInfosById(final ProgramBlockListReq request, final ActionCallbackListener<ProgramBlockListByIdResponse> listener);

    /**
     * Media page, related media and episode lookups all take a ProgramMediaReq but each delivers
     * its own response type.
     */
    Call getMediaPageInfos(final ProgramMediaReq request, final ActionCallbackListener<TVMediaPageResponse> listener);

    Call getRelativeMediaInfos(final ProgramMediaReq request, final ActionCallbackListener<TVRelativeMediaResponse> listener);

    Call getMediaEpisodeInfos(final ProgramMediaReq request, final ActionCallbackListener<TVEpisodeResponse> listener);

    /**
     * Hot-search results arrive as TVHotSearchResponse; a Call is returned as for the other
     * program queries.
     */
    Call getHotSearchInfos(final ProgramHotSearchReq request, final ActionCallbackListener<TVHotSearchResponse> listener);

    /**
     * Sends user feedback and reports the outcome as UserFeedbackResponse; returns no Call, so the
     * request cannot be cancelled through this method.
     */
    void sendFeedback(UserFeedbackReq userFeedbackReq, ActionCallbackListener<UserFeedbackResponse> actionCallbackListener);
}
