package com.obrilor.remotecontrol.api.request;

/**
 * Program search by keyword; pg is the page, pz the page size.
 */
public class ProgramSearchReq extends ProgramBaseReq {

    private String key;
    private String pg;
    private String pz;

    public ProgramSearchReq(String ve) {
        super(ve);
    }

    public String getKey() {
        return key;
    }

    public String getPg() {
        return pg;
    }

    public String getPz() {
        return pz;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setPz(String pz) {
        this.pz = pz;
    }
}
