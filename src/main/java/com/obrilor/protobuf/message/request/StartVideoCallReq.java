/*
 * Declares no fields of its own, so its JSON holds only the inherited BaseVideoCallMsg fields.
 */
package com.obrilor.protobuf.message.request;

import com.obrilor.protobuf.message.BaseVideoCallMsg;

/**
 * @description 开启视频通话消息体
 */
public class StartVideoCallReq extends BaseVideoCallMsg {

    public StartVideoCallReq() {
    }
}
