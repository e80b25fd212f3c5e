/*
 * Only the follow flag has a setter, so a follow toggle updates the row in place; the other fields
 * stay as filled, or null.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/** A user found by search or recommended. */
public class SearchModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private boolean isFollow;

    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public String getUid() { return uid; }
    public boolean isFollow() { return isFollow; }
    public void setFollow(boolean follow) { isFollow = follow; }
}
