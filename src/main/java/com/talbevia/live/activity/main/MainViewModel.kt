/*
 * Backs the main screen. Each query asks a repository from getRepo() with the current user id and,
 * on success, puts the answer in a private MutableLiveData that the screen reads through its
 * getter, or into a shared cache. Most errors are dropped and leave the last value in place; the
 * guide and switch queries post null instead, and querySwitch() reports false. A heartbeat runs on
 * a main-thread Handler from heartBeat() until stopHeartBeat() or onCleared().
 */
package com.talbevia.live.activity.main

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MaoTaiGuideModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.SignListModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.main.MainReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.module.chat.UnreadMsgHelper
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppUtil
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel.EnterRoomWrap

/** The main screen's requests: update, switches, recharge, sign-in, events, profile, heartbeat, room entry. */
class MainViewModel(application: Application, arguments: Bundle?) : BaseViewModel(application, arguments) {
    /**
     * Results are assigned through value, which LiveData accepts only on the main thread; screens
     * observe these only through the getters below.
     */
    private val activeModel = MutableLiveData<ActiveModel?>()
    private val countData = MutableLiveData<MyWalletModel>()
    private val emulatorAllowed = MutableLiveData<Boolean>()
    private val enterRoomWrap = MutableLiveData<EnterRoomWrap?>()
    private val firstRechargeGuideSwitch = MutableLiveData<Switch?>()
    private val maoTaiGuide = MutableLiveData<MaoTaiGuideModel?>()
    private val rechargeModel = MutableLiveData<IsRechargeModel?>()
    private val signList = MutableLiveData<SignListModel?>()
    private val statusData = MutableLiveData<Boolean>()
    private val tasks = MutableLiveData<DailyTask>()
    private val updateModel = MutableLiveData<UpDataModel?>()
    private val userInfoData = MutableLiveData<UserInfo>()
    private val xbChargeSwitch = MutableLiveData<Switch?>()

    /**
     * Main-looper Handler that schedules the heartbeat.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Sends one heartbeat and ignores its result and error, then schedules itself again
     * HEART_BEAT_MS later, so the chain runs until its callbacks are removed.
     */
    private val beat = object : Runnable {
        override fun run() {
            getRepo(MainReposity::class.java).heartBeat(uid).subscribe({}, {})
            handler.postDelayed(this, HEART_BEAT_MS)
        }
    }

    /**
     * A getter, so each request reads the id stored at that moment, including one set after a new
     * login.
     */
    private val uid get() = UserInfoManager.getUserId()

    fun activeModel(): LiveData<ActiveModel?> = activeModel
    fun countData(): LiveData<MyWalletModel> = countData
    fun emulatorAllowed(): LiveData<Boolean> = emulatorAllowed
    fun enterRoomWrap(): LiveData<EnterRoomWrap?> = enterRoomWrap
    fun firstRechargeGuideSwitch(): LiveData<Switch?> = firstRechargeGuideSwitch
    fun maoTaiGuide(): LiveData<MaoTaiGuideModel?> = maoTaiGuide
    fun rechargeModel(): LiveData<IsRechargeModel?> = rechargeModel
    fun signList(): LiveData<SignListModel?> = signList
    fun statusData(): LiveData<Boolean> = statusData
    fun updateModel(): LiveData<UpDataModel?> = updateModel
    fun userInfoData(): LiveData<UserInfo> = userInfoData
    fun xbChargeSwitch(): LiveData<Switch?> = xbChargeSwitch

    fun checkUpdate() {
        // Any answer replaces updateModel; an error leaves it unchanged.
        getRepo(ConfigReposity::class.java).getVersion("android", BaseApplication.appId.toString(), "0")
            .subscribe({ updateModel.value = it }, {})
    }

    fun enterRoom(model: LiveModel) {
        // On success, the tapped model and the server's answer travel together in an
        // EnterRoomWrap. On error, the message is toasted, and ToastUtil skips a null or empty
        // message.
        getRepo(LiveReposity::class.java).getEntenModel(model.host.uid, model.avRoomId, "", uid)
            .subscribe({ enterRoomWrap.value = EnterRoomWrap(model, it) }, { ToastUtil.show(getApplication(), it.message) })
    }

    /** The running event's banner, for the task centre. */
    fun getResources() {
        // Kept in EnvironmentConfig.sGoldenAutumnBean for other screens, not in LiveData.
        getRepo(MainReposity::class.java).resources(uid).subscribe({ EnvironmentConfig.sGoldenAutumnBean = it }, {})
    }

    /** Beats every half minute until [stopHeartBeat]. */
    fun heartBeat() {
        // Removing first keeps a single chain, so calling heartBeat() twice still beats once every
        // HEART_BEAT_MS; the first beat is sent at once.
        handler.removeCallbacks(beat)
        beat.run()
    }

