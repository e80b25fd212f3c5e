/*
 * Adds one field to CommentBean; reply_nickname stays null until filled.
 */
package com.galmeto.base.bean

/** A reply under a comment; [reply_nickname] is whom it answers. */
class ReplyBean : CommentBean() {
    var reply_nickname: String? = null
}
