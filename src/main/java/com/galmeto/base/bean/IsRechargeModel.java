package com.galmeto.base.bean;

/** Whether the user has recharged. */
public class IsRechargeModel {
    private boolean isRecharge;

    public boolean isRecharge() { return isRecharge; }
}
