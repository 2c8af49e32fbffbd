/*
 * Base of every statistics report. Its constructor gathers the shared parameters once, and each
 * subclass's buildUrl appends its own key-value pairs to the output of buildBaseUrl. The common
 * values come from DeviceInfo, CommonUtils and the application instance at the moment the report
 * is created, so an existing report does not see later changes in network, user or connection.
 * Each creation also advances the shared sequence counter. Setters let callers override any common
 * value before the URL is built.
 */
package com.obrilor.remotecontrol.stat;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.util.CommonUtils;

public abstract class StatBase {
    /**
     * common params
     */
    private String sid;
    private String appType;
    /**
     * Seconds since the epoch, stored as text.
     */
    private String ctime;
    private String hSn;
    private String netType;
    private String appVer;
    /**
     * Sequence number from DeviceInfo, increasing for each report created in this process.
     */
    private String order;
    private String hMode;
    
    
    private String channelId;
    private String sysVer;
    /**
     * Protected so subclasses can append it directly. It is filled from the account store at
     * construction.
     */
    protected String userId;
    /**
     * Time an operation took; subclasses set it and send it under their own keys.
     */
    private int funcTime;
    
    /**
     * Runs before the subclass constructor bodies, so subclasses can rely on the common values and
     * userId already being set.
     */
    public StatBase() {
        initCommonParams();
    }
    
    public String getAppType() {
        return appType;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getChannelId() {
        return channelId;
    }
    /**
     * Appends the ten common pairs, each ending with &, so subclasses can add further pairs
     * directly. Values are not URL-encoded, except that spaces are removed from the model; for
     * example, "AB 12" becomes "AB12".
     */
    public String buildBaseUrl(String api_url) {
       StringBuilder sb = new StringBuilder(api_url);
       sb.append("sid=" + getSid())
       .append("&")
       .append("app_type="+ getAppType())
       .append("&")
       .append("ctime=" + getCtime())
       .append("&")
       .append("app_ver=" + getAppVer())
       .append("&")
       .append("order=" + getOrder())
       .append("&")
       .append("h_mode=" + getHMode().replace(" ", ""))
       .append("&")
       .append("h_sn=" + getHSn())
       .append("&")
       .append("net_type=" + getNetType())
       .append("&")
       .append("channel_id=" + getChannelId())
       .append("&")
       .append("sys_ver=" + getSysVer())
       .append("&");
       return sb.toString();
    }
    
    public String getCtime() {
        return ctime;
    }
    public int getFuncTime() {
        return funcTime;
    }
    public String getHMode() {
        return hMode;
    }
    public String getHSn() {
        return hSn;
    }
    
    public String getNetType() {
        return netType;
    }
    public String getOrder() {
        return order;
    }
    
    public String getSid() {
        return sid;
    }
    
    public String getSysVer() {
        return sysVer;
    }
    
    public String getUserId() {
        return userId;
    }

    public void initCommonParams() {
        FunApplication ctx = FunApplication.getInstance();
        this.sid = DeviceInfo.getDeviceId(ctx);
        // The app type is fixed at 3.
        this.appType = "3";
        // Converts milliseconds to seconds with long division; for example, 1234567 ms gives
        // "1234".
        this.ctime = DeviceInfo.getCurrentTime() / 1000 + "";
        this.hSn = CommonUtils.getImei(ctx);
        this.netType = DeviceInfo.getNetworkType(ctx) +"";
        this.appVer = CommonUtils.getVersionName(ctx);
        // Each report takes the next sequence number, so creating a report advances the shared
        // counter.
        this.order = DeviceInfo.nextSequence() + "";
        this.hMode = DeviceInfo.getModel(ctx);
        this.channelId = FunApplication.getInstance().getChannelId() + "";
        this.sysVer = android.os.Build.VERSION.RELEASE;
        this.userId = DeviceInfo.getUserId();
    }

    public abstract String buildUrl();
    
    public void setAppType(String app_type) {
        this.appType = app_type;
    }

    public void setAppVer(String app_ver) {
        this.appVer = app_ver;
    }

    public void setChannelId(String channel_id) {
        this.channelId = channel_id;
    }
    
    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
    
    public void setFuncTime(int time) {
        this.funcTime = time;
    }
    public void setHMode(String h_mode) {
        this.hMode = h_mode;
    }
    public void setHSn(String h_sn) {
        this.hSn = h_sn;
    }
    public void setNetType(String net_type) {
        this.netType = net_type;
    }
    public void setOrder(String order) {
        this.order = order;
    }
    public void setSid(String sid) {
        this.sid = sid;
    }
    public void setSysVer(String sys_ver) {
        this.sysVer = sys_ver;
    }
    public void setUserId(String userid) {
        this.userId = userid;
    }
}
