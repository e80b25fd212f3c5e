/*
 * Collects form fields and sends them as one POST through the given client. execute parses the
 * body with Gson into the callback's type and routes network, parse and callback exceptions to
 * onError.
 */
package com.quararen.renovace2.request

import com.google.gson.Gson
import com.quararen.renovace2.ResultCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** A form POST; the answer is parsed whole into the callback's type, on OkHttp's thread. */
class PostRequestBuilder(private val url: String, private val client: OkHttpClient) {
    private val form = FormBody.Builder()

    fun addParam(key: String, value: String): PostRequestBuilder {
        form.add(key, value)
        return this
    }

    fun <T> execute(callback: ResultCallback<T>) {
        // The body is built when execute runs, from every field added so far; a second execute
        // sends the same fields again.
        val request = Request.Builder().url(url).post(form.build()).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback.onError(e)

            override fun onResponse(call: Call, response: Response) {
                try {
                    // An empty body parses to null. An exception thrown by onSuccess itself also
                    // lands in onError.
                    callback.onSuccess(Gson().fromJson<T>(response.body?.string(), callback.type))
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }
}
