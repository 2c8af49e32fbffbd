/*
 * Holds six child-settings values on top of MessageBaseReq. getRequest builds one from a
 * ChildInfoEntity by copying five of them.
 */
package com.obrilor.remotecontrol.api.request;

import com.obrilor.remotecontrol.model.ChildInfoEntity;

public class ModifyChildReq extends MessageBaseReq {

    private String mac;
    private int sex;
    private String lockPassword;
    /**
     * birthday and longestPlayTime are longs taken from ChildInfoEntity without any unit
     * conversion.
     */
    private long birthday;
    private long longestPlayTime;
    /**
     * isLocked is an int, not a boolean, and is passed through exactly as the entity gives it.
     */
    private int isLocked;

    public ModifyChildReq(String version) {
        super(version);
    }

    /**
     * Copies sex, lockPassword, birthday, longestPlayTime and isLocked from body. mac is not
     * copied, so it stays null until setMac is called. A null body throws NullPointerException at
     * body.getSex().
     */
    public static ModifyChildReq getRequest(String version, ChildInfoEntity body) {
        ModifyChildReq request = new ModifyChildReq(version);
        request.setSex(body.getSex());
        request.setLockPassword(body.getLockPassword());
        request.setBirthday(body.getBirthday());
        request.setLongestPlayTime(body.getLongestPlayTime());
        request.setIsLocked(body.getIsLocked());
        return request;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public long getLongestPlayTime() {
        return longestPlayTime;
    }

    public String getMac() {
        return mac;
    }

    public int getSex() {
        return sex;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public void setLockPassword(String lockPassword) {
        this.lockPassword = lockPassword;
    }

    public void setLongestPlayTime(long longestPlayTime) {
        this.longestPlayTime = longestPlayTime;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
