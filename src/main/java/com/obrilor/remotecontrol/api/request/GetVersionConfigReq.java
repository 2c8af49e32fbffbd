/*
 * Adds no fields; it only forwards version and cid to AccountBaseReq.
 */
package com.obrilor.remotecontrol.api.request;

public class GetVersionConfigReq extends AccountBaseReq{
    public GetVersionConfigReq(String version, String cid) {
        super(version, cid);
    }
}
