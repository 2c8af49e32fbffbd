package com.obrilor.protobuf.message;

import android.text.TextUtils;

import c.c.c.f_2;

import java.io.Serializable;

/**
 * @description 消息基类
 */
public  class BaseMessage implements Serializable {

    /**
     * Serializes this object, including subclass fields, through the f_2 instance; a new instance
     * is created on every call.
     */
    public String toJson() {
        return new f_2().z(this);
    }

    /**
     * Returns null without parsing when json is null or empty or clazz is null. Anything thrown
     * while parsing goes to the caller.
     */
    public static BaseMessage fromJson(String json, Class<? extends BaseMessage> clazz) throws Exception {
        BaseMessage result = null;
        if (!TextUtils.isEmpty(json) && clazz != null) {
            result = new f_2().n(json, clazz);
        }
        return result;
    }

}
