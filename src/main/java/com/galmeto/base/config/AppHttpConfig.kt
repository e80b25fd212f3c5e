/*
 * Gives every connect and every read 15 seconds before failing; write and call timeouts keep the
 * builder's values.
 */
package com.galmeto.base.config

import com.quararen.renovace2.HttpConfig
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's OkHttp settings. */
class AppHttpConfig : HttpConfig {
    override fun configure(builder: OkHttpClient.Builder) {
        builder.connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS)
    }
}
