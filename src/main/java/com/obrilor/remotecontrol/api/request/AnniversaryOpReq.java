/*
 * Holds eleven values for one operation request on top of MessageBaseReq. Each value is a private
 * field with a plain getter and setter, and the constructor forwards only the version. Nothing is
 * checked or converted here.
 */
package com.obrilor.remotecontrol.api.request;

import java.io.File;

public class AnniversaryOpReq extends MessageBaseReq {

    private String mac;
    private String phone;
    private String id;
    private String from;
    private String to;
    private String name;
    /**
     * msgType and cardType are ints and default to 0 when never set; any value the caller passes
     * is stored as is.
     */
    private int msgType;
    private int cardType;
    private String description;
    /**
     * displayTime is a String, and no date or time format is enforced here.
     */
    private String displayTime;
    /**
     * img holds a java.io.File reference, not file contents. The file is neither opened nor
     * checked for existence here.
     */
    private File img;

    public AnniversaryOpReq(String version) {
        super(version);
    }

    public int getCardType() {
        return cardType;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public File getImg() {
        return img;
    }

    public String getMac() {
        return mac;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTo() {
        return to;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(File img) {
        this.img = img;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
