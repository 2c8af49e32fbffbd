package cast.dlna.sdk.core.model;

/**
 * States of a cast as the control screen shows them.
 */
public class CallStateManager {
    public enum PlayState {
        /** The renderer is loading the media. */
        PREPARE,
        PLAY,
        PAUSE,
        STOP
    }
}
