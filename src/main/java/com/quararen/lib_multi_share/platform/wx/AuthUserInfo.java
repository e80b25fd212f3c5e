/*
 * Carries a third-party user's identity and profile from a platform to the sign-in listener.
 */
package com.quararen.lib_multi_share.platform.wx;

/**
 * The user a third-party sign-in reports.
 */
public class AuthUserInfo {
    private String openId;
    /**
     * Set only by WxPlatform.
     */
    private String unionId;
    private String nickName;
    /**
     * An avatar address taken from figureurl_qq_2 or headimgurl.
     */
    private String headImg;
    /**
     * WxPlatform writes 男, 女 or an empty string; QQPlatform copies gender as the SDK sends it.
     */
    private String sex;

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getUnionId() { return unionId; }
    public void setUnionId(String unionId) { this.unionId = unionId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
}
