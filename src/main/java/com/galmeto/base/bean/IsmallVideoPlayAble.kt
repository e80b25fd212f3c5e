package com.galmeto.base.bean

import android.os.Parcelable

/** A short video that can be played and shared: its id and the address it plays from. */
interface IsmallVideoPlayAble : Parcelable {
    val videoId: String
    val playUrl: String?
}
