package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A short video of the moments' video tab (the moment with that authid); members join as their callers come into the build. */
class MomentVideo : Serializable, IsmallVideoPlayAble {
    var avatar: String? = null
    var id: String = ""
    var path: String? = null
    var share_num: Int = 0

    override val playUrl: String? get() = path
    override val videoId: String get() = id

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MomentVideo> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as MomentVideo
            override fun newArray(size: Int) = arrayOfNulls<MomentVideo>(size)
        }
    }
}
