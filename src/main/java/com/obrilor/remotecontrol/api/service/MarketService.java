/*
 * App market search and detail endpoints. Both POST a request object as the body and return
 * BaseMessageResponse, holding a list of AppBrief for search and a single AppBrief for detail.
 */
package com.obrilor.remotecontrol.api.service;

import com.obrilor.remotecontrol.api.request.AppDetailReq;
import com.obrilor.remotecontrol.api.request.AppSearchReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.model.AppBrief;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MarketService {

    @POST("search/api/tomato/v3")
    Observable<BaseMessageResponse<List<AppBrief>>>  getSearchResult(@Body AppSearchReq request);

    // 应用详情
    @POST("appinfo/api/tomato/v3")
    Observable<BaseMessageResponse<AppBrief>> getAppDetail(@Body AppDetailReq request);
}
