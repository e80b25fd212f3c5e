package com.galmeto.im.msg

import com.tencent.imsdk.TIMCustomElem

/** An app-defined message; [userAction] says which (70: a new follower). */
open class BaseCustomMessage(elem: TIMCustomElem, val userAction: Int) : IMMessage<TIMCustomElem>(elem)
