/*
 * Holds one anchor uid in a companion field that can be set from anywhere, and lets a screen later
 * turn it into a room entry. check fetches the entry model for that anchor. It then opens the
 * viewer room route with a one-room list built from the uid alone.
 */
package com.galmeto.base.helper

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter

/**
 * Remembers the anchor whose room the app enters once it has started; [check] enters it (once).
 */
class RoomStartCheckHelper(private val activity: Activity) {

    fun check() {
        val auid = aUidToEnterAfterStartApp ?: return
        // The uid is cleared before the request, so a second check does nothing even when the
        // request fails.
        aUidToEnterAfterStartApp = null
        val room = LiveModel().apply { host.uid = auid }
        // No room id and an empty password are sent; Retrofit leaves the null field out of the
        // form.
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getEntenModel(auid, null, "", UserInfoManager.getUserId()).subscribe({
                PRouter.navigate(activity, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", room).withSerializable("entenModel", it)
                    .withSerializable("ROOM_LIST", arrayListOf(room)))
            }, {})
    }

    companion object {
        var aUidToEnterAfterStartApp: String? = null
            private set

        @JvmStatic
        fun setAUidToEnterAfaterStartApp(auid: String) {
            aUidToEnterAfterStartApp = auid
        }
    }
}
