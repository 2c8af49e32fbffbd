package com.obrilor.remotecontrol.api.request;

import java.util.List;

/**
 * Sends a greeting card (an uploaded image plus texts) to the TVs in maclist.
 */
public class SendCardRequest extends MessageBaseReq {

    private List<String> maclist;
    private String cid;
    private String phone;
    private String nickName;
    private String imageurl;
    private String title;
    private String msgtype;
    private long displaytime;
    private String description;
    private String from;
    private String to;
    private String cardType;
    private String currtime;

    public SendCardRequest(String version) {
        super(version);
    }

    public String getCardType() {
        return cardType;
    }

    public String getCid() {
        return cid;
    }

    public String getCurrtime() {
        return currtime;
    }

    public String getDescription() {
        return description;
    }

    public long getDisplaytime() {
        return displaytime;
    }

    public String getFrom() {
        return from;
    }

    public String getImageurl() {
        return imageurl;
    }

    public List<String> getMaclist() {
        return maclist;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCurrtime(String currtime) {
        this.currtime = currtime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplaytime(long displaytime) {
        this.displaytime = displaytime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setMaclist(List<String> maclist) {
        this.maclist = maclist;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
