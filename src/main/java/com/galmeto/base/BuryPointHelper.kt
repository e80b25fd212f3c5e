/*
 * Sends statistic events through ConfigReposity, but only when EnvironmentConfig.appId is 150.
 * Types 31 and 32 are limited to one successful report per calendar day per user. Before sending,
 * isBuryTimeByOneUserId checks a stored timestamp and user id kept under a key prefix for that
 * type. The success callback then records both with saveBuryTimeByUesrId. Any other type is sent
 * on every call.
 */
package com.galmeto.base

import android.annotation.SuppressLint

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.SpUtil
import com.quararen.ut.TimeUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

import java.util.Date

object BuryPointHelper {
    private const val CONFIG_LIVE_GIFT = "isBuryGift_"
    private const val CONFIG_LIVE_GIFT_SEND_GIFT = "isBuryGiftSend_"

    @SuppressLint("CheckResult")
    fun buryStatistic(type: Int){
        if (EnvironmentConfig.appId !=150){
            return
        }
        if (type==31&&isBuryTimeByOneUserId(CONFIG_LIVE_GIFT)) return
        if (type==32&&isBuryTimeByOneUserId(CONFIG_LIVE_GIFT_SEND_GIFT)) return
        var reposity = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
        var userId = UserInfoManager.getUserInfo()?.uid?:""
        reposity.buryStatistic(userId,type)
                .subscribe({
                    // The day is marked only on success, so after a failed request the next call
                    // for that type sends again.
                    if (type == 31) saveBuryTimeByUesrId(CONFIG_LIVE_GIFT)
                    if (type == 32) saveBuryTimeByUesrId(CONFIG_LIVE_GIFT_SEND_GIFT)
                },{
                    it.printStackTrace()
                })
    }

    private fun isBuryTimeByOneUserId(config:String):Boolean{
        // With nothing stored, the timestamp reads as 0, which is never today, so the check fails.
        val sameDay = TimeUtil.isSameDay(Date(SpUtil.getInstance(SPConstant.AppConfig.spName).getLong(config +SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY,0L)), Date())
        val userId = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_USERID,"")
    if (sameDay&&userId== (UserInfoManager.getUserInfo()?.uid?:""))return true
        return false
    }

    internal fun saveBuryTimeByUesrId(config: String){
        SpUtil.getInstance(SPConstant.AppConfig.spName).putLong( config+SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY, System.currentTimeMillis())
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_USERID, UserInfoManager.getUserInfo()?.uid?:"")
    }
}
