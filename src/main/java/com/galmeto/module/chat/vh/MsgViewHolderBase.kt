/*
 * Binds one message to a row whose root must be a LinearLayout holding the content, resend and
 * invite-answer views. Custom data is turned into a string and compared with
 * PrivateChatViewModel's two JSON constants to pick a label. The invite buttons post an
 * EventInvite on the default EventBus.
 */
package com.galmeto.module.chat.vh

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.PrivateChatViewModel
import com.galmeto.module.chat.R
import com.galmeto.module.chat.event.EventInvite
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMSoundElem
import org.greenrobot.eventbus.EventBus

/**
 * One message row: the text, a voice message's length, or what a guild invite or its decline is; the user's own
 * at the end, a received one at the start in another colour. A send the IM refused shows the resend mark, a
 * received invite its accept and decline until one of them is tapped.
 */
open class MsgViewHolderBase<T : IMMessage<*>>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(message: T) {
        val elem = message.elem
        val data = (elem as? TIMCustomElem)?.data?.let { String(it) }
        // A model without a TIMMessage counts as the user's own.
        val self = message.message?.isSelf != false
        (itemView as LinearLayout).gravity = (if (self) Gravity.END else Gravity.START) or Gravity.CENTER_VERTICAL
        itemView.findViewById<TextView>(R.id.tv_message_content).setBackgroundColor(if (self) 0xFFE3F2FD.toInt() else 0xFFEEEEEE.toInt())
        // Order matters: a text model matches first, and a custom element that matches neither
        // constant shows empty text.
        itemView.findViewById<TextView>(R.id.tv_message_content).text = when {
            message is TextMessage -> message.getText()
            elem is TIMSoundElem -> itemView.context.getString(R.string.chat_voice_message, elem.duration)
            data == PrivateChatViewModel.INVITE -> itemView.context.getString(R.string.chat_guild_invite)
            data == PrivateChatViewModel.DECLINED -> itemView.context.getString(R.string.chat_guild_invite_declined)
            else -> ""
        }
        itemView.findViewById<View>(R.id.tv_resend).visibility =
            if (message.message?.status() == TIMMessageStatus.SendFail) View.VISIBLE else View.GONE
        // A received invite is answered in its row: EventInvite 0 accepts, 1 declines.
        val answer = if (data == PrivateChatViewModel.INVITE && !self && !message.answered) View.VISIBLE else View.GONE
        // Each bind sets these listeners again, replacing those of the message bound before, so a
        // recycled row never answers an earlier message.
        mapOf(R.id.tv_invite_accept to 0, R.id.tv_invite_decline to 1).forEach { (id, type) ->
            itemView.findViewById<View>(id).visibility = answer
            itemView.findViewById<View>(id).setOnClickListener {
                // answered lives on the model, so the buttons stay hidden when the row is bound
                // again later. The call to bind hides them right away.
                message.answered = true
                bind(message)
                EventBus.getDefault().post(EventInvite(type))
            }
        }
    }
}
