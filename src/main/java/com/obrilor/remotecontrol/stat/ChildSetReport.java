/*
 * Reports a child-setting change with an operation type, user id, set value and success flag.
 * These are held in settable fields so a report can be filled in after construction.
 */
package com.obrilor.remotecontrol.stat;

public class ChildSetReport extends StatBase {
    private int operType;
    /**
     * Holds this report's own user id, separate from the inherited userId that the base
     * constructor fills from the account store.
     */
    private String userId5;
    private String setValue;
    private int ok;
    
    /**
     * Starts with type 0, an empty user id and value, and ok set to 0.
     */
    public ChildSetReport() {
        this(0, "", "", 0);
    }

    @Override
    public String buildUrl() {
        
        String api = "http://stat.example/tv/helper_child_set?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // Reads userId5 directly, so the value given to setUserId is sent rather than the account
        // user id. set_value is written without encoding.
        sb.append("o_type=" + operType + "&")
          .append("userid=" + userId5 + "&")
          .append("set_value=" + setValue + "&")
          .append("ok=" + ok + "&");
        return sb.toString();
    }

    public int getOperType() {
        return operType;
    }


    public int getOk() {
        return ok;
    }


    public String getSetValue() {
        return setValue;
    }


    public void setOperType(int o_type) {
        this.operType = o_type;
    }


    public void setOk(int ok) {
        this.ok = ok;
    }


    public void setSetValue(String set_value) {
        this.setValue = set_value;
    }

    /**
     * This override and setUserId below point the base getter and setter at this class's own
     * field. The inherited field is still set by the base constructor directly.
     */
    @Override
    public String getUserId() {
        return userId5;
    }

    @Override
    public void setUserId(String userid) {
        this.userId5 = userid;
    }

    /**
     * Assigns through the setters; setUserId resolves to the override, so the user id lands in
     * userId5.
     */
    public ChildSetReport(int o_type, String userId, String set_value, int ok) {
        this.setOperType(o_type);
        this.setUserId(userId);
        this.setSetValue(set_value);
        this.setOk(ok);
    }
}
