package com.obrilor.protobuf.message.request;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description Register body (10000001): the user name, or the user id when there is none
 */
public class RegisterReq extends BaseMessage {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
