package com.obrilor.share;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.obrilor.share";
	public static final String BUILD_TYPE = "release";
}
