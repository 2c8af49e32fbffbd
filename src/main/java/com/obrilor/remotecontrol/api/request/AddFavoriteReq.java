package com.obrilor.remotecontrol.api.request;

/**
 * Adds one media item to the user's favourites (sent as form fields).
 */
public class AddFavoriteReq extends MessageBaseReq {

    private String mobile;
    private String object_id;
    private String object_type;
    private String action_template;
    private String name;
    private String source;
    private String still;

    public AddFavoriteReq(String version) {
        super(version);
    }

    public String getAction_template() {
        return action_template;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public String getSource() {
        return source;
    }

    public String getStill() {
        return still;
    }

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStill(String still) {
        this.still = still;
    }
}
