package com.obrilor.remotecontrol.api.request;

/**
 * One page of a topic (special) list.
 */
public class ProgramSpecialReq extends ProgramBaseReq {

    private String id;
    private String type;
    private String pg;
    private String pz;

    public ProgramSpecialReq(String ve) {
        super(ve);
    }

    public String getId() {
        return id;
    }

    public String getPg() {
        return pg;
    }

    public String getPz() {
        return pz;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setPz(String pz) {
        this.pz = pz;
    }

    public void setType(String type) {
        this.type = type;
    }
}
