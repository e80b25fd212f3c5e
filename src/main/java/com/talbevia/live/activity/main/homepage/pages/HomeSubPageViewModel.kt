/*
 * Turns repository calls into LiveData for the home pages: each fetch subscribes once and writes
 * its result or error into one of the public LiveData fields, which the pages observe. Entering a
 * room takes two steps: checkEnterRoom sends a secret room to secretRoomData so the page can ask
 * for a password, and enterSecretRoom then runs the same server check an open room gets. The
 * server's answer lands in enterRoomData, a refusal with CODE_PROHIBIT lands in prohibitEnterData,
 * and any other failure becomes a toast. The callbacks assign with value=, which LiveData allows
 * only on the main thread, so the repository streams must deliver there.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.BannerItem
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.HomeConfigModel
import com.galmeto.base.bean.HomeGuideModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.service.config.ConfigReposity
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

    /**
     * Null means the banner request failed, so observers must accept null as well as a list.
     */
    val bannerLiveData = MutableLiveData<List<BannerItem>?>()
    val bottomLiveData = MutableLiveData<List<LiveModel>>()
    val configLiveData = MutableLiveData<HomeConfigModel?>()
    /**
     * Holds the room and the server's entry answer together, so the observer gets both in one
     * value.
     */
    val enterRoomData = MutableLiveData<EnterRoomWrap?>()
    val fetchErrorData = MutableLiveData<Throwable>()
    val guideLiveData = MutableLiveData<HomeGuideModel>()
    val liveListData = MutableLiveData<List<LiveModel>>()
    val newRecomLiveData = MutableLiveData<List<LiveModel>?>()
    val prohibitEnterData = MutableLiveData<Boolean>()
    val rechargeLiveData = MutableLiveData<IsRechargeModel?>()
    val secretRoomData = MutableLiveData<LiveModel?>()
    val switchLiveData = MutableLiveData<Switch>()
    val topLiveData = MutableLiveData<List<LiveModel>>()

    /**
     * This is a getter, so each request reads the current user id rather than one captured when
     * the view model was built.
     */
    private val uid get() = UserInfoManager.getUserId().toString()

    fun checkEnterRoom(model: LiveModel) {
        // An open room goes straight to the server check with an empty password.
        if (model.isSecret) secretRoomData.value = model else enter(model, "")
    }

    fun enterSecretRoom(model: LiveModel, pwd: String) = enter(model, pwd)

    /** The hot page's banners and recommended rows. */
    fun fetchPageData() {
        // The banner and recommend requests run independently, and either may finish first.
        getRepo(LiveReposity::class.java).banner(uid).subscribe({ bannerLiveData.value = it }, { bannerLiveData.value = null })
        // Only newRecomLiveData hears of a failed recommend call; topLiveData and bottomLiveData
        // keep their last values.
        getRepo(LiveReposity::class.java).recommend(uid).subscribe({
            topLiveData.value = it.top
            bottomLiveData.value = it.bottom
            newRecomLiveData.value = it.newRecom
        }, { newRecomLiveData.value = null })
    }

    fun fetchRechargeState() {
        // This sends the numeric user id rather than the uid string. Errors are dropped, so
        // rechargeLiveData stays unchanged when the request fails.
        getRepo(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId()).subscribe({ rechargeLiveData.value = it }, {})
    }

    private fun enter(model: LiveModel, pwd: String) {
        getRepo(LiveReposity::class.java).getEntenModel(model.host.uid, model.avRoomId, pwd, UserInfoManager.getUserId()).subscribe({
            enterRoomData.value = EnterRoomWrap(model, it)
        }, {
            // Only a RenovaceException with this code means the user was turned away. Any other
            // failure, including other codes, shows its message in a toast.
            if (it is RenovaceException && it.getCode() == CODE_PROHIBIT) prohibitEnterData.value = true
            else ToastUtil.show(getApplication(), it.message)
        })
    }

    /** The followed rooms, for the follow page; and the live tab's settings and guide. */
    fun loadData() {
        loadLiveList("gz")
        // Failures of the config and guide requests are ignored, leaving their LiveData as they
        // were.
        getRepo(LiveReposity::class.java).homeConfig(uid).subscribe({ configLiveData.value = it }, {})
        getRepo(LiveReposity::class.java).homeGuide(uid).subscribe({ guideLiveData.value = it }, {})
    }

    /** The hot list. */
    fun refreshLiveList() = loadLiveList("rm")

    fun loadLiveList(tag: String?) {
        // A null tag is sent as an empty string.
        getRepo(LiveReposity::class.java).liveList(uid, tag.orEmpty())
            .subscribe({ liveListData.value = it }, { fetchErrorData.value = it })
    }

    fun reportTab(tag: String?, type: String) {
        // Fire-and-forget: neither success nor failure reaches the page.
        getRepo(LiveReposity::class.java).reportTab(uid, tag.orEmpty(), type).subscribe({}, {})
    }

    fun signOver() {
        // Fire-and-forget, like reportTab.
        getRepo(LiveReposity::class.java).signOver(uid).subscribe({}, {})
    }

    data class EnterRoomWrap(val liveModel: LiveModel, val enterModel: EntenModel)

    companion object {
        /** The server's code for a room that does not let this user in. */
        const val CODE_PROHIBIT = 403
    }
}
