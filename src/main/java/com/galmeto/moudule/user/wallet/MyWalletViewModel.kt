/*
 * Loads the signed-in user's wallet through UserReposity and publishes it as read-only LiveData
 * for the screen to observe.
 */
package com.galmeto.moudule.user.wallet

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** Loads the signed-in user's balances for the wallet screen. */
class MyWalletViewModel(application: Application) : BaseViewModel(application) {
    private val walletData = MutableLiveData<MyWalletModel>()

    fun getWalletData(): LiveData<MyWalletModel> = walletData

    @SuppressLint("CheckResult")
    fun loadWallet() {
        // setValue must run on the main thread, so the answer has to arrive there. On failure the
        // last value stays, and the error's message, if it has one, is shown as a toast.
        getRepo(UserReposity::class.java).getWallet(UserInfoManager.getUserId())
            .subscribe({ walletData.value = it }, { it.message?.asToast(getApplication()) })
    }
}
