/*
 * Adds the peer's profile and a moment to the base conversation. Guild invites are sent and
 * answered as custom elements with JSON payloads. refreshChatState loads the profile and the
 * moment independently. The profile's arrival also posts to menu, so the screen can rebuild its
 * actions.
 */
package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity
import com.tencent.imsdk.TIMCustomElem

/** A one-to-one chat: the peer's profile and last moment besides the messages. */
class PrivateChatViewModel(application: Application, arguments: Bundle?) : BaseMessageViewModel(application, arguments) {
    private val menu = MutableLiveData<Any>()
    private val peer = MutableLiveData<UserInfo?>()
    private val moment = MutableLiveData<MomentModel?>()

    fun menuChanged(): MutableLiveData<Any> = menu

    fun peerInfo(): MutableLiveData<UserInfo?> = peer

    fun lastMoment(): MutableLiveData<MomentModel?> = moment

    fun refreshChatState() {
        val uid = peerId
        // A peer id that is not a number is requested as uid 0. Errors in either call are dropped
        // silently.
        getRepo(UserReposity::class.java).getUserInfo(uid.toIntOrNull() ?: 0).subscribe({
            peer.value = it
            menu.value = Unit
        }, {})
        // Only the first entry of the list is kept; an empty list leaves the previous value.
        getRepo(MomentReposity::class.java)
            .momentList("", "0", uid, "", "", "me", "", "", "0", 1, "1")
            .subscribe({ page -> page.list.firstOrNull()?.let { moment.value = it } }, {})
    }

    fun inviteToGuild() = send(TIMCustomElem().apply { data = INVITE.toByteArray() })

    /**
     * Reloads the profile and the moment, which also posts to menu again.
     */
    fun handleGuildInvite() = refreshChatState()

    fun handleInviteDeclined() = send(TIMCustomElem().apply { data = DECLINED.toByteArray() })

    companion object {
        // Custom data is JSON, the form CustomMessageParser reads; message rows tell these two by it.
        const val INVITE = """{"action":"guild_invite"}"""
        const val DECLINED = """{"action":"guild_invite_declined"}"""
    }
}
