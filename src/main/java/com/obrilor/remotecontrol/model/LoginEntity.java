package com.obrilor.remotecontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * Login result. A non-empty key means a third-party login still has to bind a phone.
 */
public class LoginEntity implements Serializable {
    private String userId;
    private String phone;
    private String nickName;
    private String userIcon;
    private String token;
    private String loginType;
    private String key;
    private List<TvInfoEntity> tvInfos;

    public String getKey() {
        return key;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public List<TvInfoEntity> getTvInfos() {
        return tvInfos;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTvInfos(List<TvInfoEntity> tvInfos) {
        this.tvInfos = tvInfos;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
