// Stand-in for the app's analytics page hooks (obfuscated c.f.b.c_2, an Umeng MobclickAgent-like
// onResume/onPause pair; the analytics SDK is not served): page hooks that report nothing.
package c.f.b;

import android.content.Context;

public class c_2 {

    /** Page resumed (onResume). */
    public static void o(Context context) {
    }

    /** Page paused (onPause). */
    public static void k(Context context) {
    }
}
