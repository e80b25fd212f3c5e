/*
 * Wraps an MMKV store with typed put and get calls that pass straight through to encode and
 * decode. initialize in the companion must run first. After that, get() wraps the default store in
 * a new object on every call. get(mmapId) instead reuses a weakly held wrapper per id from a
 * shared map, so repeated lookups share one instance while it stays reachable.
 */
package com.talbevia.live.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

/**
 * 键值工具类
 */
class KVUtils(val mmkv: MMKV) {

    /**
     * Each put returns MMKV's encode result for the key.
     */
    fun putParcelable(key: String, value: Parcelable?): Boolean = mmkv.encode(key, value)
    fun putBoolean(key: String, value: Boolean): Boolean = mmkv.encode(key, value)
    fun putBytes(key: String, value: ByteArray?): Boolean = mmkv.encode(key, value)
    fun putDouble(key: String, value: Double): Boolean = mmkv.encode(key, value)
    fun putFloat(key: String, value: Float): Boolean = mmkv.encode(key, value)
    fun putInt(key: String, value: Int): Boolean = mmkv.encode(key, value)
    fun putLong(key: String, value: Long): Boolean = mmkv.encode(key, value)
    fun putString(key: String, value: String?): Boolean = mmkv.encode(key, value)
    fun putStringSet(key: String, value: Set<String>?): Boolean = mmkv.encode(key, value)

    /**
     * Returns null when the key is absent or cannot be decoded as tClass.
     */
    fun getParcelable(key: String, tClass: Class<out Parcelable>): Parcelable? =
        mmkv.decodeParcelable(key, tClass, null)

    /**
     * The getters without a default rely on MMKV's own default for a missing key.
     */
    fun getBoolean(key: String): Boolean = mmkv.decodeBool(key)
    /**
     * A call with only a key picks the one-argument overload above, since Kotlin prefers the
     * candidate needing no default, so this one runs only with an explicit default.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = mmkv.decodeBool(key, defaultValue)
    fun getBytes(key: String): ByteArray? = mmkv.decodeBytes(key, null)
    fun getDouble(key: String): Double = mmkv.decodeDouble(key)
    fun getDouble(key: String, defaultValue: Double): Double = mmkv.decodeDouble(key, defaultValue)
    fun getFloat(key: String): Float = mmkv.decodeFloat(key)
    fun getFloat(key: String, defaultValue: Float): Float = mmkv.decodeFloat(key, defaultValue)
    fun getInt(key: String): Int = mmkv.decodeInt(key)
    fun getInt(key: String, defaultValue: Int): Int = mmkv.decodeInt(key, defaultValue)
    fun getLong(key: String): Long = mmkv.decodeLong(key)
    fun getLong(key: String, defaultValue: Long): Long = mmkv.decodeLong(key, defaultValue)
    fun getString(key: String): String? = mmkv.decodeString(key)
    /**
     * The declared type stays nullable even though a default is supplied.
     */
    fun getString(key: String, defaultValue: String): String? = mmkv.decodeString(key, defaultValue)
    fun getStringSet(key: String): Set<String>? = mmkv.decodeStringSet(key, null)

    fun clearAll() = mmkv.clearAll()
    /**
     * Returns the store itself as a SharedPreferences.Editor, so calls can be chained.
     */
    fun remove(key: String): SharedPreferences.Editor = mmkv.remove(key)

    companion object {
        // Instances per mmap id, held weakly
        private val map by lazy {
            HashMap<String, WeakReference<KVUtils>>()
        }

        @JvmStatic
        fun initialize(context: Context) {
            // MMKV must be initialized before get opens any store.
            MMKV.initialize(context)
        }

        @JvmStatic
        fun get(): KVUtils {
            // No caching here: every call builds a fresh wrapper around the default store.
            return KVUtils(MMKV.defaultMMKV())
        }

        @JvmStatic
        fun get(mmapId: String): KVUtils {
            if ((map.containsKey(mmapId) && null != map[mmapId]!!.get())) {
                // The reference can be cleared between the check and this read; then a new wrapper
                // of the same store is returned.
                return map[mmapId]!!.get() ?: KVUtils(MMKV.mmkvWithID(mmapId))
            }
            val mmkv = KVUtils(MMKV.mmkvWithID(mmapId))
            // This also replaces an entry whose reference was cleared. Cleared entries for ids
            // that are never requested again remain in the map.
            map[mmapId] = WeakReference(mmkv)
            // The local reference keeps the new wrapper alive until the caller has it.
            return mmkv
        }
    }

}
