/*
 * Signs in and shares through the Tencent QQ SDK, turning its JSON answer into AuthUserInfo and
 * its callbacks into the listener's. login keeps its SDK listener so that a result passed to
 * onActivityResult reaches it.
 */
package com.quararen.lib_multi_share.platform.qq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.platform.Platform
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import org.json.JSONObject

/**
 * QQ sign-in through the Tencent SDK; its answer may come back through [onActivityResult].
 */
class QQPlatform(private val appId: String) : Platform() {

    /**
     * Holds only the latest login's listener; share does not replace it.
     */
    private var uiListener: IUiListener? = null

    override fun login(activity: Activity, listener: LoginListener) {
        val l = object : IUiListener {
            override fun onComplete(response: Any?) {
                // The answer is expected as a JSONObject; any other type throws
                // ClassCastException.
                val user = response as JSONObject
                val info = AuthUserInfo()
                // optString yields an empty string for an absent key, so no field is null. unionId
                // is never set here.
                info.openId = user.optString("openid")
                info.nickName = user.optString("nickname")
                info.headImg = user.optString("figureurl_qq_2")
                info.sex = user.optString("gender")
                listener.onGetUserInfo(info)
            }

            override fun onError(msg: String) = listener.onError(msg)

            override fun onCancel() = listener.onCancel()
        }
        uiListener = l
        Tencent.createInstance(appId, activity).login(activity, "all", l)
    }

    override fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener) {
        // The entity's fields map to the SDK's share keys, with desc going to summary and url to
        // targetUrl.
        val params = Bundle().apply {
            putString("title", entity.title)
            putString("summary", entity.desc)
            putString("targetUrl", entity.url)
            putString("imageUrl", entity.imageUrl)
        }
        Tencent.createInstance(appId, activity).shareToQQ(activity, params, object : IUiListener {
            override fun onComplete(response: Any?) = listener.onSuccess()

            override fun onError(msg: String) = listener.onError(msg)

            override fun onCancel() = listener.onCancel()
        })
    }

    override fun onActivityResult(activity: Activity, data: Intent?, requestCode: Int, resultCode: Int) {
        // Without the stored listener, the SDK would have nowhere to deliver the login answer.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
    }
}
