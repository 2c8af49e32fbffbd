/*
 * Adds one search keyword, kw, to MessageBaseReq. setKw stores its argument unchanged, and kw
 * stays null until it is set.
 */
package com.obrilor.remotecontrol.api.request;

public class AppSearchReq extends MessageBaseReq {
    public AppSearchReq(String version) {
        super(version);
    }

    private String kw;

    public String getKw() {
        return kw;
    }

    public void setKw(String keyword) {
        this.kw = keyword;
    }

}
