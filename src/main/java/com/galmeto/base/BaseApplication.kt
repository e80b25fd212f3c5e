package com.galmeto.base

import android.app.Application
import android.content.Context
import android.util.Log

import com.quararen.ut.AppCache
import com.quararen.ut.constans.Constants
import com.quararen.ut.helper.ActivityManager

import kotlin.system.exitProcess

abstract class BaseApplication : Application() {
    companion object{
        var appId = 233
        var chanic = "ASO000"
        var watchTime = 0

        /**
         * ActivityManager.getInstance().exitApp() always runs; the process exits only when needExitApp is true,
         * and exitProcess(0) does not return.
         */
        fun exitAPP(needExitApp: Boolean) {
            ActivityManager.getInstance().exitApp()
            if (needExitApp) {
                AppCache.setApplication(null as Application?)
                exitProcess(0)
            }
        }
    }
    /**
     * appId and chanic are taken from the subclass before super.onCreate(), and AppCache.setApplication(this)
     * runs before it too.
     */
    override fun onCreate() {
        appId = getAppId()
        chanic = getChanic()
        Constants.DEBUG = false
        AppCache.setApplication(this)
        super.onCreate()
        Log.d("BaseApplication", "BaseApplication onCreate")
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    abstract fun getAppId(): Int

    abstract fun getChanic(): String
}
