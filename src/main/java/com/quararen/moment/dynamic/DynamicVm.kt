/*
 * Wraps MomentReposity and ConfigReposity calls for the moment screens, each made for the
 * signed-in user. Results reach the UI through LiveData fields or through a LifeCircleCall passed
 * by the caller. Failures are only printed, except a failed moment page, which posts null. lastId
 * carries the paging cursor from one loadMomentList response to the next call, so later pages
 * depend on the previous one having returned.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** Moment lists, topics and the actions on one moment (like, follow, share, report, delete). */
@SuppressLint("CheckResult")
class DynamicVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    /** The result of a like: the moment with its new count. */
    class MomentLikeWrap(val moment: MomentModel)

    /** A page of moments; null when the request failed. */
    val lastIdLiveData = MutableLiveData<LastIdModel<MomentModel>?>()
    /** The row position whose author was followed. */
    val followLiveData = MutableLiveData<Int?>()
    /**
     * Receives the moment only after the server accepts the delete, so observers can drop the
     * matching row.
     */
    val removedMomentLiveData = MutableLiveData<MomentModel?>()
    val topicList = MutableLiveData<List<TopicBean>>()
    /**
     * Private so only this class writes it. Readers go through rechargeLiveData.
     */
    private val recharge = MutableLiveData<IsRechargeModel?>()
    /** The paging cursor: the last moment shown; later pages follow it. */
    var lastId = "0"

    /**
     * Resolved through the base class on every access.
     */
    private val repo get() = getRepo(MomentReposity::class.java)
    private val uid get() = UserInfoManager.getUserId().toString()

    fun checkRecharge() {
        // Passes the numeric user id, while the other calls send it as a string.
        getRepo(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe({ recharge.value = it }, { it.printStackTrace() })
    }

    fun confirmShare(moment: MomentModel, authRandStr: String, call: LifeCircleCall<Any>) {
        repo.confirmShare(uid, moment.authid, authRandStr).subscribe({ call.call(it) }, { it.printStackTrace() })
    }

    fun delete(moment: MomentModel) {
        repo.delete(uid, moment.authid).subscribe({ removedMomentLiveData.value = moment }, { it.printStackTrace() })
    }

    fun fetchByAuthIds(authIds: String) {
        // The response is dropped, and only errors are printed.
        repo.fetchByAuthIds(uid, authIds).subscribe({}, { it.printStackTrace() })
    }

    fun focus(follow: Boolean, toUid: Int, position: Int) {
        // An unfollow posts nothing, so observers only ever see the positions of new follows.
        repo.follow(uid, toUid, if (follow) "add" else "del")
            .subscribe({ if (follow) followLiveData.value = position }, { it.printStackTrace() })
    }

    /** The signed-in user's own moments ("me"). */
    fun getMyDynamicList(page: Int, fromType: String) = loadMomentList(page, fromType)

    fun likeMoment(moment: MomentModel, call: LifeCircleCall<MomentLikeWrap>) {
        // The server's updated moment is wrapped, so callers receive the new like count.
        repo.likeMoment(uid, moment.authid).subscribe({ call.call(MomentLikeWrap(it)) }, { it.printStackTrace() })
    }

    /** Page 0 starts over; later pages continue from the last page's last_id. A [topicId] keeps the topic's moments only. */
    fun loadMomentList(page: Int, fromType: String, topicId: String = "") {
        // Requests pages of 10. Any page above 0 sends whatever lastId the latest response stored.
        repo.momentList("", if (page == 0) "0" else lastId, uid, "", "", fromType, "", topicId, "0", 10, "1")
            .subscribe({
                // For example, a page ending with last_id "315" makes the next non-zero page send
                // "315".
                lastId = it.last_id
                lastIdLiveData.value = it
            }, {
                it.printStackTrace()
                // Null tells observers the load failed, which is distinct from an empty page.
                lastIdLiveData.value = null
            })
    }

    fun loadTopicList() {
        repo.topicList(uid).subscribe({ topicList.value = it }, { it.printStackTrace() })
    }

    fun rechargeLiveData(): LiveData<IsRechargeModel?> = recharge

    fun report(moment: MomentModel, reason: String) {
        // Neither the result nor an error reaches the caller.
        repo.report(uid, moment.authid, reason).subscribe({}, { it.printStackTrace() })
    }

    fun shareMoment(moment: MomentModel, call: LifeCircleCall<MomentShare>) {
        // Delivers the share title, text and image to the caller's callback.
        repo.shareInfo(uid, moment.authid).subscribe({ call.call(it) }, { it.printStackTrace() })
    }
}
