/*
 * Adds only block_id to ProgramBaseReq, inheriting the cl and clientId defaults of "1" set there.
 */
package com.obrilor.remotecontrol.api.request;

public class ProgramBlockReq extends ProgramBaseReq {

    public ProgramBlockReq(String ve) {
        super(ve);
    }

    private String block_id;

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }
}
