package com.talbevia.live.activity.main.homepage.pages

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil

/**
 * The home tab and its room lists: loads a tab's rooms, and enters a room after the server's check
 * (a secret room asks for its password first; a room that turns the user away says so).
 */
open class HomeSubPageViewModel(application: Application, arguments: Bundle?) : BaseViewModel(application, arguments) {

    val enterRoomData = MutableLiveData<EnterRoomWrap?>()
    val fetchErrorData = MutableLiveData<Throwable>()
    val liveListData = MutableLiveData<List<LiveModel>>()
    val prohibitEnterData = MutableLiveData<Boolean>()
    val secretRoomData = MutableLiveData<LiveModel?>()

    private val uid get() = UserInfoManager.getUserId().toString()

    fun checkEnterRoom(model: LiveModel) {
        if (model.isSecret) secretRoomData.value = model else enter(model, "")
    }

    fun enterSecretRoom(model: LiveModel, pwd: String) = enter(model, pwd)

    private fun enter(model: LiveModel, pwd: String) {
        getRepo(LiveReposity::class.java).enterRoom(uid, model.host.uid, pwd).subscribe({
            enterRoomData.value = EnterRoomWrap(model, it)
        }, {
            if (it is RenovaceException && it.getCode() == CODE_PROHIBIT) prohibitEnterData.value = true
            else ToastUtil.show(getApplication(), it.message)
        })
    }

    /** The followed rooms, for the follow page. */
    fun loadData() = loadLiveList("gz")

    fun loadLiveList(tag: String?) {
        getRepo(LiveReposity::class.java).liveList(uid, tag.orEmpty())
            .subscribe({ liveListData.value = it }, { fetchErrorData.value = it })
    }

    data class EnterRoomWrap(val liveModel: LiveModel, val enterModel: EnterRoomModel)

    companion object {
        /** The server's code for a room that does not let this user in. */
        const val CODE_PROHIBIT = 403
    }
}
