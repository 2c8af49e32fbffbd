/*
 * Base class for GET requests whose URL, parameters, parsing and result extraction come from
 * subclasses. fetchDataAndDo may show a non-cancelable progress dialog. On a cached thread pool it
 * then calls collectParameters, getHttpResponseContent and parseResponse. Back on the main thread
 * it dismisses the dialog, passes the parsed object through getResult and reports to DoAfter.
 * Failures travel through the errorMsg and error fields, which the background step resets and then
 * copies into the task.
 */
package com.obrilor.remotecontrol.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obrilor.remotecontrol.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseHttpClient {

	private String TAG = "BaseHttpClient";
	private Context context;
	private ExecutorService mExecutor = Executors.newCachedThreadPool();
	ProgressDialog loadingDialog;
	/**
	 * Last failure message and exception, written on pool threads and shared by every request made
	 * through this instance.
	 */
	String errorMsg;
	Exception error;
	
	private static final String URL_ENCODING = "utf8";
	
	public BaseHttpClient(Context context){
		this.context = context;
	}

	/**
	 * 收集请求参数
	 * 
	 * @param object 请求封装类
	 */
	public abstract Map collectParameters(Object object);

	/**
	 * 获取处理的请求连接
	 */
	public abstract String getUrl();

	/**
	 * 解析请求响应内容
	 */
	public abstract Object parseResponse(byte[] bfRequest);

	/**
	 * 获取请求处理结果
	 */
	public abstract Object getResult(Object response);
	
	/**
	 * 获取失败后的消息提示
	 */
	public abstract String getFailedMessage();
	
	/**
	 * 获取加载中提示信息
	 */
	public abstract String getLoadingMessage();
	
	
	final byte[] getHttpResponseContent(String hostUrl, Map params, DoAfter doAfter) {
		InputStream input = null;
		HttpURLConnection connection = null;
		byte[] bfRequest = null;
		errorMsg = null;
		error = null;
		String hosts = getConnectHosts(context);
		try {
			StringBuffer requestUrl = new StringBuffer(hostUrl);
			if (!hostUrl.endsWith("?")) {
				requestUrl.append("?");
			}
			if (params != null) {
				Set<?> entrys = params.entrySet();
				Iterator<?> iter = entrys.iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					requestUrl.append((String) entry.getKey());
					requestUrl.append("=");
					String strValue = (String) entry.getValue();
					strValue = strValue != null ? strValue : "";
					try {
						strValue = URLEncoder.encode(strValue, URL_ENCODING);
						requestUrl.append(strValue);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					requestUrl.append("&");
				}
			}
			// 去掉末尾多余的 "&" 或 "?"
			requestUrl.setLength(requestUrl.length() - 1);
			String current_host_url = requestUrl.toString();
			try {
				DebugLog.debugLog(hosts);
				// 替换URL中的主机占位符
				DebugLog.debugLog(current_host_url.replace("%HOSTURL%", hosts));
				URL url = new URL(current_host_url.replace("%HOSTURL%", hosts));
				connection = (HttpURLConnection) url.openConnection();
				// Reads time out after 10 seconds and connecting after 30; a timeout lands in the
				// catch below and records errorMsg and error.
				connection.setReadTimeout(10000);
				connection.setConnectTimeout(30000);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.connect();
				int responseCode = connection.getResponseCode();
				Log.d(TAG, "The responseCode is: " + responseCode);
				// Any status other than 200 leaves the result null with no error recorded, so the
				// caller reports a failure with a null message and exception.
				if (responseCode == 200) {
					input = connection.getInputStream();
					if (input != null) {
						requestUrl.setLength(0);
						ByteArrayOutputStream bao = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len = -1;
						// Copies the body in 1 KB chunks until read returns -1 or 0.
						while ((len = input.read(buffer)) > 0) {
							bao.write(buffer, 0, len);
						}
						bfRequest = bao.toByteArray();
					} else {
						// 没有取得响应流
						return null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = "error when getHttpResponseContent";
				error = e;
			}
		} finally {
			// The finally block also runs on the early null return, so the stream and connection
			// are released on every path.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e(TAG, "input stream close error");
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bfRequest;
	}
	
	public static String getConnectHosts(Context context){
		return "api.example";
	}
	
	public void fetchDataAndDo(final Object request, final DoAfter doAfter, final boolean bProgress){
		// The local reference lets onPostExecute dismiss the dialog made for this call, even if a
		// later call reassigns loadingDialog.
		final ProgressDialog dialog = bProgress ? new ProgressDialog(context) : null;
        
		if(bProgress){
            loadingDialog = dialog;
    		loadingDialog.setCancelable(false);
    		loadingDialog.setMessage(getLoadingMessage());
            try {
            	// The dialog is shown only for an Activity that is not finishing; a non-Activity
            	// context throws ClassCastException, which is caught, and the request proceeds
            	// without a visible dialog.
            	Activity current = (Activity)context;
			    if (current != null && !current.isFinishing() && !loadingDialog.isShowing()) {
				    loadingDialog.show();
			    }
            } catch (Exception e) {
			    e.printStackTrace();
		    }
		}
		
		DebugLog.debugLog("start async task");
		new AsyncTask<String, Void, Object>() {

			String taskErrorMsg;
			Exception taskError;

			@Override
			protected Object doInBackground(String... params) {
				Object resObject = null;
				// Runs on a pool thread, so network access and parsing stay off the main thread.
				Map map = collectParameters(request);
				byte[] bflist = getHttpResponseContent(getUrl(), map, doAfter);
				if (bflist != null) {
					Object response = parseResponse(bflist);
					if(response == null){
						// A parse failure records only a message and clears error to null.
						errorMsg = "failed to parse response to:";
						error = null;
					}else{
						resObject = response;
					}
				}
				// Copying into task fields lets onPostExecute report this request's error even if
				// another request later overwrites the shared fields.
				taskErrorMsg = errorMsg;
				taskError = error;
				return resObject;
			}

			@Override
			protected void onPostExecute(Object jsonobject) {
				if(bProgress){
					try {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
						DebugLog.errorLog("cannot close dialog due to: "+e);
					}
				}
				DebugLog.debugLog("json result "+jsonobject);

				// With no parsed response, the copied error is reported; a null from getResult
				// gives a fixed invalid-data message; otherwise the result is delivered.
				if (jsonobject != null) {
					Object resultObject = getResult(jsonobject);
					if(resultObject == null){
						doAfter.afterFailed("data is invalidate", null);
					}else{
						doAfter.afterSuccess(resultObject);
					}
				} else {
					doAfter.afterFailed(taskErrorMsg, taskError);
				}
			}
		}.executeOnExecutor(mExecutor, "");

	}
	
}
