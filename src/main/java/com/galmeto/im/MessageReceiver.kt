package com.galmeto.im

import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMElem

/** Turns received IM elements into the app's messages through the registered parsers. */
object MessageReceiver {

    private val parsers = ArrayList<MessageParser>()

    @JvmStatic
    fun registerParser(parser: MessageParser) {
        parsers.add(parser)
    }

    /** The first registered parser's message for [elem], or null when none knows it. */
    @JvmStatic
    fun parse(elem: TIMElem): IMMessage<*>? = parsers.firstNotNullOfOrNull { it.parse(elem) }
}
