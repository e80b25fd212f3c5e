/*
 * Logs the user from UserinfoProvider into TIMManager. Only on success does it start listening for
 * messages, and then it tells every registered callback. The listener keeps one-to-one messages
 * only; it parses each through MessageReceiver and passes it to MessageReceiver.onC2cMessage and
 * to the openChats entry for its peer, if there is one. setUserinfoProvider must run before init,
 * or init does nothing.
 */
package com.galmeto.im

import android.content.Context
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageListener

/**
 * Signs the app's user in to the IM SDK, tells the registered callbacks, keeps the joined groups, and
 * hands each received one-to-one message to MessageReceiver and to the open chat with its sender.
 */
class IMManager private constructor() {
    private val loginCallbacks = ArrayList<TIMCallBack>()

    fun init(context: Context) {
        // Without a provider, no login happens and no callback hears anything.
        val provider = userinfoProvider ?: return
        TIMManager.getInstance().login(provider.getUserId(), provider.getSig(), object : TIMCallBack {
            // Iterates over a copy so a callback can unregister itself while it is being told.
            override fun onError(code: Int, desc: String?) = ArrayList(loginCallbacks).forEach { it.onError(code, desc) }

            override fun onSuccess() {
                // Messages are listened for only after login succeeds.
                TIMManager.getInstance().addMessageListener(messageListener)
                ArrayList(loginCallbacks).forEach { it.onSuccess() }
            }
        })
    }

    /**
     * A property initializer, so it is set when the instance is built, before any login reply can
     * use it.
     */
    private val messageListener = TIMMessageListener { msgs ->
        msgs.filter { it.conversation.type == TIMConversationType.C2C }.forEach { msg ->
            val message = MessageReceiver.parse(msg)
            MessageReceiver.onC2cMessage(message)
            // Peers with no open chat get only MessageReceiver's handling.
            openChats[msg.conversation.peer]?.invoke(message)
        }
        true
    }

    fun registerLoginCallback(callback: TIMCallBack, add: Boolean) {
        // Adding the same callback twice makes it hear each result twice; remove takes out one
        // copy.
        if (add) loginCallbacks.add(callback) else loginCallbacks.remove(callback)
    }

    companion object {
        private val instance = IMManager()
        private var sdkConfig: SdkConfig? = null
        private var userinfoProvider: UserinfoProvider? = null
        /** The open chats by peer: each takes the messages received from its peer into its list. */
        val openChats = HashMap<String, (IMMessage<*>) -> Unit>()
        /** The groups this process has joined. */
        val joinedGroups = LinkedHashSet<String>()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setSdkConfig(config: SdkConfig) {
            sdkConfig = config
        }

        @JvmStatic
        fun setUserinfoProvider(provider: UserinfoProvider) {
            userinfoProvider = provider
        }

        @JvmStatic
        fun joinGroup(groupId: String) {
            // A set, so joining the same group twice keeps one entry; this only records the id.
            joinedGroups.add(groupId)
        }
    }
}
