/*
 * Declares nothing of its own, so its JSON carries only the inherited BaseVideoCallMsg fields.
 */
package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseVideoCallMsg;

/**
 * @description 通知视频通话消息体
 */
public class NotifyVideoCallResponse extends BaseVideoCallMsg {
    public NotifyVideoCallResponse() {
    }
}
