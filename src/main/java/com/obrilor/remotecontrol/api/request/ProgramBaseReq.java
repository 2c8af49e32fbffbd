/*
 * Abstract base for requests that carry cl, clientId, userId and ve alongside what BaseRequest
 * holds.
 */
package com.obrilor.remotecontrol.api.request;

public abstract class ProgramBaseReq extends BaseRequest {

    private String cl;
    private String clientId;
    private String userId;
    private String ve;

    public String getCl() {
        return cl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVe() {
        return ve;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVe(String ve) {
        this.ve = ve;
    }
    /**
     * Sets ve from the argument and fixes cl and clientId to "1". userId stays null until
     * setUserId is called. The setters can overwrite all of these defaults.
     */
    public ProgramBaseReq(String ve){
        this.ve=ve;
        this.cl="1";
        this.clientId="1";
    }
}
