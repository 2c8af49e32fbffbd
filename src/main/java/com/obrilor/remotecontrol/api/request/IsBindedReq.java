/*
 * Account request carrying a caller-set mac value and naming its constant endpoint through
 * resourceName; mac stays null until setMac runs.
 */
package com.obrilor.remotecontrol.api.request;

public class IsBindedReq extends AccountBaseReq {

    /**
     * mac地址，命名需要与接口匹配
     */
    private String mac;

    @Override
    public String resourceName() {
        return "http://ja.partner.example/api/mac/getBindedInfo";
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

}
