package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** How a video screen was entered: the author's avatar and the share text known so far. */
class EnterVideo : Serializable, Parcelable {
    var avatar: String? = null
    var share: VideoShare? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EnterVideo> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as EnterVideo
            override fun newArray(size: Int) = arrayOfNulls<EnterVideo>(size)
        }
    }
}
