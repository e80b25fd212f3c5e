/*
 * Derives a device id that stays the same for the same Android id and seed.
 */
package com.kding.deviceunique

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * A stable id of this device: the Android id mixed with the caller's seed.
 */
object OAIDHelper {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUniqueId(context: Context, seed: String): String {
        // Without the fallback, a null id would enter the text as the word null.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        return UUID.nameUUIDFromBytes((androidId + seed).toByteArray()).toString()
    }
}
