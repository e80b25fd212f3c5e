/*
 * Sets up process-wide services when the app process starts. attachBaseContext installs multidex,
 * and onCreate calls init. init configures downloads, key-value storage, logging, the WebView data
 * directory, routing, message parsers, refresh defaults, activity tracking, toasts and skinning.
 * The parsers, refresh defaults, activity tracking and toast setup run on an IO coroutine, so they
 * can finish after onCreate returns, while the skin manager loads on the calling thread. getAppId
 * and getChanic give the base class the environment's app id and the channel read for this
 * package.
 */
package com.talbevia.live

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDex

import com.liulishuo.okdownload.OkDownloadExt
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.permission.PermissionDispatcher
import com.quararen.toast.ToastFactory
import com.quararen.ut.AppCache
import com.quararen.ut.constans.Constants
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseApplication
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.base.msg.GroupSystemMessageParser
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.im.MessageReceiver
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talbevia.live.utils.KVUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.app.SkinCardViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.design.app.SkinMaterialViewInflater

class MainApplication : BaseApplication() {
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded by anything that follows.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("BaseApplication", "BaseApplication onCreate")
        init()
    }

    override fun getAppId(): Int {
        return EnvironmentConfig.appId
    }

    override fun getChanic(): String {
        return ChannelUtil.getChannel(this)
    }

    fun init() {
        closeAndroidPDialog()
        OkDownloadExt.init(this)
        KVUtils.initialize(this)
        LogUtil.log("BaseApplication onCreate")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P a WebView data directory cannot be shared between processes, so the
            // process name is used as a suffix to give each process its own directory.
            WebView.setDataDirectorySuffix(getProcessName())
        }
        var context = AppCache.getContext()
        initRouter(context)
        // Nothing waits for this GlobalScope coroutine, so an early screen may run before these
        // parsers, defaults and the toast creator are registered.
        GlobalScope.launch(Dispatchers.IO) {
            MessageReceiver.registerParser(CustomMessageParser())
            MessageReceiver.registerParser(GroupSystemMessageParser())
            SmartRefreshLayout.setDefaultRefreshInitializer(MainApplicationRefreshInitializer())
            ActivityManager.getInstance().init(AppCache.getContext())
            initToast()
        }
        // Inflaters are added before loadSkin so each listed widget family is reskinned; the
        // status bar colour follows the skin but the window background does not.
        SkinCompatManager.withoutActivity(this)
                .addInflater(SkinAppCompatViewInflater()) // 基础控件换肤初始化
                .addInflater(SkinMaterialViewInflater()) // material design 控件换肤初始化[可选]
                .addInflater(SkinConstraintViewInflater()) // ConstraintLayout 控件换肤初始化[可选]
                .addInflater(SkinCardViewInflater()) // CardView 控件换肤初始化[可选]
                .setSkinStatusBarColorEnable(true).setSkinWindowBackgroundEnable(false).loadSkin()

    }


    private fun initRouter(app: Application) {
        PRouter.init(app, Constants.DEBUG)
        PermissionDispatcher.getInstance().setPermissionInterceptorCallback(InitRouterInterceptor)
    }

    private fun initToast() {
        ToastFactory.setToastCreator(ToastCreatorImpl())
    }

    private fun closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return
        try {
            val clazz = Class.forName("android.content.pm.PackageParser\$Package")
            val constructor = clazz.getDeclaredConstructor(String::class.java)
            constructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Gets the current ActivityThread through its static method, which is why invoke takes
            // a null receiver, then sets its mHiddenApiWarningShown field to true.
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
