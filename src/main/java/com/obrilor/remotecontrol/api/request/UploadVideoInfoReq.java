package com.obrilor.remotecontrol.api.request;

/**
 * Describes an uploaded video so that it is sent on to the TV.
 */
public class UploadVideoInfoReq extends MessageBaseReq {

    private String cid;
    private String phone;
    private String nickName;
    private String mac;
    private String name;
    private String url;
    private String suffix;
    private String md5;
    private long filesize;
    private String resolution;
    private String framerate;
    private String biterate;
    private String phoneVersion;
    private String currtime;

    public UploadVideoInfoReq(String version) {
        super(version);
    }

    public String getBiterate() {
        return biterate;
    }

    public String getCid() {
        return cid;
    }

    public String getCurrtime() {
        return currtime;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getFramerate() {
        return framerate;
    }

    public String getMac() {
        return mac;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getUrl() {
        return url;
    }

    public void setBiterate(String biterate) {
        this.biterate = biterate;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCurrtime(String currtime) {
        this.currtime = currtime;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setFramerate(String framerate) {
        this.framerate = framerate;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
