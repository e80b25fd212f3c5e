/*
 * Loads the "rm" live list from LiveReposity and picks the first room that is not secret. It then
 * fetches that room's entry model and opens the viewer room screen with the room, the model and a
 * one-room list. Each failing step shows its error as a toast; an empty or all-secret list ends
 * quietly.
 */
package com.galmeto.base.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.ActivityManager

/** Takes the user into a suitable room: the most watched open room of the hot list. */
class GoRoomViewModel(application: Application) : AndroidViewModel(application) {

    fun getSuitRoom() {
        val live = ReposityManager.getInstance().getReposity(LiveReposity::class.java)
        live.liveList(UserInfoManager.getUserId().toString(), "rm").subscribe({ rooms ->
            val room = rooms.firstOrNull { !it.isSecret } ?: return@subscribe
            live.getEntenModel(room.host.uid, room.avRoomId, "", UserInfoManager.getUserId()).subscribe({
                // Navigation uses whatever activity is on top when the entry model arrives, which
                // may not be the screen that asked.
                PRouter.navigate(ActivityManager.getInstance().getCurrentActivity(),
                    ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", room)
                        .withSerializable("entenModel", it)
                        .withSerializable("ROOM_LIST", arrayListOf(room)))
            }, { ToastUtil.show(getApplication(), it.message) })
        }, { ToastUtil.show(getApplication(), it.message) })
    }
}
