package app.progress;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.circleprogress";
    public static final String BUILD_TYPE = "release";
}
