package com.pro.launcher;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.pro.launcher";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "4.2.0-premium";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
