/*
 * Profile values stay as filled, except the uid, phone number, is_tourist and uidBindWeiXin. Those
 * four have setters, so the app can change them without a new profile. When the session changes
 * user, EnvironmentConfig.onLogin builds a profile holding only the uid. Every other field keeps
 * Java's default (null, 0 or false) until the profile is replaced.
 */
package com.galmeto.base.bean;

/** The signed-in user's profile. */
public class UserInfo {
    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private String cellphone;
    private int is_tourist;
    private boolean uidBindWeiXin;
    private boolean isManager;
    private boolean isMember;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getLevel() { return level; }
    public String getCellphone() { return cellphone; }
    public void setCellphone(String cellphone) { this.cellphone = cellphone; }
    public int getIs_tourist() { return is_tourist; }
    public void setIs_tourist(int is_tourist) { this.is_tourist = is_tourist; }
    public boolean isUidBindWeiXin() { return uidBindWeiXin; }
    public void setUidBindWeiXin(boolean uidBindWeiXin) { this.uidBindWeiXin = uidBindWeiXin; }
    public boolean isManager() { return isManager; }
    public boolean isMember() { return isMember; }
}
