package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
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
        if (remove) listeners.remove(listener) else if (listener !in listeners) listeners.add(listener)
    }
}
