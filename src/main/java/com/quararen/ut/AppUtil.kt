/*
 * Reads this app's version code from its package info and narrows the long code to Int.
 */
package com.quararen.ut

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

object AppUtil {
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
}
