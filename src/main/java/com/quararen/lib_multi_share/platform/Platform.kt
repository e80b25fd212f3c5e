package com.quararen.lib_multi_share.platform

import android.app.Activity
import android.content.Intent
import com.quararen.lib_multi_share.LoginListener

/**
 * One sign-in platform.
 */
abstract class Platform {
    abstract fun login(activity: Activity, listener: LoginListener)

    /** Hands an activity result back to the platform's SDK. */
    open fun onActivityResult(activity: Activity, data: Intent?, requestCode: Int, resultCode: Int) {}
}
