/*
 * Wraps a group system element in a GroupSystemMessage and answers null for any other element
 * type, so it only claims that one kind.
 */
package com.galmeto.base.msg

import com.galmeto.im.MessageParser
import com.galmeto.im.msg.GroupSystemMessage
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMGroupSystemElem

/** Makes a GroupSystemMessage of a group system element. */
class GroupSystemMessageParser : MessageParser {
    override fun parse(elem: TIMElem): IMMessage<*>? =
        if (elem is TIMGroupSystemElem) GroupSystemMessage(elem) else null
}
