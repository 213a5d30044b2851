/*
 * Mutable holder pairing a package name with a version name; both start null after the no-argument
 * constructor and are filled through the setters.
 */
package com.fentadex.commonbusiness.push;

/**
 * 三星智能管理器的包名和版本名
 */
public class SamsungVersionInfo {

    private String packageName;
    private String versionName;

    public SamsungVersionInfo() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
