/*
 * Both fields are read-only and stay false and 0 unless filled; ConstantCacha has fields of the
 * same names.
 */
package com.galmeto.base.bean;

/** The MaoTai offer: whether the account is in its tune, and whether it has bought (1) or not (0). */
public class MaoTaiGuideModel {
    private boolean isMaotaiTune;
    private int isBuy;

    public boolean isMaotaiTune() { return isMaotaiTune; }
    public int isBuy() { return isBuy; }
}
