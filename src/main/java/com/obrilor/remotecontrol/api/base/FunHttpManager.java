/*
 * A singleton wrapper around one shared asynchronous HTTP client that sends requests built from
 * request objects and hands the results to a ResponseCallback. post sends the request's JSON as
 * the body, get sends its map as query parameters, and filePost sends a multipart form with an
 * image. Every response handler funnels into doSuccess, which parses the body into the given
 * response class and calls onSuccess, or into doFailure, which attempts the same parse and calls
 * onError. initClient sets the timeout on the shared client, so it must run before any request
 * that relies on that timeout.
 */
package com.obrilor.remotecontrol.api.base;

import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.callback.ResponseCallback;
import com.obrilor.remotecontrol.api.request.BaseRequest;
import com.obrilor.remotecontrol.api.request.UploadImgReq;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.utils.DebugLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * http请求管理类;
 * 
 */
public enum FunHttpManager {
	INSTANCE;

	/**
	 * The client is static and shared by every caller, so the timeout set in initClient applies to
	 * all three request kinds.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();;

	/**
	 * 60 * 1000 milliseconds, that is 60 seconds, which is passed to the client's setTimeout.
	 */
	private static final int CONNECT_TIMEOUT = 60 * 1000;

	/**
	 * 初始化client
	 */
	public void initClient() {
		httpClient.setTimeout(CONNECT_TIMEOUT);
	}

	/**
	 * post带json请求接口
	 */
	public void post(BaseRequest req,
			final Class responseClass,
			final ResponseCallback callback) {
		if (req == null) {
			DebugLog.e("request is null");
		}

		DebugLog.d("req.toMap() = " + req.toMap());
		String jsonStr = req.toJson();
		DebugLog.d("jsonStr:" + jsonStr);
		StringEntity jsonEntity = null;
		try {
			jsonEntity = new StringEntity(jsonStr,
					"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = req.resourceName();
		if (TextUtils.isEmpty(url)) {
			DebugLog.e("url is null");
		}

		// Posts with the application context and an explicit application/json content type. The
		// client runs the request asynchronously and later calls back on the handler.
		httpClient.post(FunApplication.getInstance(), url,
				jsonEntity, "application/json",
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String responseString) {

						doSuccess(responseString, responseClass,
								callback, arg1);

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {

						doFailure(arg2, responseClass, callback, arg3);
					}

				});
	}

	/**
	 * get接口请求
	 */
	public void get(BaseRequest req, final Class responseClass,
			final ResponseCallback callback) {
		if (req == null) {
			DebugLog.d("request is null");
		}

		// A null map still yields an empty RequestParams, so the request is sent with no query
		// parameters.
		HashMap<String, Object> map = req.toMap();
		RequestParams params = null;
		if (map == null) {
			DebugLog.d("map is null");
			params = new RequestParams();
		} else {
			params = new RequestParams(map);
		}
		DebugLog.d("map = " + map);
		DebugLog.d("params = " + params.toString());

		String url = req.resourceName();
		if (TextUtils.isEmpty(url)) {
			DebugLog.e("url is null");
		}
		
		httpClient.get(url,
				params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String responseString) {

						doSuccess(responseString, responseClass,
								callback, arg1);

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {

						doFailure(arg2, responseClass, callback, arg3);
					}

					// Only get forwards onFinish to the callback, so callers of post and filePost
					// receive onSuccess or onError but no onFinish.
					@Override
					public void onFinish() {
						super.onFinish();
						if (callback != null) {
							callback.onFinish();
						}
					}

					// The byte-array failure overload is overridden as well. It turns a null body
					// into an empty string and then takes the same doFailure path as the string
					// overload.
					@Override
					public void onFailure(int statusCode,
							Header[] headers,
							byte[] responseBytes, Throwable error) {
						doFailure(
								responseBytes == null ? "" : new String(responseBytes),
										responseClass, callback, error);
					}

				});
	}

	/**
	 * 功能描述：上传图片文件;
	 * @param req 请求参数;
	 * @param responseClass 返回响应的类;
	 * @param callback 接口响应回调方法;
	 */
	public void filePost(UploadImgReq req,
			final Class responseClass,
			final ResponseCallback callback) {
		// Multipart form: the signing fields are sent as plain parts and the image as the "img"
		// file part. If the file cannot be found, the request is not sent and the callback gets onError.
		RequestParams params = new RequestParams();
		params.put("platform", req.getPlatform());
		params.put("version", req.getVersion());
		params.put("sid", req.getSid());
		params.put("phone", req.getPhone());
		params.put("currtime", req.getCurrtime());
		params.put("sign", req.getSign());
		try {
			params.put("img", req.getImg());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onError(null);
			}
			return;
		}

		String url = req.resourceName();
		if (TextUtils.isEmpty(url)) {
			DebugLog.e("url is null");
		}
		// Unlike post, this call passes no context. Because the params hold a file, the client
		// builds a multipart body.
		httpClient.post(url,
				params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String responseString) {

						doSuccess(responseString, responseClass,
								callback, arg1);

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {

						doFailure(arg2, responseClass, callback, arg3);
					}
				});
	}

	/**
	 * http请求的成功操作;
	 * @param responseString 服务器返回的json字符串;
	 * @param responseClass 返回响应的类;
	 * @param callback 接口响应回调方法;
	 * @param arg1 响应头;
	 */
	final void doSuccess(String responseString,
			final Class responseClass, ResponseCallback callback,
			Header[] arg1) {
		// An empty body is only logged, and parsing still proceeds. Any exception from
		// getResponseInfo, or from the callback's onSuccess, is turned into onError(null).
		if (!TextUtils.isEmpty(responseString)) {
			DebugLog.d(responseString);
		} else {
			DebugLog.e("responseString is null");
		}
		try {
			BaseResponseInfo res = BaseResponseInfo
					.getResponseInfo(responseString,
							responseClass);
			if (callback != null) {
				callback.onSuccess(res);
			}

		} catch (Exception e) {
			if (callback != null) {
				callback.onError(null);
			}
			DebugLog.e(e.getMessage());
		}
	}

	/**
	 * http请求的失败操作;
	 * @param errorRsp 服务器返回的json网络请求失败的字符串;
	 * @param responseClass 返回响应的类;
	 * @param callback 接口响应回调方法;
	 * @param error 请求失败的异常;
	 */
	final void doFailure(String errorRsp, Class responseClass,
			ResponseCallback callback,
			Throwable error) {
		// res starts as null, so if parsing the error body throws, the catch reports onError with
		// null. If parsing succeeds, the parsed object is passed to onError instead.
		BaseResponseInfo res = null;
		try {
			DebugLog.e("doFailure ："
					+ "responseString = "+errorRsp);
			res = BaseResponseInfo.getResponseInfo(
					errorRsp, responseClass);
			if (callback != null) {
				callback.onError(res);
			}
		}
		catch (Exception e) {
			if (callback != null) {
				callback.onError(res);
			}
			DebugLog.e(e.getMessage());
		}
	}

}
