/*
 * Holds the session values a login returns. The uid is the one field with a setter, and every
 * other field keeps Java's default (0, false or null) unless something fills it.
 * EnvironmentConfig.onLogin passes the model to UserInfoManager and turns the int uid into the
 * String uid that UserInfo uses.
 */
package com.galmeto.base.bean;

/** The session a login hands back. */
public class LoginModel {
    private int uid;
    private String sig;
    private boolean isNewX;
    private String shareAnchorUid;
    private String room_show_newshell;
    private boolean isOpenAdolescent;
    private boolean isNewAnchorTJ;
    private boolean isIsluckydraw;
    /**
     * Null unless the filled data included it, so check it before reading.
     */
    private JyInviteInfo jyInviteInfo;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getSig() { return sig; }
    public boolean isNewX() { return isNewX; }
    public String getShareAnchorUid() { return shareAnchorUid; }
    public String getRoom_show_newshell() { return room_show_newshell; }
    public boolean isOpenAdolescent() { return isOpenAdolescent; }
    public boolean isNewAnchorTJ() { return isNewAnchorTJ; }
    public boolean isIsluckydraw() { return isIsluckydraw; }
    public JyInviteInfo getJyInviteInfo() { return jyInviteInfo; }

    /** An invitation into an anchor's room that came with the login. */
    public static class JyInviteInfo {
        private String auid;
        private int is_jylive;

        public String getAuid() { return auid; }
        public int getIs_jylive() { return is_jylive; }
    }
}
