// Stands in for the IM module's user source (com.galmeto.im, over the Tencent IM SDK): the signed-in user as the IM sees it.
package com.galmeto.im

interface UserinfoProvider {
    fun getUserId(): String
    fun getNickname(): String
    fun getAvatar(): String
    fun getSig(): String
    fun getLevel(): Int
    fun getStaticUrl(): String
}
