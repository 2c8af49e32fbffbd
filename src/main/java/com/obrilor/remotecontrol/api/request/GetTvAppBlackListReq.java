package com.obrilor.remotecontrol.api.request;

/**
 * One TV of the system-app black-list query.
 */
public class GetTvAppBlackListReq {

    private String requestId;
    private String mac;
    private String deviceCode;
    private String cpuType;
    private String version;

    public String getCpuType() {
        return cpuType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getMac() {
        return mac;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getVersion() {
        return version;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
