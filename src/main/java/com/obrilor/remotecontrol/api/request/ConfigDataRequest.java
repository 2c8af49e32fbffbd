/*
 * Request object holding a system value fixed to "1" by the constructor and a version the caller
 * sets, addressed to the constant endpoint that resourceName returns.
 */
package com.obrilor.remotecontrol.api.request;

public class ConfigDataRequest extends BaseRequest {

    private String system ;

    //version
    private String version;

    @Override
    public String resourceName() {
        return "http://phapp.tv.vendor.example/login/get";
    }

    public String getSystem() {
        return system;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ConfigDataRequest() {
        super();
        this.system = "1";
    }
}
