/*
 * Lists connection states, each with a numeric code and a label; describe() joins them, so
 * CONNECTED gives "[ 2---connected ]".
 */
package com.obrilor.remotecontrol.connection;

/**
 * @Description: 连接枚举定义
 */
public enum ConnectionState {
    NONE(0, "not connect"),
    CONNECTING(1, "connecting"),
    CONNECTED(2, "connected"),
    CONNECT_FAILED(4, "connect failed");


    private final int code;
    private final String description;

    ConnectionState(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String describe() {
        return "[ " + code + "---" + description + " ]";
    }

    public int getCode() {
        return code;
    }
}
