/*
 * Reads the release channel from the app's manifest meta-data and answers whether this is a review
 * or a Baidu build. Both checks go through getChannel with AppCache's context and match a
 * case-insensitive prefix.
 */
package com.galmeto.base.utils

import android.content.Context
import android.content.pm.PackageManager
import com.quararen.ut.AppCache

object ChannelUtil {
    /** An app-store review build: its channel's name begins with "audit". */
    @JvmStatic
    fun isAuditChannel(): Boolean = getChannel(AppCache.getContext()).startsWith("audit", ignoreCase = true)

    /** A build for the Baidu store: its channel's name begins with "baidu". */
    @JvmStatic
    fun isBaiduChannel(): Boolean = getChannel(AppCache.getContext()).startsWith("baidu", ignoreCase = true)

    /** The release channel, from the manifest's meta-data CHANNEL ("" when it has none). */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest has no meta-data at all, and getString gives null for
        // a missing or non-string CHANNEL, so in each case neither prefix check matches.
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
