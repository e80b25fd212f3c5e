/*
 * Caches the signed-in user's guild rank and group id in memory and passes changes on to
 * registered callbacks. refresh fetches both from UserReposity and compares them with the cached
 * pair. Only when they differ does it store them and call every listener. Until the first
 * successful refresh, the rank is Normal and the group is empty.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.callback.Callback

/** The user's guild rank and who wants to hear of its changes. */
object GuildInfoManager {
    private val listeners = ArrayList<Callback<OrganizeUserTypeBean>>()
    private var userType = UserType.Normal.type
    private var groupId = ""

    /** The guild's group chat; empty while the user has no guild. */
    fun getGroupId(): String = groupId

    fun getUserType(): Int = userType

    /** A user without a guild rank. */
    fun isNormal(): Boolean = userType == UserType.Normal.type

    /** Adds [listener], or takes it away when [remove]. */
    fun registUserTypeListener(listener: Callback<OrganizeUserTypeBean>, remove: Boolean) {
        // A listener that is already present is not added twice.
        if (remove) listeners.remove(listener) else if (listener !in listeners) listeners.add(listener)
    }

    /** Asks the backend for the signed-in user's rank and group; the listeners hear of a change. */
    fun refresh() {
        ReposityManager.getInstance().getReposity(UserReposity::class.java).getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe({ bean ->
                if (bean.userType == userType && bean.groupId == groupId) return@subscribe
                userType = bean.userType
                groupId = bean.groupId
                // Iterates over a copy, so a listener may unregister itself from inside its
                // callback. A failed request is ignored and keeps the old values.
                ArrayList(listeners).forEach { it.onUserTypeChanged(bean) }
            }, {})
    }
}
