/*
 * Dispatches an input action by its intent action: for the text action it sends the content
 * through the view model, runs the caller's callback and returns true; any other action returns
 * false.
 */
package com.galmeto.module.chat.chatfragment.operator

import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.module.chat.PrivateChatViewModel

class MessagePresenter constructor(viewModel: PrivateChatViewModel) {
    var viewModel: PrivateChatViewModel? = null

    init {
        this.viewModel = viewModel
    }

    fun operateClick(item: OperateAction, content: String, view: () -> Unit): Boolean {
        return when (item.intent.action) {
            "action_input_text" -> {
                viewModel?.sendText(content)
                view()
                true
            }
            else -> {
                false
            }
        }
    }
}
