/*
 * Holds three ad display integers and passes them through a Parcel in field order. It also
 * round-trips them as a pipe-joined string: toString writes "a|b|c" and factoryFromString parses
 * it back.
 */
package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class ShowAdConf(
        val isshow_adv: Int,
        val isshow_adv_conf: Int,
        val rate: Int
) :Parcelable{
    /**
     * Reads must follow the order used in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isshow_adv)
        parcel.writeInt(isshow_adv_conf)
        parcel.writeInt(rate)
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun toString(): String {
        return "$isshow_adv|$isshow_adv_conf|$rate"
    }
    companion object CREATOR : Parcelable.Creator<ShowAdConf> {
        override fun createFromParcel(parcel: Parcel): ShowAdConf {
            return ShowAdConf(parcel)
        }

        override fun newArray(size: Int): Array<ShowAdConf?> {
            return arrayOfNulls(size)
        }
        fun factoryFromString(spString:String):ShowAdConf{
            if (TextUtils.isEmpty(spString)){
                return ShowAdConf(0, 0, 0)
            }
            return  try {
                // For example, "1|0|30" gives ShowAdConf(1, 0, 30). A non-number or fewer than
                // three parts throws and falls back to all zeros, while extra parts are ignored.
                val list = spString.split("|").map { it.toInt() }
                ShowAdConf(list[0], list[1], list[2])
            }catch (e:Exception){
                ShowAdConf(0, 0, 0)
            }
        }
    }
}
