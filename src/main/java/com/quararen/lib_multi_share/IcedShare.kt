/*
 * Routes sign-in and share requests to a QQ or WeChat platform object chosen by PlatformType.
 */
package com.quararen.lib_multi_share

import android.app.Activity
import com.quararen.lib_multi_share.platform.Platform
import com.quararen.lib_multi_share.platform.qq.QQPlatform
import com.quararen.lib_multi_share.platform.wx.WxPlatform

/**
 * Third-party sign-in and share. The platform of the last [login] stays current, so activity results can be
 * handed to it.
 */
object IcedShare {

    private const val QQ_APP_ID = "YOUR_QQ_APP_ID"

    private var currentType: PlatformType? = null
    private var current: Platform? = null

    /**
     * Makes a new platform object on every call; QQ and QZONE map to QQPlatform, and every other
     * type maps to WxPlatform.
     */
    private fun platform(type: PlatformType): Platform = when (type) {
        PlatformType.QQ, PlatformType.QZONE -> QQPlatform(QQ_APP_ID)
        else -> WxPlatform()
    }

    @JvmStatic
    fun login(activity: Activity, type: PlatformType, listener: LoginListener) {
        val platform = platform(type)
        // Recorded before the login starts, so a result that comes back through onActivityResult
        // can be handed to this same object.
        currentType = type
        current = platform
        platform.login(activity, listener)
    }

    @JvmStatic
    fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener) {
        // Share uses its own new platform and leaves the current one unchanged.
        platform(entity.platformType).share(activity, entity, listener)
    }

    @JvmStatic
    fun currentPlatformType(): PlatformType? = currentType

    @JvmStatic
    fun currentPlatform(): Platform? = current
}
