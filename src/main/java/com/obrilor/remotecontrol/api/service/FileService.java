/*
 * Fetches the raw body at any URL as a ResponseBody, which the caller must read and close.
 */
package com.obrilor.remotecontrol.api.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FileService {

    @GET
    Call<ResponseBody> getImage(@Url String url);
}
