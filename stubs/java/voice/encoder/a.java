// Stand-in for the sound-wave Wi-Fi setup library (voice.encoder), which is not served: its data
// encoder (the class is named `a` in the library). a(ssid, password) gives the text VoicePlayer
// plays; the stand-in joins the two with a line break.
package voice.encoder;

public class a {
    public static String a(String ssid, String password) {
        return ssid + "\n" + password;
    }
}
