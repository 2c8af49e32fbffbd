package com.obrilor.remotecontrol.api.request;

import com.obrilor.remotecontrol.api.AddressConst;

public class UpdateRequest extends BaseRequest {

    private String app_module;

    //version
    private String version;

    @Override
    public String resourceName() {
        return AddressConst.UPDATE_URL;
    }

    public String getApp_module() {
        return app_module;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UpdateRequest() {
        super();
        // app_module is fixed here and has no setter, so only version changes per request. The URL
        // comes from AddressConst.
        this.app_module = "RemoteControllerPhone";
    }
}
