// Stands in for the customer service SDK module (Zhichi): keeps the app key and group it is set up with.
package com.galmeto.customerservicemodule

import android.content.BroadcastReceiver
import android.content.Context

class CustomerserviceManager private constructor() {
    var appKey: String? = null
        private set
    var groupId: String? = null
        private set

    fun init(context: Context, appKey: String, groupId: String) {
        this.appKey = appKey
        this.groupId = groupId
    }

    fun init(context: Context, receiver: BroadcastReceiver?) {
        appKey = null
        groupId = null
    }

    companion object {
        private val instance = CustomerserviceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
