/*
 * Runs the startup sequence. It loads the host configuration, and if that fails it scrapes a
 * replacement host and tries again, up to a retry limit. It then sets hostConfigLiveData to true,
 * whether the load succeeded or it gave up. startApp separately fires independent requests for
 * login state, the boot image and several feature switches. Results reach observers through the
 * LiveData fields or are persisted to KVUtils and ConstantCacha.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.switchenv.SwitchEnvHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.Switch
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.SimpleRequestUitls
import com.galmeto.base.utils.Utility
import com.talbevia.live.utils.KVUtils

/**
 *  启动页入口
 */

class SplashViewModel(application: Application, arguments: Bundle?) : BaseViewModel(application, arguments), SpiderBuilder.SpiderCallback{


    /**
     * Counts failed host-config loads across scrape rounds. It starts at 0, and a third failure
     * (count 3 > 2) stops retrying, so at most two scrapes run.
     */
    private var retryCount:Int = 0
    val bootImgLiveData by lazy { MutableLiveData<BootImg>() }
    val loginModelLiveData by lazy { MutableLiveData<Boolean>() }
    val socialSwitchLiveData by lazy { MutableLiveData<Switch>() }
    val isShowAsk by lazy { MutableLiveData<Switch>() }
    val hostConfigLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * 启动获取主机域名
     */
    @SuppressLint("CheckResult")
    fun startFetch(){
        LogUtil.d("startFetch-->${EnvironmentConfig.HOST_CONFIG} -- ${SwitchEnvHelper.get().getEnvType().getType()}")
        loadHostConfig()
    }

    /**
     * Lets a caller preset the counter; for example, presetting 2 makes the next failure end
     * retrying immediately.
     */
    fun setRetryCount(count:Int){
        retryCount = count
    }
    fun getRetryCount():Int{
        return retryCount
    }

    @SuppressLint("CheckResult")
    private fun loadHostConfig(){
        // HOST_CONFIG is asserted non-null, so a null value throws before any request is made.
        getRepo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG!!)
            .subscribe({
                // The fetched config is cached before observers are told that loading finished.
                EnvironmentConfig.updateCahceConfig(it)
                hostConfigLiveData.value = true
            },{
                it.printStackTrace()
                // For environment type 2, a failure is treated as finished without scraping or
                // counting a retry.
                if (SwitchEnvHelper.get().getEnvType().getType() == 2){
                    hostConfigLiveData.value = true
                }else{
                    retryCount = retryCount + 1
                    if (retryCount>2){
                        hostConfigLiveData.value = true
                    }else {
                        // Scrapes a fallback host with an 8000 ms timeout; the result comes back
                        // through onSuccess or onError on this object.
                        SpiderBuilder()
                            .setTimeout(8000)
                            .setCallback(this)
                            .setKey(Utility.getSpiderKey())
                            .setUrl("https://repo.example/spider/blob/master/README.md")
                            .start()
                    }
                }
            })
    }

    /**
     * 抓取域名地址成功
     */
    override fun onSuccess(result: String?, element: SpiderDoc?) {
        LogUtil.d("startFetch SpiderBuilder onSuccess --> $result")
        // The scraped result replaces HOST_CONFIG and the whole fetch reruns, so retryCount keeps
        // growing across rounds rather than resetting.
        EnvironmentConfig.HOST_CONFIG = result
        startFetch()
    }

    /**
     * 抓取异常
     */
    override fun onError(e: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> ${e?.message}")
        // A scrape error skips hostConfigLiveData entirely and goes straight to startApp.
        startApp()
    }

    /**
     * Starts the requests below together; none waits for another, so their results may arrive in
     * any order.
     */
    fun startApp(){
        //小绑号功能
        SimpleRequestUitls.switch("smallBindMobile", {
            // Only an in-memory flag is set here; it is not persisted.
            ConstantCacha.isLoginTipDialog = it.isSwitchs
        })
        // 判断用户是否已经登录并调用相关接口判断是否能够直接登录
        checkLogin()
        // 加载启动图相关信息
        loadBootImg()
        //获取广告总开关状态
        getAdTotalSwitch()

        getSplashAdShowConf()

        // 获取审核认证开关
        getReviewAnchorSwitch()

        getFirstRechargeGuideSwitch()


    }

    @SuppressLint("CheckResult")
    private fun loadBootImg(){
        getRepo(ConfigReposity::class.java).getBootImg()
                .subscribe({
                    bootImgLiveData.value = it
                },{
                    // A failure posts null, so bootImgLiveData observers must accept null in order
                    // to continue.
                    bootImgLiveData.value = null
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    private fun checkLogin(){
        // With no cached user, false is posted at once and no network call is made.
        if (UserInfoManager.getUserInfo()!=null){
            //走自动登录
            autoLogin()
        }else{
            loginModelLiveData.value = false
        }

    }

    @SuppressLint("CheckResult")
    private fun autoLogin() {
        getRepo(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId())
                .subscribe({
                    BuryPointHelper.buryStatistic(59)
                    // The uid in the response is overwritten with the locally stored id before the
                    // login model is saved.
                    it.uid = UserInfoManager.getUserId()
                    UserInfoManager.updateLoginModel(it)
                    loginModelLiveData.value = true
                },{
                    loginModelLiveData.value = false
                    // A failure posts false and also shows the error message as a toast.
                    ToastUtil.show(getApplication(),it.message)
                    it.printStackTrace()
                })
    }

    /********************************* 获取各种配置相关的开关 **************************************/

    @SuppressLint("CheckResult")
    fun getReviewAnchorSwitch(){
        // Every switch query sends the user id, the switch key and the app version code as a
        // string.
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "reviewAnchor", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                // The result is persisted under the same key as the switch name, so later reads
                // need no network call.
                KVUtils.get().putBoolean("reviewAnchor", it.isSwitchs)
            },{
                it.printStackTrace()
            })
    }

    // 获取社交开关
    @SuppressLint("CheckResult")
    fun getSocialSwitchs(){
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "isOpenVoice", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                // Not called from startApp; a caller must trigger it, and errors post nothing.
                socialSwitchLiveData.value = it
            },{
                it.printStackTrace()
            })
    }

    /***
     * 获取社交账号开关
     */
    @SuppressLint("CheckResult")
    fun getAskSocialSwitchs(){
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "isOpenSocial", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                // Errors are only printed, so isShowAsk receives no value on failure.
                isShowAsk.value = it
            },{
                it.printStackTrace()
            })
    }

    /**
     * 获取首次充值开关
     */
    @SuppressLint("CheckResult")
    fun getFirstRechargeGuideSwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "firstRechargeGuide", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                KVUtils.get().putBoolean("firstRechargeGuide", it.isSwitchs)
            },{
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getAdTotalSwitch(){
        getRepo(ConfigReposity::class.java)
                .getSwitchs(UserInfoManager.getUserId(), "spIsShowAdv", AppUtil.getVersionCode(AppCache.getContext()).toString())
                .subscribe({
                    // Kept in memory for immediate use and also persisted under spIsShowAdv.
                    ConstantCacha.isAdShowTotal = it.isSwitchs
                    KVUtils.get().putBoolean("spIsShowAdv", ConstantCacha.isAdShowTotal)
                },{
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun getSplashAdShowConf() {
        // The request is keyed by appId rather than user id, and the whole response object is
        // stored as a Parcelable.
        getRepo(ConfigReposity::class.java).getShowAdConf(EnvironmentConfig.appId.toString())
            .subscribe({
                KVUtils.get().putParcelable(SPConstant.AppConfig.KEY_SPLASH_AD_CONF, it)
            },{
                it.printStackTrace()
            })
    }
}
