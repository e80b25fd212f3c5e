/*
 * Keeps two process-wide lists: parsers, asked in registration order to turn a received element
 * into the app's message, and listeners for one-to-one messages outside a chat screen.
 * parse(TIMMessage) reads only the message's first element. Text becomes a TextMessage, any other
 * kind the first non-null parser answer, and anything unknown a bare IMMessage. The result always
 * carries its source message.
 */
package com.galmeto.im

import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

/** Turns received IM elements into the app's messages through the registered parsers. */
object MessageReceiver {

    private val parsers = ArrayList<MessageParser>()
    private val c2cExtraListeners = ArrayList<C2cExtraMsgLister>()

    @JvmStatic
    fun addC2cExtraMsgListener(listener: C2cExtraMsgLister) {
        c2cExtraListeners.add(listener)
    }

    @JvmStatic
    fun removeC2cExtraMsgListener(listener: C2cExtraMsgLister) {
        c2cExtraListeners.remove(listener)
    }

    /** Hands a received one-to-one message to the listeners: text as text, app-defined ones as such. */
    @JvmStatic
    fun onC2cMessage(message: IMMessage<*>) = c2cExtraListeners.toList().forEach {
        // The loop runs over a copy, so a listener may remove itself during the call. A message
        // that is neither text nor custom reaches no listener.
        when (message) {
            is TextMessage -> it.onTextMessage(message)
            is BaseCustomMessage -> it.onCustomMessage(message)
        }
    }

    @JvmStatic
    fun registerParser(parser: MessageParser) {
        parsers.add(parser)
    }

    /** The first registered parser's message for [elem], or null when none knows it. */
    @JvmStatic
    fun parse(elem: TIMElem): IMMessage<*>? = parsers.firstNotNullOfOrNull { it.parse(elem) }

    /** The app's message for an IM message: a text, a registered parser's, or a plain one. */
    @JvmStatic
    fun parse(msg: TIMMessage): IMMessage<*> {
        val elem = msg.getElement(0)
        return (if (elem is TIMTextElem) TextMessage(elem) else parse(elem) ?: IMMessage(elem)).also { it.message = msg }
    }

    /** Listens for one-to-one messages outside a chat screen. */
    interface C2cExtraMsgLister {
        fun onTextMessage(imMessage: TextMessage)
        fun onCustomMessage(imMessage: BaseCustomMessage)
    }
}
