package com.galmeto.base.helper

/**
 * Remembers the anchor whose room the app enters once it has started.
 */
class RoomStartCheckHelper {

    companion object {
        var aUidToEnterAfterStartApp: String? = null
            private set

        @JvmStatic
        fun setAUidToEnterAfaterStartApp(auid: String) {
            aUidToEnterAfterStartApp = auid
        }
    }
}
