/*
 * Describes one chat message for a multi-type list adapter: the whichItem value chooses the row
 * type and travels with the text content, an image string and an optional send time.
 */
package com.example.qiyu.comp_cardswipe.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SendMessageBean implements MultiItemEntity {
    private int whichItem;
    private String content;
    private String anchorImg;

    public String getSendTimt() {
        return sendTimt;
    }

    public void setSendTimt(String sendTimt) {
        this.sendTimt = sendTimt;
    }

    //发送的时间
    private  String sendTimt;
    /**
     * The send time is not set here and stays null until setSendTimt is called.
     */
    public SendMessageBean(int whichItem,String content,String anchorImg){
        this.whichItem=whichItem;
        this.content=content;
        this.anchorImg=anchorImg;
    }

    public int getWhichItem() {
        return whichItem;
    }

    public void setWhichItem(int whichItem) {
        this.whichItem = whichItem;
    }

    public String getAnchorImg() {
        return anchorImg;
    }

    public void setAnchorImg(String anchorImg) {
        this.anchorImg = anchorImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the same value as getWhichItem, so changing whichItem also changes the row type the
     * adapter reports.
     */
    @Override
    public int getItemType() {
        return whichItem;
    }
}
