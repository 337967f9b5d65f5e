package com.r7.ucall;

/**
 * The build's constants, in place of the class the Android build generates. This Maven build is a
 * debug build of the "universal" mode flavour; BUILD_TIME is the date of the 1.15.0 release that the
 * changelog lists (03.09.2026).
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String FLAVOR_mode = "universal";
    public static final java.util.Date BUILD_TIME = new java.util.Date(1788393600000L);
}
