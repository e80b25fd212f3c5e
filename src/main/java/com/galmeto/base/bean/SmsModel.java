/*
 * smsid is read-only and stays null until the object is filled.
 */
package com.galmeto.base.bean;

/** A sent verification code: its id goes with the code the user types. */
public class SmsModel {
    private String smsid;

    public String getSmsid() { return smsid; }
}
