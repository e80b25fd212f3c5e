/*
 * Holds listeners for login, account switch and logout in one list.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel

/** Keeps the parts that follow the user's login state (log in, account switch, log out). */
object UserStatusMonitor {
    private val listeners = ArrayList<UserStatusListener>()

    /** Adds the listener when [add] is true, else removes it. */
    fun register(listener: UserStatusListener, add: Boolean) {
        // Unlike GuildInfoManager, adding the same listener twice keeps it twice, and one remove
        // takes out one copy.
        if (add) listeners.add(listener) else listeners.remove(listener)
    }

    interface UserStatusListener {
        fun onLogin(loginModel: LoginModel)
        fun onSwitch(loginData: LoginModel)
        fun onLoginOut()
    }
}
