/*
 * Builds one Retrofit instance on a marker host and rewrites each request to the configured host
 * when it is sent, so the server address can change without rebuilding anything. Its call adapter
 * wraps RxJava2's: it asks for an Observable of the answer envelope, unwraps it or rejects it by
 * code, and moves delivery to the main thread. OkHttp clients are cached per config class and
 * shared by create and post.
 */
package com.quararen.renovace2

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.config.AppHttpConfig
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.env.EnvironmentConfig
import com.google.gson.reflect.TypeToken
import com.quararen.renovace2.request.PostRequestBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's HTTP client. Service interfaces return Observable<data>: each answer is
 * `{code, msg, data}`, data is handed on when code is CODE_OK, any other code becomes
 * RenovaceException(code, msg), and results arrive on the main thread. Relative paths go to
 * EnvironmentConfig.HOST_URL as it is when the request runs.
 */
class Renovace private constructor() {
    /**
     * The rewrite is added to a copy made with newBuilder, so the cached AppHttpConfig client that
     * post uses has no rewrite and needs full URLs.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE)
        .client(getOkHttpClient(AppHttpConfig::class.java).newBuilder().addInterceptor { chain ->
            val url = chain.request().url
            // Only requests to the marker host are rewritten; a full URL in a service annotation
            // goes out unchanged.
            if (url.host != BASE_HOST) return@addInterceptor chain.proceed(chain.request())
            val query = url.encodedQuery?.let { "?$it" } ?: ""
            // trimEnd keeps the slash from being doubled. Example: a HOST_URL ending in "/" plus
            // path "/api/x" and query "a=1" gives HOST_URL without that slash followed by
            // "/api/x?a=1". A result that does not parse fails the call with IOException.
            val target = (EnvironmentConfig.HOST_URL.trimEnd('/') + url.encodedPath + query).toHttpUrlOrNull()
                ?: throw IOException("HOST_URL is not set: ${EnvironmentConfig.HOST_URL}")
            chain.proceed(chain.request().newBuilder().url(target).build())
        }.build())
        .addCallAdapterFactory(UnwrapFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    /**
     * Skips Retrofit and the envelope check; the whole answer goes to the callback.
     */
    fun post(url: String): PostRequestBuilder = PostRequestBuilder(url, getOkHttpClient(AppHttpConfig::class.java))

    private class UnwrapFactory : CallAdapter.Factory() {
        // Subscribes every call on the io scheduler.
        private val rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null lets Retrofit try the next factory for any type that is not a
            // parameterised Observable.
            if (getRawType(returnType) != Observable::class.java || returnType !is ParameterizedType) return null
            val dataType = getParameterUpperBound(0, returnType)
            // A method may declare the envelope itself; it is then requested as is and handed on
            // whole after the code check.
            val wrapped = getRawType(dataType) == CommonParseModel::class.java
            // Otherwise, Observable<User> is requested as Observable<CommonParseModel<User>>, so
            // Gson parses the envelope around the data.
            val answerType = if (wrapped) dataType else TypeToken.getParameterized(CommonParseModel::class.java, dataType).type
            val observableType = TypeToken.getParameterized(Observable::class.java, answerType).type
            @Suppress("UNCHECKED_CAST")
            val delegate = rx.get(observableType, annotations, retrofit) as CallAdapter<Any, Observable<CommonParseModel<Any>>>
            return object : CallAdapter<Any, Observable<Any>> {
                override fun responseType(): Type = delegate.responseType()

                // The throw inside map becomes onError with RenovaceException. For plain types,
                // data is handed on, and a null data also ends in onError because RxJava 2 rejects
                // null items.
                override fun adapt(call: Call<Any>): Observable<Any> = delegate.adapt(call)
                    .map { if (it.code != CODE_OK) throw RenovaceException(it.code, it.msg) else if (wrapped) it else it.data }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    companion object {
        /**
         * The host that the interceptor recognises and replaces with HOST_URL.
         */
        private const val BASE_HOST = "renovace.base"
        private const val BASE = "http://$BASE_HOST/"
        private val clients = ConcurrentHashMap<Class<*>, OkHttpClient>()
        /**
         * Created on the first getInstance; HOST_URL is read per request, so it only has to be set
         * before the first call goes out.
         */
        private val renovace by lazy { Renovace() }

        @JvmStatic
        fun getInstance(): Renovace = renovace

        /** One client per config class; the class implements HttpConfig. */
        @JvmStatic
        fun getOkHttpClient(config: Class<*>): OkHttpClient = clients.getOrPut(config) {
            // A class that is not an HttpConfig fails the cast, and one without a no-argument
            // constructor fails newInstance. Under a race this may run twice, but getOrPut on a
            // ConcurrentMap keeps one client.
            OkHttpClient.Builder().also { (config.newInstance() as HttpConfig).configure(it) }.build()
        }
    }
}
