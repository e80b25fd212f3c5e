/*
 * Picks one of two callbacks on ConstantCacha's recharge flag; exactly one runs, at once, on the
 * caller's thread.
 */
package com.galmeto.base.utils

import com.galmeto.base.env.ConstantCacha

/** The Baidu build's gate before topic pages: a user who has recharged passes, anyone else is offered a recharge. */
object GoldAnchorHelper {
    fun checkBaiduShowRechargeDialog(onPass: () -> Unit, onNeedCharge: () -> Unit) {
        if (ConstantCacha.isReCharge) onPass() else onNeedCharge()
    }
}
