/*
 * Holds one process-wide interceptor that PRouter.navigate consults; with none set, intercept
 * returns false and every navigation goes ahead.
 */
package com.quararen.prouter.permission

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard

/** Asks the app, before each PRouter navigation, whether the user may open the route. */
class PermissionDispatcher private constructor() {

    /** Returns true when it stops the navigation to [postcard] (and has taken the user elsewhere). */
    interface PermissionInterceptorCallback {
        fun onIntercept(context: Context?, postcard: Postcard): Boolean
    }

    private var callback: PermissionInterceptorCallback? = null

    fun setPermissionInterceptorCallback(callback: PermissionInterceptorCallback?) {
        // Replaces any earlier interceptor; passing null turns interception off.
        this.callback = callback
    }

    fun intercept(context: Context?, postcard: Postcard): Boolean =
        callback?.onIntercept(context, postcard) ?: false

    companion object {
        /**
         * Created together with the class, so getInstance never returns null.
         */
        private val INSTANCE = PermissionDispatcher()

        @JvmStatic
        fun getInstance(): PermissionDispatcher = INSTANCE
    }
}
