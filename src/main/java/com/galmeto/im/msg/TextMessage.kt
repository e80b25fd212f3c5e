/*
 * Wraps a text element; getText reads the element's text on every call.
 */
package com.galmeto.im.msg

import com.tencent.imsdk.TIMTextElem

/** A text message. */
class TextMessage(elem: TIMTextElem) : IMMessage<TIMTextElem>(elem) {
    fun getText(): String = elem.text
}
