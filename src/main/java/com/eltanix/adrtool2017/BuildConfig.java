package com.eltanix.adrtool2017;

/**
 * Build values of the "free" flavour, written by hand because the Maven build has no Android
 * Gradle plugin to generate them.
 */
public final class BuildConfig {
    public static final String FLAVOR = "free";
    public static final String VERSION_NAME = "1.5.9";
}
