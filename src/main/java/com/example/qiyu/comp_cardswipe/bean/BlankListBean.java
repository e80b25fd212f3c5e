package com.example.qiyu.comp_cardswipe.bean;

/**
 * One saved note ("便签") of CardBlankPresenter, told apart by uid.
 */
public class BlankListBean {
    String uid;

    public BlankListBean(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
