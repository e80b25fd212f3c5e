/*
 * Signs in and shares through the WeChat SDK wrapper, turning its user JSON into AuthUserInfo.
 */
package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.platform.Platform
import com.tencent.mm.opensdk.openapi.WXAPI
import org.json.JSONObject

/**
 * WeChat sign-in: asks the WeChat SDK for the user and reports it as [AuthUserInfo].
 */
class WxPlatform : Platform() {

    override fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener) {
        // Only title and url are sent, and the flag is true just for WEIXIN_MONMENT. The listener
        // hears onSuccess when the wrapper reports completion.
        WXAPI(activity).share(entity.title, entity.url, entity.platformType == PlatformType.WEIXIN_MONMENT) { listener.onSuccess() }
    }

    override fun login(activity: Activity, listener: LoginListener) {
        WXAPI(activity).auth(object : WXAPI.AuthCallback {
            override fun onUser(user: JSONObject) {
                val info = AuthUserInfo()
                info.openId = user.optString("openid")
                // Absent keys become empty strings through optString.
                info.unionId = user.optString("unionid")
                info.nickName = user.optString("nickname")
                info.headImg = user.optString("headimgurl")
                // optInt gives 0 for a missing sex, so only 1 and 2 name a sex; any other value
                // leaves it empty.
                info.sex = when (user.optInt("sex")) {
                    1 -> "男"
                    2 -> "女"
                    else -> ""
                }
                listener.onGetUserInfo(info)
            }

            override fun onError(msg: String) = listener.onError(msg)

            override fun onCancel() = listener.onCancel()
        })
    }
}
