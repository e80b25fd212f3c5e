/*
 * Opens a conversation from the arguments, pages its history backwards and sends messages. Whole
 * pages go to history, and single new, sent or resent messages go to incoming. initConversation
 * must run first: loading and sending go through conversation and do nothing while it is null.
 * initConversation also puts receiver into IMManager.openChats under the peer id, and release
 * takes it out again. Messages become app models through MessageReceiver.parse.
 */
package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack

/** One IM conversation, named by the "conv_type" and "conv_peer" arguments. */
abstract class BaseMessageViewModel(application: Application, arguments: Bundle?) : BaseViewModel(application, arguments) {
    private val history = MutableLiveData<List<IMMessage<*>>?>()
    private val incoming = MutableLiveData<IMMessage<*>>()
    /**
     * A missing peer gives an empty id, which is used as is for the conversation and the openChats
     * key.
     */
    protected val peerId: String = arguments?.getString("conv_peer") ?: ""
    protected var conversation: TIMConversation? = null
    private var oldest: TIMMessage? = null
    /**
     * Held in a field so that release removes the same lambda instance it registered, and not an
     * entry another screen put there since.
     */
    private val receiver: (IMMessage<*>) -> Unit = { incoming.value = it }

    fun historyMessages(): MutableLiveData<List<IMMessage<*>>?> = history

    fun newMessage(): MutableLiveData<IMMessage<*>> = incoming

    fun initConversation() {
        // A missing type, or one of the wrong type, falls back to a one-to-one chat.
        val type = arguments?.getSerializable("conv_type") as? TIMConversationType ?: TIMConversationType.C2C
        conversation = TIMManager.getInstance().getConversation(type, peerId)
        IMManager.openChats[peerId] = receiver
    }

    fun loadMessages() {
        oldest = null
        loadMoreMessages()
    }

    fun loadMoreMessages() {
        conversation?.getMessage(PAGE, oldest, object : TIMValueCallBack<List<TIMMessage>> {
            // A failure posts null rather than an empty list, so observers can tell the two apart.
            override fun onError(code: Int, desc: String) = history.setValue(null)

            override fun onSuccess(value: List<TIMMessage>) {
                // The page's first element becomes the cursor for the next page; an empty page
                // keeps the old cursor.
                value.firstOrNull()?.let { oldest = it }
                history.value = value.map { MessageReceiver.parse(it) }
            }
        })
    }

    fun sendText(text: String) = send(TIMTextElem().apply { this.text = text })

    fun sendAudio(path: String, duration: Int) = send(TIMSoundElem().apply { this.path = path; this.duration = duration.toLong() })

    /** Sends a refused message again; its row shows the answer. */
    fun resendMessage(message: IMMessage<*>) {
        // The same TIMMessage is sent again and the same model object is posted, which
        // ChatAdapter.addData keeps in its existing row.
        message.message?.let { send(it) { incoming.value = message } }
    }

    fun release() {
        IMManager.openChats.remove(peerId, receiver)
        conversation = null
    }

    protected fun send(elem: TIMElem) = send(TIMMessage().apply { addElement(elem) })

    /** A message the IM refuses is shown too, marked failed by its status. */
    private fun send(msg: TIMMessage, shown: () -> Unit = { incoming.value = MessageReceiver.parse(msg) }) {
        conversation?.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) = shown()

            override fun onSuccess(value: TIMMessage) = shown()
        })
    }

    companion object {
        private const val PAGE = 20
    }
}
