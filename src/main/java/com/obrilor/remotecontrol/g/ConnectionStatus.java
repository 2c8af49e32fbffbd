package com.obrilor.remotecontrol.g;

public class ConnectionStatus {

    private boolean success;
    private boolean online;

    /**
     * Argument order is online first, then success, the reverse of the field order.
     */
    public ConnectionStatus(boolean online, boolean success) {
        this.success = success;
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSuccess() {
        return success;
    }
}
