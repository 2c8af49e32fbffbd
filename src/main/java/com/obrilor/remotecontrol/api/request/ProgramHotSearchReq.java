/*
 * Adds one String field, by, to ProgramBaseReq. It stays null until setBy is called.
 */
package com.obrilor.remotecontrol.api.request;

public class ProgramHotSearchReq extends ProgramBaseReq {
    private String by;

    public ProgramHotSearchReq(String ve) {
        super(ve);
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }
}