    fun stopHeartBeat() = handler.removeCallbacks(beat)

    /** The switch that lets the home pages show ads. */
    fun loadHomeData() = querySwitch("spIsShowAdv") { ConstantCacha.isAdShowTotal = it }

    /** The host config again, in case the server moved since the start. */
    fun loadConfig() {
        // Without a stored host config there is nothing to ask for.
        val hostConfig = EnvironmentConfig.HOST_CONFIG ?: return
        getRepo(ConfigReposity::class.java).getHostConfig(hostConfig).subscribe({ EnvironmentConfig.updateCahceConfig(it) }, {})
    }

    fun queryActive() {
        // An answer with no actives leaves activeModel as it was, so observers hear nothing.
        getRepo(MainReposity::class.java).active(uid).subscribe({ if (it.actives.isNotEmpty()) activeModel.value = it }, {})
    }

    /** The ad switch of the app's screens. */
    fun queryAdArea() = loadHomeData()

    /** The wallet's counts. */
    fun queryCount() {
        getRepo(UserReposity::class.java).getWallet(uid).subscribe({ countData.value = it }, {})
    }

    fun queryEmulatorAllowed() = querySwitch("emulatorAllowed") { emulatorAllowed.value = it }

    fun queryFirstRechargeGuide() {
        // An error posts null, so observers hear back either way.
        getRepo(ConfigReposity::class.java).getSwitchs(uid, "firstRechargeGuide", version())
            .subscribe({ firstRechargeGuideSwitch.value = it }, { firstRechargeGuideSwitch.value = null })
    }

    /** An account without a result still runs its checks (null). */
    fun queryMaoTaiGuide() {
        // Errors post null as well.
        getRepo(MainReposity::class.java).maoTaiGuide(uid).subscribe({ maoTaiGuide.value = it }, { maoTaiGuide.value = null })
    }

    /** Whether the user has a phone number bound. */
    fun queryPhoneNumberState() {
        // True when the profile's cellphone is non-empty.
        getRepo(UserReposity::class.java).getUserInfo(uid).subscribe({ statusData.value = !it.cellphone.isNullOrEmpty() }, {})
    }

    fun queryRecharge() {
        getRepo(ConfigReposity::class.java).isRecharge(uid).subscribe({ rechargeModel.value = it }, {})
    }

    /** A sign-in week is offered while today is not signed. */
    fun querySignList() {
        // Reads days at index today; the week is posted only when that day's entry is not signed.
        getRepo(MainReposity::class.java).signList(uid).subscribe({ if (!it.days[it.today].signed) signList.value = it }, {})
    }

    /** Answers a server switch; one that cannot be asked counts as off. */
    fun querySwitch(posi: String, callback: (Boolean) -> Unit) {
        // callback receives isSwitchs from the answer, or false on any error.
        getRepo(ConfigReposity::class.java).getSwitchs(uid, posi, version())
            .subscribe({ callback(it.isSwitchs) }, { callback(false) })
    }

    fun queryUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(uid).subscribe({
            // The shared UserInfoManager is updated before observers are told, so they read the
            // same profile.
            UserInfoManager.updateUserInfo(it)
            userInfoData.value = it
        }, {})
    }

    fun queryXbCharge() {
        // An error posts null, as in queryFirstRechargeGuide().
        getRepo(ConfigReposity::class.java).getSwitchs(uid, "xbCharge", version())
            .subscribe({ xbChargeSwitch.value = it }, { xbChargeSwitch.value = null })
    }

    fun refreshMessages() = UnreadMsgHelper.getInstance().refresh()

    fun refreshTasks() {
        getRepo(UserReposity::class.java).getDailyTask(uid).subscribe({ tasks.value = it }, {})
    }

    /** The profile and the guild rank, after login and on each return to the main screen. */
    fun refreshUserState() {
        queryUserInfo()
        GuildInfoManager.refresh()
    }

    fun refreshWallet() = queryCount()

    fun trackSkin() {
        // Reports the current theme as dark or light and ignores the answer.
        getRepo(MainReposity::class.java).trackSkin(uid, if (DarkModeManager.isDarkMode()) "dark" else "light").subscribe({}, {})
    }

    /**
     * The version code as text, sent with every switch query.
     */
    private fun version() = AppUtil.getVersionCode(getApplication()).toString()

    override fun onCleared() {
        // Stops the heartbeat so the Handler keeps no runnable once the model is cleared.
        stopHeartBeat()
        super.onCleared()
    }

    companion object {
        /**
         * 30 000 ms between heartbeats.
         */
        const val HEART_BEAT_MS = 30_000L
    }
}
