/*
 * Runs the phone-number flows: sending an SMS code, binding a number, and checking and then
 * rebinding a changed number. Each action calls UserReposity with a loading indicator from
 * withShowLoading and reports success through a LiveData that the screen observes. On failure, the
 * error message is shown as a toast. sendSms must succeed first, because it stores smsid, which
 * the other three calls send to the server and refuse to run without.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

/**
 * 类描述：账号绑定Model
 */
class PhoneBindViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Emits Unit after each successful send; it marks the event and carries no data.
     */
    val showTimeCountLiveData by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * Set to true when bindPhone or changePhoneBind succeeds; only bindPhone's error path sets it
     * to false.
     */
    val bindPhoneLivedata by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Only ever set to true, so observers get nothing when the check fails.
     */
    val checkPhoneLivedata by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Empty until the first successful sendSms; each later send overwrites it, so only the latest
     * code's id is submitted.
     */
    var smsid: String = ""

    @SuppressLint("CheckResult")
    fun sendSms(cellphone: String, type: String) {
        getRepo(UserReposity::class.java)
            .sendSms(cellphone, type)
            .withShowLoading(this)
            .subscribe({
                smsid = it.smsid
                Toast.makeText(appContext(), "验证码发送成功", Toast.LENGTH_SHORT).show()
                showTimeCountLiveData.value = Unit
            }, {
                it.printStackTrace()
                it.message?.asToast(appContext())
            })
    }


    @SuppressLint("CheckResult")
    fun bindPhone(cellphone: String, code: String) {
        // With no stored id, no request is made and the user is told to fetch a code first.
        if (TextUtils.isEmpty(smsid)) {
            ToastUtil.show(appContext(),"请先获取验证码")
            return
        }
        getRepo(UserReposity::class.java)
            .bindMobilePhone(UserInfoManager.getUserId(), cellphone, code, smsid , 0)
            .withShowLoading(this)
            .subscribe({
                Toast.makeText(appContext(), "绑定成功", Toast.LENGTH_SHORT).show()

                val userInfo = UserInfoManager.getUserInfo()!!
                userInfo.cellphone = cellphone
                //绑定手机号后，取消游客标记
                userInfo.is_tourist = 0
                // Saves the edited user info so the new number outlives this screen.
                UserInfoManager.updateUserInfo(userInfo)

                bindPhoneLivedata.value = true
            }, {
                it.printStackTrace()
                it.message?.asToast(appContext())
                bindPhoneLivedata.value = false
            })
    }

    @SuppressLint("CheckResult")
    fun changePhoneCheck(cellphone: String, code: String) {
        if (TextUtils.isEmpty(smsid)) {
            ToastUtil.show(appContext(),"请先获取验证码")
            return
        }
        getRepo(UserReposity::class.java)
            .changePhoneCheck(UserInfoManager.getUserId().toString(), code, cellphone, smsid, "6")
            .withShowLoading(this)
            .subscribe({
                ToastUtil.show(appContext(), "校验成功")
                checkPhoneLivedata.value = true
            }, {
                it.message?.asToast(appContext())
            })
    }

    @SuppressLint("CheckResult")
    fun changePhoneBind(cellphone: String, code: String) {
        if (TextUtils.isEmpty(smsid)) {
            ToastUtil.show(appContext(),"请先获取验证码")
            return
        }
        getRepo(UserReposity::class.java)
            .changePhoneBind(UserInfoManager.getUserId().toString(), code, cellphone, smsid, "4")
            .withShowLoading(this)
            .subscribe({
                ToastUtil.show(appContext(), "绑定成功")
                // Unlike bindPhone, this path updates only the number and leaves is_tourist
                // unchanged.
                val userInfo = UserInfoManager.getUserInfo()!!
                userInfo.cellphone = cellphone
                UserInfoManager.updateUserInfo(userInfo)

                bindPhoneLivedata.value = true
            }, {
                it.message?.asToast(appContext())
            })
    }

}
