package com.obrilor.remotecontrol.api.request;

/**
 * Request body of the app-market detail call; it carries the common fields only.
 */
public class AppDetailReq extends MessageBaseReq {

    public AppDetailReq(String version) {
        super(version);
    }
}
