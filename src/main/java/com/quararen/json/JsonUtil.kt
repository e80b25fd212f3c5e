/*
 * Shared Gson conversions.
 */
package com.quararen.json

import com.google.gson.Gson

/** JSON through Gson. */
object JsonUtil {
    private val gson = Gson()

    /**
     * A null json gives null; malformed text throws Gson's JsonSyntaxException.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
