package com.galmeto.base.bean

import java.io.Serializable

/** What a viewer gets to enter a live room; members join as their callers come into the build. */
class EntenModel : Serializable {
    var pull_url: String? = null
}
