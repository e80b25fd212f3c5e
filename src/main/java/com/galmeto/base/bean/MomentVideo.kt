package com.galmeto.base.bean

import java.io.Serializable

/** A short video of the moments' video tab; members join as their callers come into the build. */
class MomentVideo : Serializable {
    var avatar: String? = null
    var path: String? = null
    var share_num: Int = 0
}
