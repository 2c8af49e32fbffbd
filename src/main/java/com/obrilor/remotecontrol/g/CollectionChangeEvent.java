package com.obrilor.remotecontrol.g;

public class CollectionChangeEvent {

    private boolean success;
    private boolean refreshed;

    /**
     * Argument order is refreshed first, then success, the reverse of the field order.
     */
    public CollectionChangeEvent(boolean refreshed, boolean success) {
        this.success = success;
        this.refreshed = refreshed;
    }

    public boolean isRefreshed() {
        return refreshed;
    }

    public boolean isSuccess() {
        return success;
    }
}
