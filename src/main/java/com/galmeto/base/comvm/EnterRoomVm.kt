/*
 * Turns an anchor's uid into an entered room in three steps. It fetches the rooms on air and picks
 * the first whose host uid matches, asks for the password when the room is secret, then requests
 * entry. On success it publishes the room and its entry data on entenModelLiveData. The screen
 * observes that LiveData to open the room. It must set supportFM first, because a null manager
 * makes the password and refusal dialogs show nothing, and a secret room is then never entered.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel

/**
 * Entering an anchor's live room from outside the room lists: finds the anchor's room and asks to enter it,
 * as the room lists do (a secret room asks its password in [supportFM]; a room that turns the user away says so).
 */
@SuppressLint("CheckResult")
class EnterRoomVm(application: Application) : BaseViewModel(application) {
    /** A room the viewer may enter, with what the room needs. */
    class EnterRoom(val liveModel: LiveModel, val entenModel: EntenModel)

    val entenModelLiveData = MutableLiveData<EnterRoom?>()
    var supportFM: FragmentManager? = null

    /** The room of anchor [uid] among the rooms on air; a toast says when the anchor is not on air or entry is refused. */
    fun startEnterRoom(uid: Int) {
        val repo = getRepo(LiveReposity::class.java)
        // The uid is compared as text, so host.uid must be the plain decimal form: anchor 123
        // matches only host.uid "123".
        repo.liveList(UserInfoManager.getUserId().toString(), "rm").subscribe({ rooms ->
            val room = rooms.firstOrNull { it.host.uid == uid.toString() }
            if (room == null) {
                ToastUtil.show(getApplication(), "主播暂未开播")
                return@subscribe
            }
            if (room.isSecret) SecretDialog.ask(supportFM) { enter(room, it) } else enter(room, "")
        }, { it.printStackTrace() })
    }

    private fun enter(room: LiveModel, pwd: String) {
        getRepo(LiveReposity::class.java).getEntenModel(room.host.uid, room.avRoomId, pwd, UserInfoManager.getUserId()).subscribe({
            entenModelLiveData.value = EnterRoom(room, it)
        }, {
            // A RenovaceException carrying the prohibit code gets the refusal dialog. Every other
            // failure shows its message, or an empty toast when it has none.
            if (it is RenovaceException && it.getCode() == HomeSubPageViewModel.CODE_PROHIBIT) CommonTipDialog.showProhibitGoing(getApplication(), supportFM)
            else ToastUtil.show(getApplication(), it.message ?: "")
        })
    }
}
