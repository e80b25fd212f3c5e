/*
 * Small helpers: a fallback message for failed requests, the app's version code as text, and the
 * key for SpiderBuilder.
 */
package com.galmeto.base.utils

import android.content.Context
import com.quararen.ut.AppUtil

object Utility {
    /** The message to show for a failed request. */
    @JvmStatic
    fun getErrMsg(msg: String?): String = if (msg.isNullOrEmpty()) "网络异常，请稍后重试" else msg

    /**
     * Gives AppUtil's version code as a string.
     */
    @JvmStatic
    fun getVersionCode(context: Context): String = AppUtil.getVersionCode(context).toString()

    /** Key handed to SpiderBuilder, which decodes nothing. */
    @JvmStatic
    fun getSpiderKey(): String = ""
}
