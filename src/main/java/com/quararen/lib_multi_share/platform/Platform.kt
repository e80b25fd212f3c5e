/*
 * The base for one sign-in and share backend, which IcedShare creates per request. The default
 * onActivityResult ignores results; QQPlatform overrides it to pass them to the Tencent SDK.
 */
package com.quararen.lib_multi_share.platform

import android.app.Activity
import android.content.Intent
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.ShareListener

/**
 * One sign-in and share platform.
 */
abstract class Platform {
    abstract fun login(activity: Activity, listener: LoginListener)

    abstract fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener)

    /** Hands an activity result back to the platform's SDK. */
    open fun onActivityResult(activity: Activity, data: Intent?, requestCode: Int, resultCode: Int) {}
}
