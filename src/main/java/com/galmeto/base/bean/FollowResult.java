package com.galmeto.base.bean;

/** The answer to a follow: its own code and message, whether it took, and whether a medal came with it. */
public class FollowResult {
    private int code;
    private String message;
    private boolean data;
    private boolean isYaMedals;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public boolean isData() { return data; }
    public boolean isYaMedals() { return isYaMedals; }
}
