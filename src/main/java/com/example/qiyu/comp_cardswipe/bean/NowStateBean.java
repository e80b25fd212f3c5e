/*
 * Pairs a state string with a time string, both stored as given; CardBlankPresenter writes it as
 * JSON per uid in saveState and reads it back in getState.
 */
package com.example.qiyu.comp_cardswipe.bean;

public class NowStateBean {
    String state;
    String nowtime;
    public NowStateBean(String state,String nowtime){
        this.state=state;
        this.nowtime=nowtime;
    }
    public NowStateBean(){

    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }
}
