package com.duowan.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.duowan.framework";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 373;
    public static final String VERSION_NAME = "1.0.5";
    public static final String CHANNEL = "yym-tv-and";
    public static final String SDK_VERSION_NAME = "1.0.5";
    public static final String APP_NAME = "yytv";
}
