/*
 * Holds LiveData for a screen and fills each from a repository call: moment feed pages, blocking,
 * reporting, a question list, a max pair count, user info and recharge status. Each load method
 * gets a repository through getRepo and subscribes to it. On success it writes the result into the
 * matching LiveData. Errors are printed, toasted or ignored. lastId is shared between moment
 * calls, so later pages depend on the page loaded before them.
 */
package com.example.qiyu.comp_cardswipe.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.example.qiyu.comp_cardswipe.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MaxPairModle
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.QuestionBean
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.recommend.RecommendReposity
import com.galmeto.base.service.user.UserReposity

class FindFragmentViewModel(application: Application) : BaseViewModel(application) {
    val userInfoLiveData by lazy { MutableLiveData<UserInfo>() }
    private var blockStatus=MutableLiveData<Int>()
    private var questionLiveData = MutableLiveData<QuestionBean>()
    val isRechargeLiveData by lazy { MutableLiveData<IsRechargeModel>() }
    private var hostApplication = application
    /**
     * Paging cursor: page 1 ignores it, and each successful moment load overwrites it.
     */
    private var lastId = "0"
    val momentLiveData by lazy { MutableLiveData<LastIdModel<MomentModel>>() }
    val theMaxPairCount by lazy { MutableLiveData<MaxPairModle>() }
    /**
     * Swaps in a new holder. Observers still attached to the old one stop receiving block results.
     */
    fun setBlockStatus(blockStatus:MutableLiveData<Int>){
        this.blockStatus = blockStatus
    }
    fun getBlockStatus():MutableLiveData<Int>{
        return blockStatus
    }

    fun setQuestionLiveData(questionLiveData:MutableLiveData<QuestionBean>){
        this.questionLiveData = questionLiveData
    }
    fun getQuestionLiveData():MutableLiveData<QuestionBean>{
        return questionLiveData
    }
    fun setHostApplication(hostApplication:Application){
        this.hostApplication = hostApplication
    }
    fun getHostApplication():Application{
        return hostApplication
    }

    @SuppressLint("CheckResult")
    fun loadMomentList(page: Int, from_type: String, topic: String = "", topic_sort: String = "", topicid: String = "") {
        getRepo(MomentReposity::class.java)
            .momentList(
                topic,
                if (page == 1) "0" else lastId,
                UserInfoManager.getUserId().toString(), "", "", from_type, topic_sort, topicid, "0", 10, "1"
            )
            .subscribe({
                // The server's last_id is the cursor for the next page; any page other than 1
                // sends it, and page 1 sends "0" to start over.
                lastId = it.last_id
                momentLiveData.value = it
            }, { err ->
                err.printStackTrace()
                // Failures publish null, so observers of momentLiveData must handle a null page.
                // lastId stays unchanged in that case.
                momentLiveData.value = null
            })
    }
    /**
     * The server call only says "add". The status argument is never sent; it is echoed into
     * blockStatus after the call succeeds.
     */
    fun addToBlackList(uid: Int, targetUid: Int, status: Int) {
        getRepo(RecommendReposity::class.java)
            .optionBlackList(uid, targetUid, "add")
            .subscribe({ getBlockStatus().value= status }, { it.printStackTrace() })
    }
    /**
     * ruid.toInt() throws NumberFormatException for a non-numeric id before any request is made.
     */
    fun reportUser(uid: Int, ruid: String, reason: String) {
        getRepo(UserReposity::class.java)
            .reportUser(uid, ruid.toInt(), reason, "true")
            .subscribe({
                // Success and failure both toast through the held application, so a replaced
                // hostApplication is the one used.
                ToastUtil.show(getHostApplication(), getHostApplication().getString(R.string.dialog_report_success))
            },
                { err -> ToastUtil.show(getHostApplication(), err.message) })
    }


    /*问题列表反馈*/
    fun loadQuestionList() {
        // Throws if no login model is stored. A failed request leaves the previous question value
        // in place.
        val uid = UserInfoManager.getLoginModel()!!.uid
        getRepo(UserReposity::class.java).getQuestionList(uid.toString()).subscribe({
            getQuestionLiveData().value = it
        }, {})
    }

    /*最大配对次数接口*/
    @SuppressLint("CheckResult")
    fun loadMaxPairCount() {
        // Needs a stored login model, like loadQuestionList, or the !! throws.
        getRepo(ConfigReposity::class.java).getMaxPairCount(UserInfoManager.getLoginModel()!!.uid)
            .subscribe({
                Log.d("TAG-->", "getMaxPairCount: " + it.max_times)
                theMaxPairCount.value = it
            }, { it.printStackTrace() })
    }


    /*获取用户信息接口*/
    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                Log.d("TAG-->userinfo", "getUserInfo: " + it.toString())
                // Updates the shared user cache before notifying, so observers that read
                // UserInfoManager see the new data.
                UserInfoManager.updateUserInfo(it)
                // postValue hands the value to the main thread later. The other methods set value
                // directly.
                userInfoLiveData.postValue(it)


            }, {
                // Uses the app-wide cached context instead of hostApplication.
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }  /*判断用户 是否充值过*/
    @SuppressLint("CheckResult")
    fun loadRechargeStatus() {
        getRepo(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe({
                isRechargeLiveData.value = it
            }, { it.printStackTrace() })
    }
}
