/*
 * Fetches one URL with OkHttp and posts the page text, or the failure, to the main thread through
 * a callback. The setters chain, and their values are read when start runs.
 */
package com.kding.spider

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/** Fetches a page within the timeout and reports its text, or the error, on the main thread. */
class SpiderBuilder {
    interface SpiderCallback {
        fun onSuccess(result: String?, element: SpiderDoc?)
        fun onError(e: Exception?)
    }

    /**
     * Applies to the whole call, from connecting through reading the body, via callTimeout; it is
     * 10000 ms unless set.
     */
    private var timeout = 10000L
    private var callback: SpiderCallback? = null
    private var key = ""
    private var url = ""

    fun setTimeout(ms: Int) = apply { timeout = ms.toLong() }
    fun setCallback(callback: SpiderCallback) = apply { this.callback = callback }
    /** Kept for the page's owner; nothing is decoded here. */
    fun setKey(key: String) = apply { this.key = key }
    fun setUrl(url: String) = apply { this.url = url }

    fun start() {
        val main = Handler(Looper.getMainLooper())
        // A malformed URL makes the builder throw, and that error is still posted, so callbacks
        // always arrive on the main thread.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            main.post { callback?.onError(e) }
            return
        }
        OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build()
            .newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { callback?.onError(e) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read on OkHttp's thread, and use closes the response. A non-2xx
                    // status yields null and becomes an HTTP error with its code, for example HTTP
                    // 404.
                    val text = response.use { if (it.isSuccessful) it.body?.string() else null }
                    main.post {
                        if (text != null) callback?.onSuccess(text, SpiderDoc(text))
                        else callback?.onError(IOException("HTTP ${response.code}"))
                    }
                }
            })
    }
}
