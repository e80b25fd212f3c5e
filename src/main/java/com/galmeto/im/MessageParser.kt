/*
 * Declares the hook by which each custom element kind becomes the app's message.
 */
package com.galmeto.im

import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMElem

/** Turns an IM element into the app's message; null when the element is not of its kind. */
interface MessageParser {
    fun parse(elem: TIMElem): IMMessage<*>?
}
