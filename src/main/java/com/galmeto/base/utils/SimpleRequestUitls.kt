/*
 * Asks the backend at EnvironmentConfig.HOST_URL whether the current user has recharged and what a
 * named switch returns, and hands the parsed data to callers on the main thread. isRecharge2 goes
 * through the Renovace wrapper and its ResultCallback. isRecharge and switch build raw OkHttp form
 * posts on the client Renovace gives for AppHttpConfig, parse the body with Gson into
 * CommonParseModel, and post its data field to the main looper. Each request sends the current
 * user id as uid.
 */
package com.galmeto.base.utils

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hapi.addiction.Model
import com.quararen.logger.LogUtil
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import com.quararen.ut.AppCache
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.config.AppHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object SimpleRequestUitls {

    /**
     * Only a success path exists here: the callback is posted to the main looper and runs only
     * when the parsed model is non-null, receiving its data field.
     */
    fun isRecharge2(success: (IsRechargeModel) -> Unit) {
        val okHttpRequest =
            Renovace.getInstance()
                .post(EnvironmentConfig.HOST_URL + "/activity/isRecharge")
        // apply returns the request object itself, so execute runs on the same request after the
        // uid parameter is added.
        okHttpRequest.apply {
            addParam("uid", UserInfoManager.getUserId().toString())
        }
            .execute(object : ResultCallback<Model<IsRechargeModel>>() {
                override fun onSuccess(model: Model<IsRechargeModel>?) {
                    Handler(Looper.getMainLooper()).post {
                        model?.let {
                            success.invoke(it.data)
                        }
                    }
                }

            })
    }


    @JvmOverloads
    fun isRecharge(
        success: (IsRechargeModel) -> Unit,
        error: (() -> Unit)? = null
    ) {
        val client = Renovace.getOkHttpClient(AppHttpConfig::class.java)

        val body = FormBody.Builder()
            .add("uid", UserInfoManager.getUserId().toString())
            .build()

        val request = Request.Builder()
            .url(EnvironmentConfig.HOST_URL + "/activity/isRecharge")
            .post(body)
            .build()

        // OkHttp runs both callbacks off the main thread, so each result is posted to the main looper.
        client.newCall(request).enqueue(object : Callback {
            // The failure message is logged twice and its stack trace printed. The error callback,
            // if given, is posted to the main thread like the success path.
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.e(e.message)
                LogUtil.d("TAG-->>${e.message}")
                e.printStackTrace()
                error?.let {
                    Handler(Looper.getMainLooper()).post {
                        error.invoke()
                    }
                }

            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The body string is read once here. A null body gives null json, for which Gson
                // returns null, so no callback fires.
                val json = response.body?.string()
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // builds an IsRechargeModel for data rather than a plain map.
                val type = object : TypeToken<CommonParseModel<IsRechargeModel>>() {

                }.type
                val model = Gson().fromJson<CommonParseModel<IsRechargeModel>>(json, type)
                model?.let {
                    LogUtil.d("-->>TAGSimpleRequestUitls: isRecharge\t${it.data.isRecharge}")
                    Handler(Looper.getMainLooper()).post {
                        success.invoke(it.data)
                    }
                }

            }
        })

    }


    @JvmOverloads
    fun switch(
        posi: String,
        success: (Switch) -> Unit,
        error: (() -> Unit)? = null
    ) {
        val client = Renovace.getOkHttpClient(AppHttpConfig::class.java)

        // The switch name, the user id and the app version code from Utility.getVersionCode go as
        // form fields.
        val body = FormBody.Builder()
            .add("posi", posi)
            .add("uid", UserInfoManager.getUserId().toString())
            .add("v", Utility.getVersionCode(AppCache.getContext()))
            .build()

        val request = Request.Builder()
            .url(EnvironmentConfig.HOST_URL + "/q100/switchs")
            .post(body)
            .build()

        // The flow matches isRecharge: a failure reaches only the optional error callback, and a
        // parsed body delivers its Switch data on the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                error?.let {
                    Handler(Looper.getMainLooper()).post {
                        error.invoke()
                    }
                }

            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val json = response.body?.string()
                // As in isRecharge, the TypeToken keeps Switch as the data type so Gson builds it
                // rather than a map.
                val type = object : TypeToken<CommonParseModel<Switch>>() {

                }.type
                val model = Gson().fromJson<CommonParseModel<Switch>>(json, type)
                model?.let { LogUtil.d("TAG-->>SimpleRequestUitls: $posi\t${it.data.isSwitchs}")
                    Handler(Looper.getMainLooper()).post {
                        success.invoke(it.data)
                    }
                }

            }
        })

    }
}
