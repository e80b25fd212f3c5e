package com.galmeto.base.bean;

/** The pair budget left and the date it was stored. */
public class DateInformationBean {
    private int remnentNum;
    private String time;

    public DateInformationBean(int remnentNum, String time) {
        this.remnentNum = remnentNum;
        this.time = time;
    }

    public int getRemnentNum() { return remnentNum; }
    public String getTime() { return time; }
}
