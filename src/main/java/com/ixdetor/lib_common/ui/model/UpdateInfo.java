/*
 * Describes an app update: version, download url, notes and update flags.
 */
package com.ixdetor.lib_common.ui.model;

public class UpdateInfo {
    public int versionCode;
    public String versionName;
    public int update;
    public String url;
    public String content;
    public int published;
    public int force;
}
