/*
 * Holds one friend card's display data: an int image value plus name, age, star and location text.
 * The five-argument constructor sets all five at once, while the no-argument constructor leaves
 * the image at 0 and every string null until the setters fill them in.
 */
package com.example.qiyu.comp_cardswipe.bean;

public class AnchorFriendBean {
    //头像
    private  int friendImage;
    /**
     * Age is kept as text, not a number, so no range or format is checked here.
     */
    private  String friendName;
    private String friendAge;
    private  String friendStar;
    private  String friendWhere;
    /**
     * Each argument is stored exactly as given, and none is checked for null.
     */
    public AnchorFriendBean(int friendImage,String friendName,String friendAge,String friendStar,String friendWhere){
        this.friendImage=friendImage;
        this.friendName=friendName;
        this.friendAge=friendAge;
        this.friendStar=friendStar;
        this.friendWhere=friendWhere;
    }
    public AnchorFriendBean(){

    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public int getFriendImage() {
        return friendImage;
    }

    public void setFriendImage(int friendImage) {
        this.friendImage = friendImage;
    }

    public String getFriendAge() {
        return friendAge;
    }

    public void setFriendAge(String friendAge) {
        this.friendAge = friendAge;
    }

    public String getFriendStar() {
        return friendStar;
    }

    public void setFriendStar(String friendStar) {
        this.friendStar = friendStar;
    }

    public String getFriendWhere() {
        return friendWhere;
    }

    public void setFriendWhere(String friendWhere) {
        this.friendWhere = friendWhere;
    }
}
