package com.galmeto.im

import android.content.Context
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/** Signs the app's user in to the IM SDK, tells the registered callbacks, and keeps the joined groups. */
class IMManager private constructor() {
    private val loginCallbacks = ArrayList<TIMCallBack>()

    fun init(context: Context) {
        val provider = userinfoProvider ?: return
        TIMManager.getInstance().login(provider.getUserId(), provider.getSig(), object : TIMCallBack {
            override fun onError(code: Int, desc: String?) = ArrayList(loginCallbacks).forEach { it.onError(code, desc) }

            override fun onSuccess() = ArrayList(loginCallbacks).forEach { it.onSuccess() }
        })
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
