/*
 * Adds no fields; it forwards version and cid to AccountBaseReq.
 */
package com.obrilor.remotecontrol.api.request;

public class SheetGetReq extends AccountBaseReq{
    public SheetGetReq(String version, String cid) {
        super(version, cid);
    }
}
