/*
 * Backs the video tab. Every request goes to MomentReposity with the current user's id. An answer
 * updates the MomentVideo in place and then reaches the caller through LifeCircleCall, while list
 * pages go out through momentVideoLiveData. lastId carries the paging cursor from one loadVideos
 * call to the next, so later pages must be requested in order.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The video tab: pages of video moments, and liking, keeping and sharing one. */
@SuppressLint("CheckResult")
class MomentVideoVm(application: Application) : BaseViewModel(application) {
    /** A page of videos; null when the request failed. */
    val momentVideoLiveData = MutableLiveData<LastIdModel<MomentVideo>?>()
    /**
     * The cursor from the latest successful page; "0" asks for the start.
     */
    private var lastId = "0"
    /**
     * Getters, so the repository and the user id are looked up again on every request, and a
     * change of user shows in the next call.
     */
    private val repo get() = getRepo(MomentReposity::class.java)
    private val uid get() = UserInfoManager.getUserId().toString()

    /** Toggles the user's favourite mark on [video]; [done] gets the video with its new mark. */
    fun favorite(video: MomentVideo, done: LifeCircleCall<MomentVideo>) {
        // An error is only printed and done is not called, so the row keeps its old mark.
        repo.favoriteVideo(uid, video.id).subscribe({
            video.isIs_favorite = it.isIs_favorite
            done.call(video)
        }, { it.printStackTrace() })
    }

    fun getShareInfo(videoId: String, call: LifeCircleCall<VideoShare?>) {
        // Only the title and desc of the answer are copied, into a new VideoShare.
        repo.shareInfo(uid, videoId).subscribe({ call.call(VideoShare().apply { title = it.title; desc = it.desc }) }, { it.printStackTrace() })
    }

    /** Toggles the user's like on [video]; [done] gets the video with its new count. */
    fun like(video: MomentVideo, done: LifeCircleCall<MomentVideo>) {
        repo.likeMoment(uid, video.id).subscribe({
            // This is the same object the adapter holds, so the list data stays in step with what
            // bindCounts draws.
            video.isIs_like = it.isIs_like
            video.like_num = it.like_num
            done.call(video)
        }, { it.printStackTrace() })
    }

    /** Page 0 starts over; later pages continue after the last page's last_id. */
    fun loadVideos(page: Int) {
        // Ten per page. Example: page 0 sends "0", and the answer's last_id becomes the cursor
        // that page 1 sends.
        repo.videoList(uid, if (page == 0) "0" else lastId, 10).subscribe({
            lastId = it.last_id
            momentVideoLiveData.value = it
        }, {
            it.printStackTrace()
            // A failed page leaves lastId unchanged; observers get null instead of a page.
            momentVideoLiveData.value = null
        })
    }
}
