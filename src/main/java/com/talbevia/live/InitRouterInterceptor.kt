/*
 * Router interceptor that lets a route through (returns false) when its group is login or a user
 * is stored. Otherwise it opens /login/login and returns true to stop the route.
 */
package com.talbevia.live

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.galmeto.base.helper.UserInfoManager
import com.quararen.prouter.PRouter
import com.quararen.prouter.permission.PermissionDispatcher

/** Screens outside the login group need a signed-in user: without one the login screen opens instead. */
object InitRouterInterceptor : PermissionDispatcher.PermissionInterceptorCallback {
    override fun onIntercept(context: Context?, postcard: Postcard): Boolean {
        if (postcard.group == "login" || UserInfoManager.getUserInfo() != null) return false
        PRouter.navigate(context, "/login/login")
        return true
    }
}
