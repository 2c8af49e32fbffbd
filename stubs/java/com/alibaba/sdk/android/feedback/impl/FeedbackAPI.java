// Stand-in for the Alibaba (Baichuan) feedback SDK (com.alibaba.sdk.android.feedback, not served).
// There is no feedback service and no app key here: init keeps the application, the settings are
// kept and nothing else happens; openFeedbackActivity opens no page, as the SDK does when it was
// never initialised with a valid app key.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {
    private static Application application;
    private static boolean logEnabled;
    private static boolean translucent;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setTranslucent(boolean enabled) {
        translucent = enabled;
    }

    public static void openFeedbackActivity() {
    }
}
