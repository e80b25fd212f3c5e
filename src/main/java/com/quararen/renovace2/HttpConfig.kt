/*
 * An implementation needs a public no-argument constructor, because Renovace builds it with
 * newInstance.
 */
package com.quararen.renovace2

import okhttp3.OkHttpClient

/** Sets up the OkHttp client of one config class (see Renovace.getOkHttpClient). */
interface HttpConfig {
    fun configure(builder: OkHttpClient.Builder)
}
