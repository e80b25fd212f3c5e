/*
 * Private-chat screen opened through a router path, built on BaseChatActivity and driven by
 * PrivateChatViewModel. It offers a guild-invite operate action only while GuildInfoManager
 * reports a user type above UserType.Normal. A listener registered in setViewData rebuilds that
 * action list whenever the user type changes. LiveData observers invalidate the options menu, set
 * the title and peerUid from peer info, and call onPeerIsAnchor when the last moment is flagged
 * anchor. Every operate action first refreshes chat state, then goes to the base class, and only
 * then to the invite case handled here.
 */
package com.galmeto.module.chat

import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.toast.ToastUtil
import com.quararen.ut.callback.Callback
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.chatinput.bean.OperateAction

@Route(path = "/message/private_chat")
class PrivateChatActivity : BaseChatActivity<PrivateChatViewModel>() {
    /**
     * Starts empty and is overwritten with the peer's uid each time peerInfo emits.
     */
    private var peerUid: String = ""


    private val userTypeListener = object : Callback<OrganizeUserTypeBean> {
        override fun onUserTypeChanged(userTypeBean: OrganizeUserTypeBean?) {
            if (userTypeBean != null) {
                // Null beans are ignored; a non-null bean rebuilds the whole list, so the invite
                // entry appears or disappears as the type crosses Normal.
                updateOperateActions(buildOperateActions())
            }
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()

        viewModel.menuChanged().observe(this, Observer {
            invalidateOptionsMenu()
        })



        viewModel.peerInfo().observe(this, Observer {
            setTitle(it!!.nickname)
            peerUid = it.uid
        })


        viewModel.lastMoment().observe(this, Observer { moment ->
            if (moment!!.isIsAnchor) {
                // The anchor uid comes from the launching intent's "conv_peer" extra, not from
                // peerUid; the !! throws if that extra is missing.
                val uid = intent.getStringExtra("conv_peer")!!
                onPeerIsAnchor(uid)

            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        GuildInfoManager.registUserTypeListener(userTypeListener, false)
        viewModel.refreshChatState()
    }

    override fun buildOperateActions(): MutableList<OperateAction> {
        val actions = mutableListOf<OperateAction>()
        // Strictly greater: a type equal to UserType.Normal.type gets an empty list.
        if (GuildInfoManager.getUserType() > UserType.Normal.type) {
            actions.add(OperateActionFactory.inviteGuild)
        }
        return actions
    }


    override fun handleOperateAction(item: OperateAction): Boolean {
        // Runs for every action, including ones the base class consumes.
        viewModel.refreshChatState()


        if (super.handleOperateAction(item)) {
            return true
        }

        when (item.intent.action) {
            "action_invite_guild" -> {
                // Checked again at click time because the type may have changed since the list was
                // built; either branch counts as handled.
                if (GuildInfoManager.getUserType() > UserType.Normal.type) {
                    viewModel.inviteToGuild()
                } else {
                    ToastUtil.show(this, "请先加入公会")
                }
                return true
            }
        }
        return false
    }

    override fun onInviteGuildRequested() {
        super.onInviteGuildRequested()
        viewModel.handleGuildInvite()
    }

    override fun onDestroy() {
        // Passes the same listener with true, pairing the false call in setViewData, before the
        // base teardown.
        GuildInfoManager.registUserTypeListener(userTypeListener, true)
        super.onDestroy()
    }
}
