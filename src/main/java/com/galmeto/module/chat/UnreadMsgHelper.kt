/*
 * A single shared instance holds the total. refresh sums the unread counts over the IM
 * conversation list. It must run on the main thread, since it sets the LiveData value directly.
 */
package com.galmeto.module.chat

import androidx.lifecycle.MutableLiveData
import com.tencent.imsdk.TIMManager

/** The number of unread chat messages over all conversations. */
class UnreadMsgHelper private constructor() {
    val unreadCount = MutableLiveData<Long>()

    fun refresh() {
        unreadCount.value = TIMManager.getInstance().conversationList.sumOf { it.unreadMessageNum }
    }

    companion object {
        private val instance = UnreadMsgHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
