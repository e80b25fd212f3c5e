/*
 * Runs every login flow for the login screen: WeChat or QQ authorization, SMS code, password,
 * one-key and tourist login, plus sending SMS codes, checking for updates and reading feature
 * switches. Each login path calls the repository and reports to the optional LoginResultListener,
 * with onLoginStart (skipped by oneKeyLogin) and then onLoginSuccess or onLoginError. The only
 * state shared between calls is smsId: sendSms2 must succeed before loginByCode2 will run. With
 * mode 1, a path reads the current user's uid through a non-null assertion, so it throws when no
 * user is stored. Every successful login hands shareAnchorUid to RoomStartCheckHelper before
 * notifying the listener.
 */
package com.galmeto.biz.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.kding.deviceunique.OAIDHelper
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil
import com.tencent.tauth.Tencent

/**
 * 登录相关
 */
class LoginViewModel(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {


    /**
     * 验证码发送成功后通知倒计时
     */
    val showTimeCountLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * Set by checkUpdata only when the version request succeeds; failures are printed and
     * observers see nothing.
     */
    val updataLiveData by lazy { MutableLiveData<UpDataModel>() }

    /**
     * Every callback reaches the listener by safe call, so once onCleared nulls it, later results
     * are dropped without error.
     */
    var listener: LoginResultListener? = null

    private var authInfo: AuthUserInfo? = null

    /**
     * Empty until sendSms2 succeeds. It is not cleared after a login, so a second code login sends
     * the last id received.
     */
    var smsId = ""


    /**
     * 第三方授权登录
     * [activity]
     * [platform] 平台类型
     * [mode]  登陆模式，为 1 时携带当前用户的 uid
     */
    fun login2(activity: Activity, platform: PlatformType, mode: Int) {
        // Reported before the platform SDK opens, so the UI can show progress during authorization
        // as well as the server call.
        listener?.onLoginStart()
        //qq每次执行前先退出
        if (platform == PlatformType.QQ) {
            // Logging out of any earlier Tencent session before each QQ attempt makes the SDK
            // authorize again instead of reusing a cached session.
            Tencent.createInstance("YOUR_QQ_APP_ID", activity).logout(activity)
        }
        // The platform SDK runs authorization and answers through one of the three callbacks
        // below.
        IcedShare.login(activity, platform, object : LoginListener() {
            override fun onCancel() {
                super.onCancel()
                Toast.makeText(activity, "登录取消", Toast.LENGTH_SHORT).show()

            }

            override fun onGetUserInfo(userInfo: AuthUserInfo) {
                super.onGetUserInfo(userInfo)
                // The SDK callback may arrive off the main thread, so the server login, and with
                // it the listener calls, are started on the UI thread.
                activity.runOnUiThread {
                    loginWithUserInfo(userInfo, platform, mode)

                }
            }

            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                // The error text from the SDK is wrapped in an Exception for the listener and is
                // also shown as a toast.
                activity.runOnUiThread {
                    listener?.onLoginError(Exception(errorMsg))
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }

        })
    }


    /**
     * The Disposable returned by subscribe is not kept, which is what this lint suppression is
     * for.
     */
    @SuppressLint("CheckResult")
    private fun loginWithUserInfo(info: AuthUserInfo, platform: PlatformType, mode: Int) {
        // A blank sex from the platform is replaced with "男" before it goes to the server.
        if (TextUtils.isEmpty(info.sex)) {
            info.sex = "男"
        }
        var uid: String = ""
        val id: String = (when (platform) {
            PlatformType.WEIXIN -> {
                info.unionId ?: ""
            }
            PlatformType.QQ -> {
                info.openId ?: ""
            }
            else -> {
                ""
            }
        })

        // WeChat logins are keyed by unionId and QQ logins by openId. Any other platform, or a
        // missing id, ends here with an error, so onLoginStart gets its matching end.
        if (id.isEmpty()) {
            listener?.onLoginError(Exception("授权信息缺失"))
            return
        }
        // The non-null assertion throws if no user is stored, so mode 1 is only usable while
        // someone is logged in.
        if (mode == 1) {
            uid = UserInfoManager.getUserInfo()!!.uid
        }
        // The raw openId is sent as well as the platform-specific id, so a WeChat request carries
        // both the openId and the unionId. withShowLoading links a loading indicator to this view
        // model for the request.
        getRepo(LoginReposity::class.java).openclientlogin(
            getPlatformName(platform),
            info.openId,
            info.nickName,
            info.headImg,
            info.sex,
            BaseApplication.watchTime,
            uid,
            id
        )
            .withShowLoading(this)
            .subscribe(
                {
                    RoomStartCheckHelper.setAUidToEnterAfaterStartApp(it.shareAnchorUid.toString())

                    listener?.onLoginSuccess(it)
                    // The referer is saved after the listener runs. New accounts (isNewX) add one
                    // extra statistic event ahead of the per-platform event.
                    when (platform) {
                        PlatformType.WEIXIN -> {
                            UserInfoManager.setLastReferer("weixin")
                            if (it.isNewX) {
                                BuryPointHelper.buryStatistic(2)
                            }
                            BuryPointHelper.buryStatistic(54)
                        }
                        PlatformType.QQ -> {
                            UserInfoManager.setLastReferer("qq")
                            if (it.isNewX) {
                                BuryPointHelper.buryStatistic(3)
                            }
                            BuryPointHelper.buryStatistic(55)
                        }
                        else -> {

                        }
                    }
                }
                , {
                    // The stack trace is printed and the same throwable is passed on, ending the
                    // start reported by login2.
                    it.printStackTrace()
                    listener?.onLoginError(it)
                })
    }

    /**
     * Maps to the platform names the login endpoint takes. The "unkown" branch is never reached
     * from loginWithUserInfo, which returns early for other platforms.
     */
    private fun getPlatformName(type: PlatformType): String {
        return when (type) {
            PlatformType.WEIXIN -> {
                "weixin"
            }
            PlatformType.QQ -> {
                "qq"
            }
            else -> {
                "unkown"
            }
        }
    }

    /**
     * 验证码登录
     * [phone] 手机号
     * [code] 验证码
     * [mode]  登陆模式，为 1 时携带当前用户的 uid
     */
    @SuppressLint("CheckResult")
    fun loginByCode2(phone: String, code: String, mode: Int) {
        // This check runs before onLoginStart, so a missing code request gives only a toast and
        // the listener sees no start or end.
        if (TextUtils.isEmpty(smsId)) {
            ToastUtil.show(appContext(), "请先获取验证码")
            return
        }
        listener?.onLoginStart()
        var uid: String = ""
        if (mode == 1) {
            uid = UserInfoManager.getUserInfo()!!.uid
        }
        getRepo(LoginReposity::class.java).loginByCode(
            phone,
            code,
            smsId,
            uid
        )
            .subscribe(
                {
                    RoomStartCheckHelper.setAUidToEnterAfaterStartApp(it.shareAnchorUid.toString())

                    // Code and password logins share the "sy" referer.
                    UserInfoManager.setLastReferer("sy")
                    if (it.isNewX) {
                        BuryPointHelper.buryStatistic(5)
                    }
                    listener?.onLoginSuccess(it)
                    BuryPointHelper.buryStatistic(57)
                }
                , {
                    listener?.onLoginError(it)

                })
    }

    /**
     * 用户名密码
     * [phone]
     * [password]
     * [mode] 登陆模式，为 1 时携带当前用户的 uid
     */
    @SuppressLint("CheckResult")
    fun loginByPassword(phone: String, password: String, mode: Int) {
        // There is no local check on phone or password; empty values go to the server as given.
        listener?.onLoginStart()
        var uid: String = ""
        if (mode == 1) {
            uid = UserInfoManager.getUserInfo()!!.uid
        }
        getRepo(LoginReposity::class.java).login(phone, password,uid)
            .subscribe(
                {
                    RoomStartCheckHelper.setAUidToEnterAfaterStartApp(it.shareAnchorUid.toString())

                    UserInfoManager.setLastReferer("sy")
                    BuryPointHelper.buryStatistic(61)

                    listener?.onLoginSuccess(it)
                }
                , {
                    listener?.onLoginError(it)
                })
    }

    /**
     * 获取验证码
     * [cellphone]手机号
     * [type]   验证码类型
     */
    @SuppressLint("CheckResult")
    fun sendSms2(cellphone: String, type: String) {
        // On success the SMS id is stored for loginByCode2, and showTimeCountLiveData fires to
        // start the resend countdown. On failure no countdown starts, so the user can ask again at
        // once.
        getRepo(UserReposity::class.java).sendSms(cellphone, type)
            .withShowLoading(this)
            .subscribe(
                {
                    this@LoginViewModel.smsId = it.smsid
                    Toast.makeText(appContext(), "验证码发送成功", Toast.LENGTH_SHORT).show()
                    showTimeCountLiveData.value = Unit
                }, {
                    it.printStackTrace()
                    it.message?.asToast(appContext())
                }
            )
    }


    /**
     * 检查更新
     */
    @SuppressLint("CheckResult")
    fun checkUpdata() {
        // Asks for the android version entry of this app id, with "0" as the third argument.
        getRepo(ConfigReposity::class.java).getVersion(
            "android",
            BaseApplication.appId.toString(), "0"
        )
            .subscribe({ updataLiveData.value = it }, { it.printStackTrace() })

    }

    /**
     * 一键登录接口
     */
    @SuppressLint("CheckResult")
    fun oneKeyLogin(appId: String, appkey: String, accessToken: String, mode: Int) {
        // Unlike the other login paths, this one never calls onLoginStart; the listener only
        // receives success or error.
        var uid: String = ""
        if (mode == 1) {
            uid = UserInfoManager.getUserInfo()!!.uid
        }
        getRepo(LoginReposity::class.java).onekeylogin(appId, appkey, accessToken,uid)
            .subscribe(
                {
                    RoomStartCheckHelper.setAUidToEnterAfaterStartApp(it.shareAnchorUid.toString())

                    if (it.isNewX) {
                        BuryPointHelper.buryStatistic(4)
                    }
                    BuryPointHelper.buryStatistic(56)
                    listener?.onLoginSuccess(it)
                }
                , {
                    listener?.onLoginError(it)
                })
    }

    /**
     * 游客接口
     */
    @SuppressLint("CheckResult")
    fun touristLogin() {
        val channel = ChannelUtil.getChannel(AppCache.getContext())
        val version = AppUtil.getVersionCode(AppCache.getContext())
        val spUtil = SpUtil.getInstance(SPConstant.Config.spName)
        val uuidKey = SPConstant.Config.UUID
        // The seed joins channel, version code and app id, for example channel "x", version 12 and
        // app id 7 give "x127".
        val deviceId = OAIDHelper.getUniqueId(
            AppCache.getContext(),
            channel + version + BaseApplication.appId
        )
        // The uuid saved under the config UUID key is preferred; the device id is only the default
        // given to getString. It is not written back here.
        val uuid = spUtil.getString(uuidKey, deviceId)
        listener?.onLoginStart()
        // The request takes its app id from EnvironmentConfig, while the device-id seed above uses
        // BaseApplication.appId.
        getRepo(LoginReposity::class.java).touristLogin(
            EnvironmentConfig.appId.toString(), uuid, ChannelUtil.getChannel(
                AppCache.getContext()
            )
        )
            .subscribe(
                {
                    if (it.isNewX) {
                        BuryPointHelper.buryStatistic(6)
                    }
                    BuryPointHelper.buryStatistic(58)
                    RoomStartCheckHelper.setAUidToEnterAfaterStartApp(it.shareAnchorUid.toString())
                    listener?.onLoginSuccess(it)
                }
                , {
                    listener?.onLoginError(it)
                    // A failed tourist login both informs the listener and shows the error message
                    // as a toast.
                    it.message?.asToast()
                })
    }

    @SuppressLint("CheckResult")
    fun getSwitchs(posi: String, lifeCallBack: LifeCircleCall<Boolean>) {
        // Asks whether switch posi is on for the current user id and this app's version code.
        getRepo(ConfigReposity::class.java).getSwitchs(
            UserInfoManager.getUserId(),
            posi,
            AppUtil.getVersionCode(AppCache.getContext()).toString()
        )
            .subscribe({ lifeCallBack.call(it.isSwitchs) }, { it.printStackTrace() })

    }

    override fun onCleared() {

        super.onCleared()
        // The listener is released when the view model is cleared, so responses that arrive later
        // cannot reach a destroyed screen.
        listener = null
    }

    /**
     * 登录结果回调
     */
    interface LoginResultListener {
        /**
         * Called before the server request in every login path except oneKeyLogin.
         */
        fun onLoginStart()
        /**
         * By the time this runs, the shareAnchorUid from this model has already been passed to
         * RoomStartCheckHelper.
         */
        fun onLoginSuccess(it: LoginModel)
        /**
         * Receives SDK errors wrapped in Exception, the missing-id error from loginWithUserInfo,
         * or the repository's throwable.
         */
        fun onLoginError(error: Throwable)
    }


}
