package com.galmeto.base.bean

import java.io.Serializable

/** A moment (post) as the feeds show it; members join as their callers come into the build. */
class MomentModel : Serializable
