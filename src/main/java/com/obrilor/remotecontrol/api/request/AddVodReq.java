/*
 * Holds the sixteen values of one add request as private fields, each with a getter and a setter,
 * on top of what MessageBaseReq keeps. The constructor only hands the version to MessageBaseReq.
 * Nothing is validated or defaulted here: every String field stays null and mediaIdx stays 0 until
 * its setter runs, and calling a setter twice keeps the last value. The object simply collects
 * values from callers for later use by the request layer.
 */
package com.obrilor.remotecontrol.api.request;

public class AddVodReq extends MessageBaseReq {

    private String title;
    private String mac;
    private String cid;
    private String still;
    private String nickName;
    private String objId;
    /**
     * mediaIdx is the only primitive field. An unset value reads back as 0, which cannot be told
     * apart from an explicit 0.
     */
    private int mediaIdx;
    private String videoName;
    private String actionTemplate;
    /**
     * Its accessors are named getmType and setmType, with a lower-case m after get and set.
     */
    private String mType;
    private String tvName;
    private String phone;
    private String description;
    private String from;
    private String episode;
    private String poster;

    /**
     * Only the version reaches the parent; every other field must be filled through the setters
     * before the request is used.
     */
    public AddVodReq(String version) {
        super(version);
    }

    public String getActionTemplate() {
        return actionTemplate;
    }

    public String getCid() {
        return cid;
    }

    public String getDescription() {
        return description;
    }

    public String getEpisode() {
        return episode;
    }

    public String getFrom() {
        return from;
    }

    public String getMac() {
        return mac;
    }

    public int getMediaIdx() {
        return mediaIdx;
    }

    public String getNickName() {
        return nickName;
    }

    public String getObjId() {
        return objId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoster() {
        return poster;
    }

    public String getStill() {
        return still;
    }

    public String getTitle() {
        return title;
    }

    public String getTvName() {
        return tvName;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getmType() {
        return mType;
    }

    public void setActionTemplate(String actionTemplate) {
        this.actionTemplate = actionTemplate;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMediaIdx(int mediaIdx) {
        this.mediaIdx = mediaIdx;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
