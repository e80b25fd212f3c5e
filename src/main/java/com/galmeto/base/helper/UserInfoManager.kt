/*
 * Stores the user info and login model as Gson JSON strings in one preferences file and parses
 * them again on every read. Each get therefore returns a fresh object, and a change needs an
 * update call to persist. getUserId prefers the login model's uid and otherwise parses the user
 * info's uid. It gives 0 when that uid is not a number or nothing is stored.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.google.gson.Gson
import com.quararen.ut.SpUtil

/** The current user and login model, kept in SharedPreferences so they last across starts. */
object UserInfoManager {
    private const val KEY_LAST_REFERER = "last_referer"
    private val gson = Gson()

    /**
     * The preferences are looked up on every call rather than held.
     */
    private fun sp() = SpUtil.getInstance(SPConstant.User.spName)

    /** The signed-in uid, 0 when nobody is signed in. */
    fun getUserId(): Int = getLoginModel()?.uid ?: getUserInfo()?.uid?.toIntOrNull() ?: 0

    fun getUserInfo(): UserInfo? =
        sp().getString(SPConstant.User.KEY_USER_INFO)?.let { gson.fromJson(it, UserInfo::class.java) }

    fun updateUserInfo(userInfo: UserInfo) = sp().putString(SPConstant.User.KEY_USER_INFO, gson.toJson(userInfo))

    fun getLoginModel(): LoginModel? =
        sp().getString(SPConstant.User.KEY_USER_LOGIN_MODEL)?.let { gson.fromJson(it, LoginModel::class.java) }

    fun updateLoginModel(loginModel: LoginModel) =
        sp().putString(SPConstant.User.KEY_USER_LOGIN_MODEL, gson.toJson(loginModel))

    /** How the user signed in last: "weixin", "qq" or "sy". */
    val last_referer: String? get() = sp().getString(KEY_LAST_REFERER)

    fun setLastReferer(referer: String) = sp().putString(KEY_LAST_REFERER, referer)

    /** Forgets the user and the session; the last referer stays. */
    fun clear() {
        sp().remove(SPConstant.User.KEY_USER_INFO)
        sp().remove(SPConstant.User.KEY_USER_LOGIN_MODEL)
    }
}
