/*
 * Process-wide singleton. updateCahceConfig copies the host config into the server and web
 * addresses and decides whether to show the privacy prompt. onLogin stores a new session and keeps
 * the cached profile matched to its user. onLogout drops the cached user and logs out of the IM
 * SDK. STATIC is rebuilt from HOST_URL on every read, so it only points at the server after the
 * host config is applied.
 */
package com.galmeto.base.env

import com.galmeto.base.bean.GoldenAutumnBean
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.SpUtil
import com.tencent.imsdk.TIMManager

/** Where the app's server is, and the session hooks. */
object EnvironmentConfig {
    /** Ad codes of the live tab: the follow page's banner, the hot and newest pages' feed ads. */
    const val AD_BANNER_FMHOME_LIKE = "home_like_banner"
    const val AD_MESSAGE_FMHOME_HOT = "home_hot_feed"
    const val AD_MESSAGE_FMHOME_NEW = "home_new_feed"

    /** Ad codes of the search tab: the banner at its top and the one among the recommendations. */
    const val AD_BANNER_SEARCH_BOTTOM = "search_bottom_banner"
    const val AD_BANNER_SEARCH_TOP = "search_top_banner"

    /** This app's id at the server; statistics are sent only for app 150 (BuryPointHelper). */
    const val appId = 150

    /** The ad code (slot id) of the moments feed's ads. */
    const val AD_MESSAGE_MOMENT = "moment_feed"

    /** Keys of the services: IM, WeChat, statistics, live licence, customer service (empty: not set up). */
    const val APP_KEY = ""
    const val APP_WECHAT_KEY = ""
    const val SA_APP_KEY = ""
    const val TMSDK_APPID = ""
    const val TX_KEY = ""
    const val TX_LICENCE = ""
    const val ZHICHI_APP_KEY = ""
    const val ZHICHI_GROUP_ID = ""

    /** The IM group every user joins. */
    const val IMSDK_BIGGROUDID = "big_group"

    const val ISRELESE = false

    /** Whether the beauty SDK is set up. */
    var IS_BEAUTY_INIT = false

    /** Rooms show the new gift shell. */
    var isUseGiftShell = false

    /** Whether the privacy policy must be agreed (again): it changed at [privacysc_update_time]. */
    var privacyDialogShow = false
    var privacysc_update_time = "0"

    /** Whether the whisper feature shows. */
    var showQiaoQiao = false

    /** Static files, at the server. */
    val STATIC: String get() = "$HOST_URL/static"

    /** Address of the host config, fetched at start; the start and tests set it. */
    var HOST_CONFIG: String? = ""

    /** True until the first page warm-up of this run. */
    var isFirstOpen = true

    /** The server; set from the host config. */
    var HOST_URL = ""

    /** The web pages; set from the host config. */
    var HOST_WEB_URL = ""

    /** The task centre's event banner; none unless an event sets it. */
    var sGoldenAutumnBean: GoldenAutumnBean? = null

    fun updateCahceConfig(hostConfig: HostConfig) {
        HOST_URL = hostConfig.host_url
        HOST_WEB_URL = hostConfig.web_url
        // A missing update time counts as "0", and with "0" the prompt never shows.
        privacysc_update_time = hostConfig.privacysc_update_time ?: "0"
        // The prompt shows when the server's time differs from the one stored under KEY_PROTOCAL:
        // server "5" with stored "4" shows it, and stored "5" does not.
        privacyDialogShow = privacysc_update_time != "0" &&
            SpUtil.getInstance(SPConstant.Protocol.spName).getString(SPConstant.Protocol.KEY_PROTOCAL) != privacysc_update_time
    }

    fun onLogin(loginModel: LoginModel) {
        UserInfoManager.updateLoginModel(loginModel)
        // With no cached profile, or one for another user, the profile is replaced by one holding
        // only the new uid. For example, cached "42" with login uid 43 gives a fresh UserInfo with
        // uid "43", while the same uid keeps the cached profile.
        if (UserInfoManager.getUserInfo()?.uid != loginModel.uid.toString()) {
            UserInfoManager.updateUserInfo(UserInfo().apply { uid = loginModel.uid.toString() })
        }
    }

    /** type: 1 emulator refused, 2 signed in on another phone. */
    fun onLogout(type: Int) {
        // Drops the cached user through UserInfoManager first, then logs out of IM without waiting
        // for the result.
        UserInfoManager.clear()
        TIMManager.getInstance().logout(null)
    }
}
