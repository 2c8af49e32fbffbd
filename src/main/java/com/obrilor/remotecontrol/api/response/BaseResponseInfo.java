/*
 * Base type for Serializable response beans, with a static helper that turns a JSON string into a
 * chosen subclass.
 */
package com.obrilor.remotecontrol.api.response;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseResponseInfo implements Serializable {
    private static final long serialVersionUID = 8654957299118342496L;

    public static BaseResponseInfo getResponseInfo(String data, Class<? extends BaseResponseInfo> clazz) {
        // Null or empty input returns null without reaching Gson; otherwise a new Gson builds
        // clazz, and malformed JSON throws JsonSyntaxException.
        if(TextUtils.isEmpty(data)) {
            return null;
        }

        Gson parser = new Gson();
        return parser.fromJson(data, clazz);
    }
}
