package com.obrilor.protobuf.message.request;

import com.obrilor.protobuf.message.BaseVideoCallMsg;

import java.util.List;

/**
 * @description Hang-up of a video call (10400003), sent to the phone and to "<mac>_<tvId>"
 */
public class CancelVideoCallReq extends BaseVideoCallMsg {
    private List<String> targets;

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }
}
