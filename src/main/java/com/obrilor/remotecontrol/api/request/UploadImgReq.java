package com.obrilor.remotecontrol.api.request;

import java.io.File;

/**
 * Uploads a greeting-card image (message/phone/upload-file); the answer carries the oid that the
 * card request then names.
 */
public class UploadImgReq extends MessageBaseReq {

    private String phone;
    private String cid;
    private String nickName;
    private transient File img;

    public UploadImgReq(String version) {
        super(version);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public File getImg() {
        return img;
    }

    public void setImg(File img) {
        this.img = img;
    }
}
