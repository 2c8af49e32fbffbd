package com.obrilor.protobuf.message.request;

import com.obrilor.protobuf.message.BaseVideoCallMsg;

/**
 * @description Answer to an incoming video call (10400002): accepted or rejected
 */
public class AckVideoCallReq extends BaseVideoCallMsg {
    private boolean agree;

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
