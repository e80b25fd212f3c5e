package com.galmeto.base

import android.annotation.SuppressLint
import android.text.TextUtils

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object TouristHelper {
    /** 是否需要绑定手机号 */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun checkAndShowBindDialog(showDialogNeed:Boolean, BindCall:(Boolean)->Unit){
        var isTourist = false
        var cellPhone :String?=null
        var isBindWx:Boolean?=null
        try {
            // The check below runs once the recharge result has arrived, on the main thread, and
            // reads the isFirstCharge field that this callback has just updated.
            ReposityManager.getInstance().getReposity(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
                    .subscribe({
                        isFirstCharge = it.isRecharge
                        cellPhone = UserInfoManager.getUserInfo()?.cellphone
                        isBindWx = UserInfoManager.getUserInfo()?.isUidBindWeiXin

                        when {
                            // If isFirstCharge is false, isBindWx!! is never evaluated. Otherwise missing
                            // user info throws here, and the error callback passes false.
                            isFirstCharge && !isBindWx!! && (TextUtils.isEmpty(cellPhone) || cellPhone!!.length < 11) -> isTourist = true
                        }

                        // BindCall runs once per call; it gets true only when a dialog is wanted and
                        // the user counts as a tourist.
                        if (showDialogNeed&&isTourist){
                            BindCall(true)
                        }else{
                            BindCall(false)
                        }
                    },{
                        it.printStackTrace()
                        BindCall(false)
                    })
        }catch (e:Exception){
            e.printStackTrace()
            BindCall(false)
        }
    }
    @JvmField
    var isFirstCharge = false
}
