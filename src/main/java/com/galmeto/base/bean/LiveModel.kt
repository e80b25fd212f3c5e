package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A live room as the room lists show it; members join as their callers come into the build. */
class LiveModel : Serializable, Parcelable {
    var accompanyDay: String? = null
    var avRoomId: String? = null
    var cover: String? = null
    var coverFrame: String? = null
    var host: Host = Host()
    var is_activity: Int = 0
    var is_on_pk: Int = 0
    var is_push: Int = 0
    var isSecret: Boolean = false
    var lbs: Lbs = Lbs()
    var online_live: String? = null
    var red_package_num: Int = 0
    var room_type: Int = 0
    var smallSteamurl: List<String> = emptyList()
    var starLevel: Int = 0
    var watchCount: String? = null

    /** The room's host: a room is known by its host's uid. */
    class Host : Serializable {
        var avatar: String? = null
        var uid: String = ""
        var username: String? = null
    }

    class Lbs : Serializable {
        var address: String? = null
    }

    override fun equals(other: Any?) = other is LiveModel && other.host.uid == host.uid

    override fun hashCode() = host.uid.hashCode()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveModel> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as LiveModel
            override fun newArray(size: Int) = arrayOfNulls<LiveModel>(size)
        }
    }
}
