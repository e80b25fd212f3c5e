/*
 * Fetches a video's share text through the moment repository and files reports on it, both as the
 * current user. The user id and the repository are looked up anew on every call.
 */
package com.galmeto.imglist.video

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** A video moment's share text and its reports; a video is known by its moment's authid. */
@SuppressLint("CheckResult")
class VideoVm(application: Application) : BaseViewModel(application) {
    private val videoShare = MutableLiveData<VideoShare>()
    private val repo get() = getRepo(MomentReposity::class.java)
    private val uid get() = UserInfoManager.getUserId().toString()

    fun getVideoShare(): LiveData<VideoShare> = videoShare

    fun getData(videoId: String) {
        // Only title and desc are copied into the VideoShare. An error is printed and leaves the
        // LiveData unchanged, so observers see nothing on failure.
        repo.shareInfo(uid, videoId).subscribe({
            videoShare.value = VideoShare().apply {
                title = it.title
                desc = it.desc
            }
        }, { it.printStackTrace() })
    }

    fun report(video: IsmallVideoPlayAble, reason: String) {
        // Success is ignored and a failure is only printed.
        repo.report(uid, video.videoId, reason).subscribe({}, { it.printStackTrace() })
    }
}
