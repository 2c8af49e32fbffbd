package app.dlna.core.common.upnp;

import cast.dlna.sdk.core.model.CallStateManager;

/**
 * The state a new cast starts from: stopped, nothing played yet.
 */
public class DefaultMediaFactory extends MediaFactory {
    private CallStateManager.PlayState state = CallStateManager.PlayState.STOP;
    private String duration = "00:00:00";
    private String position = "00:00:00";
    private long totalSeconds;
    private int progress;

    @Override
    public CallStateManager.PlayState getState() {
        return state;
    }

    @Override
    public void setState(CallStateManager.PlayState state) {
        if (this.state != state) {
            this.state = state;
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public long getTotalSeconds() {
        return totalSeconds;
    }

    @Override
    public void setPosition(String duration, String position, long totalSeconds, int progress) {
        this.duration = duration;
        this.position = position;
        this.totalSeconds = totalSeconds;
        this.progress = progress;
        setChanged();
        notifyObservers();
    }

    @Override
    public String toString() {
        return state + " " + position + "/" + duration;
    }
}
