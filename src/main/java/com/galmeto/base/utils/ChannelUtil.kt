package com.galmeto.base.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The release channel, from the manifest's meta-data CHANNEL ("" when it has none). */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
