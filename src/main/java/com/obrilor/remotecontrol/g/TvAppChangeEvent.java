package com.obrilor.remotecontrol.g;

/**
 * EventBus event: the TV's app list changed. AppManager posts type 1 (list loaded), 2 (list
 * cleared), 4 (an app removed) and 5 (loading failed, with a message).
 */
public class TvAppChangeEvent {

    public final int type;
    public final String message;

    /**
     * This form sets message to an empty string, not null.
     */
    public TvAppChangeEvent(int type) {
        this(type, "");
    }

    public TvAppChangeEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
