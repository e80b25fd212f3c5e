/*
 * Carries one post between screens in two ways: as Serializable, and as Parcelable by writing the
 * whole object to the parcel as one Gson JSON string and parsing it back. Gson keys follow the
 * property names except where @SerializedName maps them, so renaming a property changes its key.
 * Defaults keep most fields non-null when the data lacks them.
 */
package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A moment (post) as the feeds show it; members join as their callers come into the build. */
class MomentModel : Serializable, Parcelable {
    var address: String = ""
    var authid: String = ""
    var avatar: String = ""
    var comment_num: Int = 0
    var content: String = ""
    var gift_num: Int = 0
    var heat_num: String? = "0"
    var init_time: String = ""
    var isIsAnchor: Boolean = false
    @SerializedName("is_like")
    var isIs_like: Boolean = false
    @SerializedName("isfollow")
    var isIsfollow: Boolean = false
    @SerializedName("on_live")
    var isOn_live: Boolean = false
    var like_num: Int = 0
    /** "0" text, "1" pictures, "2" video. */
    var mine_type: String = "0"
    var nickname: String = ""
    var pic_path: ArrayList<String> = ArrayList()
    var share_num: Int = 0
    /** 1 under review, 2 passed, 3 rejected. */
    var status: Int = 2
    var topic_id: String = ""
    var topic_name: String = ""
    var uid: String = "0"
    var video_path: String = ""
    var view_num: String = ""

    override fun describeContents(): Int = 0

    /** The pictures as the picture viewer takes them. */
    fun toImgWatchAble(): ArrayList<String> = ArrayList(pic_path)

    /**
     * The parcel holds a single string, so flags are ignored and the picture list travels inside
     * the JSON.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MomentModel> {
            // Must read exactly the one string that writeToParcel wrote.
            override fun createFromParcel(source: Parcel): MomentModel = Gson().fromJson(source.readString(), MomentModel::class.java)

            override fun newArray(size: Int): Array<MomentModel?> = arrayOfNulls(size)
        }
    }
}
