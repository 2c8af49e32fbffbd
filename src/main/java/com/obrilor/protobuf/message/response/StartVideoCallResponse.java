package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseVideoCallMsg;

/**
 * @description Answer to a video call request (12300001): whether the TV agreed, and the room to join
 */
public class StartVideoCallResponse extends BaseVideoCallMsg {
    private boolean agree;
    private String roomId;
    private String url;

    public boolean isAgree() {
        return agree;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUrl() {
        return url;
    }
}
