/*
 * ViewModel for a settings screen: each public method fetches a repository with getRepo,
 * subscribes to its request, and either posts the result to a LiveData the screen observes or
 * shows the error message as a toast. Binding WeChat takes two steps. newBindWeiXin runs the share
 * library's WeChat login against the host activity, and its user-info callback hands openId and
 * unionId to bindWeixin on the UI thread. bindWeixin then calls the server and updates the cached
 * user. bindHost must be called before newBindWeiXin.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.NonNull
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.ShareMaoBean
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity
import java.lang.ref.WeakReference

class SettingViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Held weakly so the view model does not keep the activity alive; only newBindWeiXin and its
     * login callback read it.
     */
    private var mHost: WeakReference<IActivityHandler>? = null


    /**
     * Each LiveData is created lazily on first access, whether by an observer or by a result being
     * posted.
     */
    val updataLiveData by lazy { MutableLiveData<UpDataModel>() }
    val dellLiveData by lazy { MutableLiveData<Boolean>() }
    val switchAccountLiveData by lazy { MutableLiveData<LoginModel>() }
    val AccountLiveData by lazy { MutableLiveData<AccountSwitchBean>() }
    val shareMaoInformationLiveData by lazy { MutableLiveData<ShareMaoBean>() }
    val bindWxLiveData by lazy { MutableLiveData<Unit>() }

    fun bindHost(@NonNull contextHandler: IActivityHandler) {
        mHost = WeakReference<IActivityHandler>(contextHandler)
    }


    /**
     * 绑定微信
     */
    fun newBindWeiXin() {
        // Precondition: bindHost was called and the host is still reachable; otherwise the !!
        // throws NullPointerException.
        val activity = mHost?.get()?.activityContext!!
        IcedShare.login(activity, PlatformType.WEIXIN, object : LoginListener() {
            override fun onGetUserInfo(authInfo: AuthUserInfo) {
                super.onGetUserInfo(authInfo)
                // The host is looked up again when the callback fires, and the bind request is
                // started on the UI thread.
                mHost?.get()?.activityContext!!.runOnUiThread {
                    bindWeixin(authInfo.openId, authInfo.unionId)
                }
            }

            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                ToastUtil.show(AppCache.getContext(), errorMsg)
                LogUtil.e("bindWeiXin errorMsg-->${errorMsg}")
            }

            override fun onCancel() {
                super.onCancel()
                LogUtil.e("bindWeiXin onCancel")
            }


        })
    }


    /**
     * 绑定微信
     */
    @SuppressLint("CheckResult")
    private fun bindWeixin(openid: String, unionid: String) {
        getRepo(UserReposity::class.java).uidBindWeiXin(UserInfoManager.getUserId(), openid, unionid)
            .withShowLoading(this)
            .subscribe({
                // Mirrors the server change locally by marking the cached user as WeChat-bound and
                // not a tourist, then writing it back; cached user info must exist for the !!
                // below.
                val userInfo = UserInfoManager.getUserInfo()
                userInfo?.isUidBindWeiXin = true
                userInfo?.is_tourist = 0
                UserInfoManager.updateUserInfo(userInfo!!)
                // Unit carries no data, so observers only react to the event.
                bindWxLiveData.value = Unit
            }, {
                it.message?.asToast(this.getApplication())
            })

    }


    /**
     * 检查更新
     */
    @SuppressLint("CheckResult")
    fun checkUpdata() {
        // The platform string and "1" are fixed arguments; the app id comes from BaseApplication.
        getRepo(ConfigReposity::class.java)
            .getVersion("android", BaseApplication.appId.toString(), "1")
            .withShowLoading(this)
            .subscribe({
                updataLiveData.value = it
            }, {
                ToastUtil.show(getApplication(), it.message)
            })
    }

    /**
     * 账号关联列表
     */
    @SuppressLint("CheckResult")
    fun accountRelationPage() {
        // This runs without withShowLoading, so no loading UI appears; the login model must be
        // present for the !!.
        getRepo(ConfigReposity::class.java)
            .accountRelationPage(UserInfoManager.getLoginModel()!!.uid.toString())
            .subscribe({
                AccountLiveData.value = it
            }, {
                ToastUtil.show(getApplication(), it.message)
            })
    }

    /**
     * 删除关联账号
     */
    @SuppressLint("CheckResult")
    fun delAccountRelation(del_uid: String) {
        // The current user's uid from the cached user info is the owner whose link to del_uid is
        // removed.
        getRepo(ConfigReposity::class.java)
            .delAccountRelation(UserInfoManager.getUserInfo()!!.uid, del_uid)
            .withShowLoading(this)
            .subscribe({
                ToastUtil.show(getApplication(), "删除成功")
                dellLiveData.value = true
            }, {
                ToastUtil.show(getApplication(), it.message)
            })
    }

    /**
     * 切换账号
     */
    @SuppressLint("CheckResult")
    fun switchLogin(uid: String) {
        getRepo(ConfigReposity::class.java)
            .switchLogin(uid)
            .subscribe({
                switchAccountLiveData.value = it
            }, {
                // On failure the LiveData receives null, so observers must handle null to detect a
                // failed switch.
                switchAccountLiveData.value = null
                ToastUtil.show(getApplication(), it.message)
            })
    }


    @SuppressLint("CheckResult")
    fun getUserInfo() {
        getRepo(UserReposity::class.java).
        getUserInfo(UserInfoManager.getUserId()).subscribe({
            // Only UserInfoManager is refreshed; no LiveData is posted, so screens read the new
            // data from the manager.
            UserInfoManager.updateUserInfo(it)
        }, {
            ToastUtil.show(AppCache.getContext(),it.message)
        })
    }


    /**
     * 分享信息
     */
    @SuppressLint("CheckResult")
    fun getShareMaoBean() {
        getRepo(UserReposity::class.java).
        getShareMaoInformation().
        subscribe({
            // Posts the share information for the screen to observe; errors are shown only as a
            // toast.
            shareMaoInformationLiveData.value = it
        }, {
            ToastUtil.show(AppCache.getContext(),it.message)
        })
    }

}
