/*
 * Logs under one fixed tag at info, debug and error levels.
 */
package com.quararen.logger

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    @JvmStatic
    fun log(msg: String?) {
        // android.util.Log rejects a null message, so a null is logged as the text null.
        Log.i(TAG, msg ?: "null")
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }
}
