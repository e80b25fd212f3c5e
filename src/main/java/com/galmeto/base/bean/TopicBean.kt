/*
 * Fields start empty; compare id with topID as strings to find the local topic.
 */
package com.galmeto.base.bean

import java.io.Serializable

/** A moment topic (话题). */
class TopicBean : Serializable {
    var bg_path: String = ""
    var content: String = ""
    var id: String = ""

    companion object {
        /** The local "精选" (featured) topic. */
        const val topID = "0"
    }
}
