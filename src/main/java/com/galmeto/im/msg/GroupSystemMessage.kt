/*
 * Wraps a group system element and reads groupId from it on each access.
 */
package com.galmeto.im.msg

import com.tencent.imsdk.TIMGroupSystemElem

/** A system notice about the group [groupId]. */
class GroupSystemMessage(elem: TIMGroupSystemElem) : IMMessage<TIMGroupSystemElem>(elem) {
    val groupId: String
        get() = elem.groupId
}
