package app.dlna.core.common.upnp;

import cast.dlna.sdk.core.model.CallStateManager;

import java.util.Observable;

/**
 * Playback state of the renderer a cast controls. The controller writes it; observers are told
 * after each change.
 */
public abstract class MediaFactory extends Observable {

    public abstract CallStateManager.PlayState getState();

    public abstract void setState(CallStateManager.PlayState state);

    /** Total play time, "HH:MM:SS". */
    public abstract String getDuration();

    /** Elapsed play time, "HH:MM:SS". */
    public abstract String getPosition();

    /** Elapsed share of the total, 0 to 100. */
    public abstract int getProgress();

    public abstract long getTotalSeconds();

    public abstract void setPosition(String duration, String position, long totalSeconds, int progress);
}
