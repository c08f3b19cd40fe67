package com.playgame.buyout.chapterad.bean;

/**
 * Stand-in for the companion app's client library (the companion app is another program): the
 * companion app's name and version, as the client reports them.
 */
public class MmyAppInfo {
    private final String name;
    private final String versionName;
    private final int versionCode;

    public MmyAppInfo(String name, String versionName, int versionCode) {
        this.name = name;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getName() {
        return name;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
