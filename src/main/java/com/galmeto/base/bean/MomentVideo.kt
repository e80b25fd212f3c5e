/*
 * Lets the small-video player play a video: playUrl is path, which is null when there is none, and
 * videoId is id. It crosses a Parcel as one Java-serialized object through writeSerializable and
 * readSerializable. Every field must therefore stay Serializable, and both sides must run the same
 * class.
 */
package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A short video of the moments' video tab (the moment with that authid); members join as their callers come into the build. */
class MomentVideo : Serializable, IsmallVideoPlayAble {
    var avatar: String? = null
    var gift_num: Int = 0
    var id: String = ""
    @SerializedName("is_favorite")
    var isIs_favorite: Boolean = false
    @SerializedName("is_like")
    var isIs_like: Boolean = false
    var like_num: Int = 0
    var path: String? = null
    var share_num: Int = 0
    var uid: String = "0"

    override val playUrl: String? get() = path
    override val videoId: String get() = id

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MomentVideo> {
            // The cast throws if the parcel holds any other object.
            override fun createFromParcel(source: Parcel) = source.readSerializable() as MomentVideo
            override fun newArray(size: Int) = arrayOfNulls<MomentVideo>(size)
        }
    }
}
