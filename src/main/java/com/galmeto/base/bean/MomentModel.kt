package com.galmeto.base.bean

import java.io.Serializable

/** A moment (post) as the feeds show it; members join as their callers come into the build. */
class MomentModel : Serializable {
    var avatar: String? = null
    var isIsAnchor: Boolean = false
    var nickname: String? = null
    var pic_path: List<String> = ArrayList()
    var uid: String = ""
}
