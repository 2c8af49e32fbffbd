/*
 * Holds a mac, a file path and a validity period on top of MessageBaseReq, with plain accessors.
 */
package com.obrilor.remotecontrol.api.request;

public class FileUploadReq extends MessageBaseReq {
    private String mac;
    /**
     * A long that defaults to 0; no unit or range is checked here.
     */
    private long validPeriod;
    /**
     * Only a path string; the file itself is not opened or checked here.
     */
    private String filePath;

    public FileUploadReq(String version) {
        super(version);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMac() {
        return mac;
    }

    public long getValidPeriod() {
        return validPeriod;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setValidPeriod(long validPeriod) {
        this.validPeriod = validPeriod;
    }
}
