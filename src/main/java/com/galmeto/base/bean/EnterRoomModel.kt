package com.galmeto.base.bean

import java.io.Serializable

/** What the server gives for entering a room: the room and the address to play. */
class EnterRoomModel : Serializable {
    var pull_url: String? = null
    var roomUid: String? = null
}
