package com.dormero.shici.entity;

/**
 * The newest version from checkVersion: version is the number compared with the app's version
 * code, version_code its name, is_force "1" for a forced update.
 */
public class VersionGet {
    private int version;
    private String version_code;
    private String apk_url;
    private String upgrade_point;
    private String is_force;

    public int getVersion() {
        return version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getUpgrade_point() {
        return upgrade_point;
    }

    public String getIs_force() {
        return is_force;
    }
}
