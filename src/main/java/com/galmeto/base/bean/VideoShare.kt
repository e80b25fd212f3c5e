/*
 * Both texts are nullable and stay null until filled.
 */
package com.galmeto.base.bean

import java.io.Serializable

/** The share text of a video. */
class VideoShare : Serializable {
    var desc: String? = null
    var title: String? = null
}
