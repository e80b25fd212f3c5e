package com.galmeto.base.bean

import java.io.Serializable

/** A user found by search or recommended; members join as their callers come into the build. */
class SearchModel : Serializable
