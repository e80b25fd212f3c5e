package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil

/** Entering an anchor's live room from outside the room lists: finds the anchor's room and asks to enter it. */
@SuppressLint("CheckResult")
class EnterRoomVm(application: Application) : BaseViewModel(application) {
    /** A room the viewer may enter, with what the room needs. */
    class EnterRoom(val liveModel: LiveModel, val entenModel: EntenModel)

    val entenModelLiveData = MutableLiveData<EnterRoom?>()
    var supportFM: FragmentManager? = null

    /** The room of anchor [uid] among the rooms on air; a toast says when the anchor is not on air or entry is refused. */
    fun startEnterRoom(uid: Int) {
        val repo = getRepo(LiveReposity::class.java)
        repo.liveList(UserInfoManager.getUserId().toString(), "rm").subscribe({ rooms ->
            val room = rooms.firstOrNull { it.host.uid == uid.toString() }
            if (room == null) {
                ToastUtil.show(getApplication(), "主播暂未开播")
                return@subscribe
            }
            repo.getEntenModel(room.host.uid, room.avRoomId, "", UserInfoManager.getUserId())
                .subscribe({ entenModelLiveData.value = EnterRoom(room, it) }, { ToastUtil.show(getApplication(), it.message ?: "") })
        }, { it.printStackTrace() })
    }
}
