/*
 * Adds two online flags to the shared video-call fields. Both are primitive booleans, so a JSON
 * body lacking macAlive or phoneAlive decodes them as false, which cannot be told apart from an
 * explicit false.
 */
package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseVideoCallMsg;

/**
 * @description 检测是否在线消息体
 */
public class NotifyIfOnlineResponse extends BaseVideoCallMsg {
    private boolean macAlive;//电视是否在线
    private boolean phoneAlive;//手机是否在线

    public boolean isMacAlive() {
        return macAlive;
    }

    public boolean isPhoneAlive() {
        return phoneAlive;
    }

    public void setMacAlive(boolean macAlive) {
        this.macAlive = macAlive;
    }

    public void setPhoneAlive(boolean phoneAlive) {
        this.phoneAlive = phoneAlive;
    }
}
