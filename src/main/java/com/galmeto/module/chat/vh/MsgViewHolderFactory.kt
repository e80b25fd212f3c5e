/*
 * Inflates the given row layout against the parent without attaching it, and wraps it in the base
 * row holder whatever the chat type.
 */
package com.galmeto.module.chat.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galmeto.im.msg.IMMessage

/** Makes message rows; [chatType] 1 is a private chat. */
object MsgViewHolderFactory {
    var chatType: Int = 0

    /** Set back to 0 by the main screen each time it comes to the front. */
    var counter: Int = 0

    fun create(parent: ViewGroup, layoutId: Int): MsgViewHolderBase<IMMessage<*>> =
        MsgViewHolderBase(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
}
