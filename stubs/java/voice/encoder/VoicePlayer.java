// Stand-in for the sound-wave Wi-Fi setup library (voice.encoder), which is not served: the player
// that plays a text as tones on the given frequencies. Each byte of the text (UTF-8) becomes two
// tones, its high and low four bits picking freqs[0..15]; a tone that would repeat the one before
// is played on freqs[17] instead, and freqs[16] and freqs[18] start and end the text. The tones
// (50 ms each, 16-bit mono PCM at 44.1 kHz) are written to an AudioTrack on a thread of their own.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VoicePlayer {
    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_SAMPLES = SAMPLE_RATE * 50 / 1000;
    private int[] freqs;

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    /**
     * Plays text playCount times with muteInterval ms of silence between plays.
     */
    public void play(String text, int playCount, int muteInterval) {
        byte[] pcm = pcm(tones(text), playCount, SAMPLE_RATE * muteInterval / 1000);
        new Thread(() -> {
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STREAM);
            track.play();
            track.write(pcm, 0, pcm.length);
            track.stop();
            track.release();
        }, "VoicePlayer").start();
    }

    private List<Integer> tones(String text) {
        List<Integer> tones = new ArrayList<>();
        tones.add(freqs[16]);
        int last = 16;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            for (int symbol : new int[] {(b >> 4) & 0xf, b & 0xf}) {
                last = symbol == last ? 17 : symbol;
                tones.add(freqs[last]);
            }
        }
        tones.add(freqs[18]);
        return tones;
    }

    private static byte[] pcm(List<Integer> tones, int playCount, int silenceSamples) {
        int samples = playCount * tones.size() * TONE_SAMPLES + (playCount - 1) * silenceSamples;
        ByteBuffer out = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int play = 0; play < playCount; play++) {
            if (play > 0) {
                out.position(out.position() + silenceSamples * 2);
            }
            for (int freq : tones) {
                for (int i = 0; i < TONE_SAMPLES; i++) {
                    out.putShort((short) (26000 * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE)));
                }
            }
        }
        return out.array();
    }
}
