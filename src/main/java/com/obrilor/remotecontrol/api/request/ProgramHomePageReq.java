/*
 * Adds nothing to ProgramBaseReq; it only passes ve to that constructor.
 */
package com.obrilor.remotecontrol.api.request;

public class ProgramHomePageReq extends ProgramBaseReq {


    public ProgramHomePageReq(String ve) {
        super(ve);
    }
}
