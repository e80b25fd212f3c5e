package com.galmeto.module.chat.vh

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.R
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMSoundElem

/** One message row: the text, or a voice message's length; a send the IM refused shows the resend mark. */
open class MsgViewHolderBase<T : IMMessage<*>>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(message: T) {
        val elem = message.elem
        itemView.findViewById<TextView>(R.id.tv_message_content).text = when {
            message is TextMessage -> message.getText()
            elem is TIMSoundElem -> itemView.context.getString(R.string.chat_voice_message, elem.duration)
            else -> ""
        }
        itemView.findViewById<View>(R.id.tv_resend).visibility =
            if (message.message?.status() == TIMMessageStatus.SendFail) View.VISIBLE else View.GONE
    }
}
