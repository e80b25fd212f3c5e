package com.galmeto.base.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A comment on a moment. */
open class CommentBean : Serializable {
    var avatar: String? = null
    var content: String = ""
    var id: String = ""
    /** "1" when the commenter wrote the moment. */
    var is_lord: String = "0"
    @SerializedName("is_like")
    var isIs_like: Boolean = false
    var like_num: String = "0"
    var nickname: String? = null
    /** The replies under this comment, oldest first. */
    var reply: List<ReplyBean>? = null
    var time_desc: String? = null
}
