package com.obrilor.remotecontrol.api.request;

/**
 * Reads the account data of the user.
 */
public class GetUserInfoReq extends AccountBaseReq {

    private String account_id;

    public GetUserInfoReq(String version, String cid) {
        super(version, cid);
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }
}
