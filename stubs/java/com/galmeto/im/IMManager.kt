// Stands in for the IM module's manager (com.galmeto.im, over the Tencent IM SDK): init logs the
// provider's user in within this process and reports it on the main thread, as the SDK answers
// later; a user with a signature succeeds, one without fails. Joined groups are kept.
package com.galmeto.im

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.TIMCallBack

class IMManager private constructor() {
    private val loginCallbacks = ArrayList<TIMCallBack>()

    fun init(context: Context) {
        val provider = userinfoProvider ?: return
        Handler(Looper.getMainLooper()).post {
            val callbacks = ArrayList(loginCallbacks)
            if (provider.getSig().isEmpty()) callbacks.forEach { it.onError(6206, "用户签名无效") }
            else callbacks.forEach { it.onSuccess() }
        }
    }

    fun registerLoginCallback(callback: TIMCallBack, add: Boolean) {
        if (add) loginCallbacks.add(callback) else loginCallbacks.remove(callback)
    }

    companion object {
        private val instance = IMManager()
        private var sdkConfig: SdkConfig? = null
        private var userinfoProvider: UserinfoProvider? = null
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
            joinedGroups.add(groupId)
        }
    }
}
