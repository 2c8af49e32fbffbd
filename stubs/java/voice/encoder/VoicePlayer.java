// Stand-in for the sound-wave Wi-Fi setup library (voice.encoder), which is not served: the player
// that would play a text as tones on the given frequencies. It has no audio engine; it only keeps
// what it was asked to play.
package voice.encoder;

public class VoicePlayer {
    private int[] freqs;
    private String playing;

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    /**
     * Would play text playCount times with muteInterval ms of silence between plays.
     */
    public void play(String text, int playCount, int muteInterval) {
        playing = text;
    }

    public void stop() {
        playing = null;
    }
}
