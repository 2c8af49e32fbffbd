package com.obrilor.remotecontrol.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * The saved login (user id, phone, token) and the push server address (see AccountManager).
 */
@Entity
public class LoginInfo {
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String phone;
    private String token;
    private String serverIP;
    @NotNull
    private int serverPort;

    public LoginInfo(Long id, String userId, String phone, String token, String serverIP, int serverPort) {
        this.id = id;
        this.userId = userId;
        this.phone = phone;
        this.token = token;
        this.serverIP = serverIP;
        this.serverPort = serverPort;
    }

    public LoginInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
