/*
 * Compile-time constants for the ad module build: package name, debug flag, build type, empty
 * flavor, and version code and name.
 */
package com.ss.union.game.sdk.v.ad;

public final class AdBuildInfo {

    public static final String PACKAGE_NAME = "com.ss.union.game.sdk.v.ad";

    /**
     * Being a static final boolean, any branch that tests it is resolved at compile time.
     */
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 1464;

    public static final String VERSION_NAME = "1.4.6.4";

}
