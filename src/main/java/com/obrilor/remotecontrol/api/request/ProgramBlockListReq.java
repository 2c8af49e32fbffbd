/*
 * Adds pg, pz and block_id as Strings to ProgramBaseReq, so it also carries the ve, cl and
 * clientId set by that constructor.
 */
package com.obrilor.remotecontrol.api.request;

public class ProgramBlockListReq extends ProgramBaseReq {

    public ProgramBlockListReq(String ve) {
        super(ve);
    }

    /**
     * pg and pz are stored as given; nothing here parses or bounds them.
     */
    private String pg;
    private String pz;
    private String block_id;

    public String getBlock_id() {
        return block_id;
    }

    public String getPg() {
        return pg;
    }

    public String getPz() {
        return pz;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setPz(String pz) {
        this.pz = pz;
    }
}
