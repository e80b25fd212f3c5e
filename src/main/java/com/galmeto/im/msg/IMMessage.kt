package com.galmeto.im.msg

import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType

/** The app's model of one received IM message element. */
open class IMMessage<E : TIMElem>(val elem: E) {
    val msgType: TIMElemType
        get() = elem.type
}
