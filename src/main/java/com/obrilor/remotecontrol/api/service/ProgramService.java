/*
 * Declares the Retrofit endpoints for media content: detail, related titles and episodes, block
 * navigation and block lists, topics, search, the home page, recommendations, video playback and
 * play history. Content lookups return Call, which the caller must execute or enqueue. History,
 * home page, recommendation and v4 video methods return RxJava Observables. Each path carries an
 * API version segment and resolves against the Retrofit base URL.
 */
package com.obrilor.remotecontrol.api.service;

import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.DeletePlayRecordResponse;
import com.obrilor.remotecontrol.api.response.GetPlayRecordResponse;
import com.obrilor.remotecontrol.api.response.HomePageProgramResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByIdResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByUrlResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockResponse;
import com.obrilor.remotecontrol.api.response.ProgramRecommendResponse;
import com.obrilor.remotecontrol.api.response.ProgramSpecialResponse;
import com.obrilor.remotecontrol.api.response.TVEpisodeResponse;
import com.obrilor.remotecontrol.api.response.TVHotSearchResponse;
import com.obrilor.remotecontrol.api.response.TVMediaPageResponse;
import com.obrilor.remotecontrol.api.response.TVRelativeMediaResponse;
import com.obrilor.remotecontrol.api.response.TVSearchResponse;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.model.VideoDetail;

import java.util.List;
import java.util.Map;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ProgramService {
    @GET("v2/media/detail")
    Call<TVMediaPageResponse> getMediaPageInfo(@QueryMap Map<String, String> params);

    @GET("v2/media/relate")
    Call<TVRelativeMediaResponse> getRelativeInfo(@QueryMap Map<String, String> params);

    @GET("v2/media/episode")
    Call<TVEpisodeResponse> getEpisodeInfo(@QueryMap Map<String, String> params);

    @GET("v2/block/nav")
    Call<ProgramBlockResponse> getProgramBlockInfos(@QueryMap Map<String, String> params);

    @GET("v2/block/list")
    Call<ProgramBlockListByIdResponse> getProgramBlockItemInfosById(@QueryMap Map<String, String> params);

    @GET
    Call<ProgramBlockListByUrlResponse> getProgramBlockItemInfosByUrl(@Url String url);

    /**
     * The list and pull history calls share GetPlayRecordResponse, so one parser handles both
     * replies.
     */
    @GET("v3/history/list")
    Observable<GetPlayRecordResponse> getPlayRecords(@QueryMap Map<String, String> params);

    @GET("v3/history/pull")
    Observable<GetPlayRecordResponse> getIncrementPlayRecords(@QueryMap Map<String, String> params);

    /**
     * Deletions go out as GET requests, so record identifiers and any other parameters travel in
     * the query string.
     */
    @GET("v3/history/del")
    Observable<DeletePlayRecordResponse> deletePlayRecord(@QueryMap Map<String, String> params);

    @GET("v3/history/delAll")
    Observable<DeletePlayRecordResponse> deleteAllPlayRecords(@QueryMap Map<String, String> params);

    @GET("v2/topic/list")
    Call<ProgramSpecialResponse> getSpecialInfo(@QueryMap Map<String, String> params);

    @GET("v3/search/media")
    Call<TVSearchResponse> getSearchInfos(@QueryMap Map<String, String> params);

    @GET("v2/search/hot")
    Call<TVHotSearchResponse> getHotSearchInfos(@QueryMap Map<String, String> params);

    @GET("v2/index")
    Observable<HomePageProgramResponse> getHomePageInfo(@QueryMap Map<String, String> params);

    /**
     * Only these three methods wrap their payload in BaseMessageResponse; the rest of this
     * interface uses dedicated response classes.
     */
    @GET("v3/user/recommend")
    Observable<BaseMessageResponse<ProgramRecommendResponse>> getRecommend(@QueryMap Map<String, String> params);

    @GET("v4/video/play")
    Observable<BaseMessageResponse<VideoDetail>> getVideoPlayInfo(@QueryMap Map<String, String> params);

    @GET("v4/video/relate")
    Observable<BaseMessageResponse<List<ProgramBlockItemInfo>>> getVideoRelate(@QueryMap Map<String, String> params);
}
