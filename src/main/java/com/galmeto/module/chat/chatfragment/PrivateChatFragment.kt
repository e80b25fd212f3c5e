/*
 * Private chat screen built on BaseChatFragment: initView puts a CustomInputView in the bottom
 * frame and routes its send clicks to a MessagePresenter over the fragment's view model. The
 * operate actions depend on the user's guild rank, and declined invites reach the view model after
 * the base handling.
 */
package com.galmeto.module.chat.chatfragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.module.chat.OperateActionFactory
import com.galmeto.module.chat.PrivateChatViewModel
import com.galmeto.module.chat.R
import com.galmeto.module.chat.chatfragment.customview.CustomInputView
import com.galmeto.module.chat.chatfragment.operator.MessagePresenter
import com.galmeto.module.chat.vh.MsgViewHolderFactory

class PrivateChatFragment: BaseChatFragment<PrivateChatViewModel>() {

    override fun onResume() {
        super.onResume()
        // chatType lives on the shared factory rather than on this fragment, so it is set again
        // each time the screen resumes.
        MsgViewHolderFactory.chatType = 1
    }

    override fun initView(rootView: View?) {
        val presenter: MessagePresenter = MessagePresenter(viewModel)
        val view: CustomInputView = CustomInputView(mContext)
        requireView().findViewById<FrameLayout>(R.id.chat_bottom_fra).addView(view)
        view.inputListener = presenter::operateClick
    }

    override fun initData(argments: Bundle?) {
    }

    /**
     * Returns a new list each call: two actions for a normal member, or three when the user type
     * value is above Normal's.
     */
    override fun buildOperateActions(): MutableList<OperateAction> {
        val actions: MutableList<OperateAction> = ArrayList()
        actions.add(OperateActionFactory.basicAction)
        actions.add(OperateActionFactory.extraAction)
        // only users ranked above a normal member get the privileged action
        if(GuildInfoManager.getUserType() > UserType.Normal.type){
            actions.add(OperateActionFactory.privilegedAction)
        }
        return actions
    }

    override fun onInviteDeclined() {
        super.onInviteDeclined()
        viewModel.handleInviteDeclined()
    }
}
