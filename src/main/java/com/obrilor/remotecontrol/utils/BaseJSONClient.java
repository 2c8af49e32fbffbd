/*
 * Decodes response bytes as UTF-8 text into a fastjson JSONObject for BaseHttpClient; subclasses
 * still supply the URL, parameters and result extraction.
 */
package com.obrilor.remotecontrol.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.obrilor.remotecontrol.util.DebugLog;

public abstract class BaseJSONClient extends BaseHttpClient {
	
	private static final String ENCODING = "utf8";
	

	public BaseJSONClient(Context context) {
		super(context);
	}

	@Override
	public JSONObject parseResponse(byte[] bflist) {
		DebugLog.debugLog("parseResponse");
		JSONObject resultObject = null;
		try {
			// Any decode or parse error is swallowed and null is returned, which the base class
			// turns into its parse-failure message.
			resultObject = JSON.parseObject(new String(bflist, ENCODING));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultObject;
	}

}
