package com.quararen.json

import com.google.gson.Gson

/** JSON through Gson. */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
