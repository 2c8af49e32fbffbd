/*
 * Callback that receives the volume level as an int each time it changes.
 */
package app.request;

public interface VolumeListener {
    /**
     * 音量变化回调
     */
    void onVolumeChanged(int volume);
}
