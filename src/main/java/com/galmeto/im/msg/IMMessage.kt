/*
 * Wraps one element together with the message it came in. msgType reads the element's type on
 * every access. remove() returns false when no message is attached.
 */
package com.galmeto.im.msg

import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage

/** The app's model of one received IM message element. */
open class IMMessage<E : TIMElem>(val elem: E) {
    /** The IM message the element came in, when known. */
    var message: TIMMessage? = null

    /** A received invite that was accepted or declined in its row. */
    var answered = false

    val msgType: TIMElemType
        get() = elem.type

    /** Deletes the message from its conversation. */
    fun remove(): Boolean = message?.remove() ?: false
}
