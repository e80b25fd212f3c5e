/*
 * Logs in through the WeChat platform to get the user's openId and unionId, then binds them to the
 * current user id on the server. After a successful bind the cached user record is marked as bound
 * and non-tourist, and bindWxLiveData emits so observers can react. setContextHandler must be
 * called before startWeiXinBind, because both the login call and its user-info callback need the
 * handler's activity.
 */
package com.galmeto.live.room.viewModel

import android.annotation.SuppressLint
import android.app.Application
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
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import java.lang.ref.WeakReference

class WxBindViewModel(application: Application)  : BaseViewModel(application){
    /**
     * Held weakly so the view model does not keep the activity alive; if it has been collected,
     * the non-null assertions below throw.
     */
    private var handlerRef: WeakReference<IActivityHandler>? = null

    val bindWxLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun setContextHandler(contextHandler: IActivityHandler) {
        handlerRef = WeakReference(contextHandler)
    }

    fun startWeiXinBind(){

        // Throws a NullPointerException if setContextHandler was never called or the activity is
        // gone.
        val context = handlerRef?.get()?.activityContext!!
        IcedShare.login(
            context,
            PlatformType.WEIXIN,
            object : LoginListener() {
                override fun onError(errorMsg: String) {
                    super.onError(errorMsg)
                    ToastUtil.show(AppCache.getContext(), errorMsg)
                    LogUtil.e("bindWeiXin errorMsg-->$errorMsg")
                }
                override fun onCancel() {
                    super.onCancel()
                    LogUtil.e("bindWeiXin onCancel")
                }
                override fun onGetUserInfo(userInfo: AuthUserInfo) {
                    super.onGetUserInfo(userInfo)
                    // Moves back to the UI thread because bindWeixinUid ends up setting LiveData
                    // with value, which must happen on the main thread.
                    handlerRef?.get()?.activityContext!!.runOnUiThread {
                        bindWeixinUid(userInfo.openId, userInfo.unionId)
                    }
                }
            })

    }

    @SuppressLint("CheckResult")
    private fun bindWeixinUid(openId: String, unionId: String) {
        val reposity = getRepo(UserReposity::class.java)
        reposity.uidBindWeiXin(UserInfoManager.getUserId(), openId, unionId)
            .withShowLoading(this)
            .subscribe({
                //1、更新本地数据
                val userInfo = UserInfoManager.getUserInfo()
                // Marks the cached user as bound and no longer a tourist.
                userInfo?.isUidBindWeiXin = true
                userInfo?.is_tourist = 0
                // Requires a cached user record; a null one throws here.
                UserInfoManager.updateUserInfo(userInfo!!)
                // Emitted only after the local cache is updated, so observers read the new state.
                bindWxLiveData.value = Unit
            }, {
                // An error without a message shows no toast.
                it.message?.asToast(getApplication())
            })
    }


    //获取用户信息
    @SuppressLint("CheckResult")
    fun getUserInfo() {
        // Both callbacks are empty, so neither the result nor an error reaches this view model.
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({ }, { })
    }
}
