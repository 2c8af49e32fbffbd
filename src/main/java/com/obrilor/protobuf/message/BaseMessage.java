package com.obrilor.protobuf.message;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * @description 消息基类
 */
public  class BaseMessage implements Serializable {

    /**
     * Serializes this object, including subclass fields, through Gson; a new Gson
     * is created on every call.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Returns null without parsing when json is null or empty or clazz is null. Anything thrown
     * while parsing goes to the caller.
     */
    public static BaseMessage fromJson(String json, Class<? extends BaseMessage> clazz) throws Exception {
        BaseMessage result = null;
        if (!TextUtils.isEmpty(json) && clazz != null) {
            result = new Gson().fromJson(json, clazz);
        }
        return result;
    }

}
