/*
 * Receives a sign-in's outcome. Fields missing from the platform's answer arrive as empty strings,
 * and only WxPlatform fills unionId.
 */
package com.quararen.lib_multi_share

import com.quararen.lib_multi_share.platform.wx.AuthUserInfo

/**
 * Result of a third-party sign-in. Override what is needed.
 */
abstract class LoginListener {
    open fun onGetUserInfo(userInfo: AuthUserInfo) {}
    open fun onError(errorMsg: String) {}
    open fun onCancel() {}
}
