/*
 * Adds no fields, so Gson reads and writes only the inherited BaseVideoCallMsg fields.
 */
package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseVideoCallMsg;

/**
 * @description 取消视频通话消息体
 */
public class CancelVideoCallResponse extends BaseVideoCallMsg {
    public CancelVideoCallResponse() {
    }
}
