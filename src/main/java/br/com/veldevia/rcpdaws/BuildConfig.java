package br.com.veldevia.rcpdaws;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "br.com.veldevia.rcpdaws";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.31.74";
    public static final int VERSION_CODE = 367;
}
