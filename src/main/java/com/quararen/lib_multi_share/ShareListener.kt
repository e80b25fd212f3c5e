/*
 * QQPlatform calls all three of these; WxPlatform calls only onSuccess.
 */
package com.quararen.lib_multi_share

/** The outcome of a share; a caller overrides what it acts on. */
open class ShareListener {
    open fun onSuccess() {}

    open fun onError(errorMsg: String) {}

    open fun onCancel() {}
}
