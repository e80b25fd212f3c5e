/*
 * Fetches the signed-in user's profile and writes it into UserInfoManager, where screens such as
 * MeFragment read it in onResume.
 */
package com.galmeto.moudule.user.vip

import android.annotation.SuppressLint
import android.app.Application
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The VIP/noble page's data: the signed-in user's profile, reloaded so a change made on the page shows. */
class VipNobleViewModel(application: Application) : BaseViewModel(application) {
    @SuppressLint("CheckResult")
    fun loadData() {
        // Failures are only printed, and the stored profile stays as it was.
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({ UserInfoManager.updateUserInfo(it) }, { it.printStackTrace() })
    }

    fun refreshData() = loadData()
}
