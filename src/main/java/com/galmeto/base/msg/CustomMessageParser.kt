/*
 * Turns a custom IM element into a BaseCustomMessage keyed by the userAction number in its UTF-8
 * JSON payload. Any other element type gives null.
 */
package com.galmeto.base.msg

import com.alibaba.fastjson.JSON
import com.galmeto.im.MessageParser
import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem

/** Reads a custom element's JSON data, {"userAction": n, ...}, into a BaseCustomMessage. */
class CustomMessageParser : MessageParser {
    override fun parse(elem: TIMElem): IMMessage<*>? {
        if (elem !is TIMCustomElem) return null
        val json = JSON.parseObject(String(elem.data, Charsets.UTF_8)) ?: return null
        // A missing userAction reads as 0.
        return BaseCustomMessage(elem, json.getIntValue("userAction"))
    }
}
