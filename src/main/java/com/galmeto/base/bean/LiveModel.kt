package com.galmeto.base.bean

import java.io.Serializable

/** A live room as the room lists show it; members join as their callers come into the build. */
class LiveModel : Serializable
