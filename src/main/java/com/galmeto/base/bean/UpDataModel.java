/*
 * Read-only after filling: the ints default to 0 and the strings to null, so check a missing url
 * or content before use.
 */
package com.galmeto.base.bean;

/** The newest app version the server offers. */
public class UpDataModel {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;
    private int isForce;

    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
    public int getIsForce() { return isForce; }
}
