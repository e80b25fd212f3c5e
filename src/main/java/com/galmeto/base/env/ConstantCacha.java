/*
 * Plain static fields with no accessors: each holds Java's default (false, 0 or null) until code
 * sets it. Any class can read or overwrite any field at any time. FirstChargeDialog sets
 * isReCharge once the server confirms a recharge.
 */
package com.galmeto.base.env;

/** Flags and values the server's switches set at run time, shared by the screens. */
public class ConstantCacha {
    public static boolean isLoginTipDialog;
    public static boolean isAdShowTotal;
    public static boolean isReCharge;
    public static boolean isFistRechargeGuide;
    public static boolean isXBCharge;
    public static boolean isXBOtherCharge;
    public static boolean IS_REVIEW_ANCHOR;
    public static boolean isMaotaiTune;
    public static int isBuy;
    public static int newPersonClaimPhase;
    public static boolean newPersonIsFirstInRoom;
    public static int theMaxPair_Count;
    public static int theRemainPairCount;
    public static String buyVipPeopleId;
    public static String buyVipPeopleName;
    public static String GIFT_TASKCENTER_SELECT;
    public static String GIFT_TASKCENTER_SELECT_TYPE;
}
