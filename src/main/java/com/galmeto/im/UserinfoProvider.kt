/*
 * Getters for the signed-in user's id, name, avatar, signature, level and static URL.
 */
package com.galmeto.im

/** The signed-in user as the IM module sees it. */
interface UserinfoProvider {
    fun getUserId(): String
    fun getNickname(): String
    fun getAvatar(): String
    fun getSig(): String
    fun getLevel(): Int
    fun getStaticUrl(): String
}
