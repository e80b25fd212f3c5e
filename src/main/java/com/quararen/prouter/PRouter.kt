/*
 * Sets up ARouter and navigates through it. init registers ARouter's own group plus one group per
 * first path segment, built from routes(). navigate completes a postcard, lets
 * PermissionDispatcher veto it, and then goes straight to the destination. getProvider fetches
 * whatever is registered under a path. init must run before any navigate, because completion looks
 * paths up in the groups it adds. Failures reach the optional PRouterCallBack as LOST or
 * INTERRUPT; success is reported on arrival.
 */
package com.quararen.prouter

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.quararen.prouter.permission.PermissionDispatcher

/**
 * The app's router over ARouter. The route tables ARouter's annotation processor would generate
 * are written by hand below; each navigation passes PermissionDispatcher first.
 */
object PRouter {

    private const val TAG = "PRouter"

    /** The screens of the build reached by path: one line each. */
    private fun routes(): List<RouteMeta> = listOf(
        route("/login/login", com.galmeto.biz.login.LoginActivity::class.java),
        route("/liveroom/ViewerLiveRoomActivity", com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity::class.java),
        route("/main/main", com.talbevia.live.activity.main.MainActivity::class.java),
        route("/userCenter/myWallet", com.galmeto.moudule.user.wallet.MyWalletActivity::class.java),
        route("/userCenter/VipNobleActivity", com.galmeto.moudule.user.vip.VipNobleActivity::class.java),
        route("/message/private_chat", com.galmeto.module.chat.PrivateChatActivity::class.java),
        route("/search/search", com.galmeto.module.search.SearchActivity::class.java),
        route("/Dynamic/DynamicImg", com.quararen.moment.dynamic.baidu.DynamicActivity::class.java),
        route("/Dynamic/DynamicVideo", com.quararen.moment.dynamic.baidu.DynamicVideoActivity::class.java),
        route("/Moment/DynamicActivity", com.quararen.moment.dynamic.DynamicActivity::class.java),
        route("/Moment/DynamicVideoActivity", com.quararen.moment.dynamic.DynamicVideoActivity::class.java),
        route("/Moment/momentList", com.quararen.moment.dynamic.MomentListActivity::class.java),
    )

    /**
     * The group is the first path segment: "/login/login" splits into "", "login", "login", giving
     * group "login". Every route is registered as an activity.
     */
    private fun route(path: String, destination: Class<*>): RouteMeta =
        RouteMeta.build(RouteType.ACTIVITY, destination, path, path.split("/")[1], null, -1, Int.MIN_VALUE)

    @JvmStatic
    fun init(app: Application, debug: Boolean) {
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // Must run before the addRouteGroup calls below, which go through the initialised
        // instance.
        ARouter.init(app)
        // ARouter's own group: the autowired service behind ARouter.inject.
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$arouter`())
        // One IRouteGroup per segment, each loading only its own paths; the three "/Moment/..."
        // routes, for example, share one group.
        routes().groupBy { it.group }.values.forEach { group ->
            ARouter.getInstance().addRouteGroup(IRouteGroup { atlas -> group.forEach { atlas[it.path] = it } })
        }
    }

    @JvmStatic
    @JvmOverloads
    fun navigate(context: Context?, postcard: Postcard, callBack: PRouterCallBack? = null) {
        try {
            // Fills in the destination and type from the registered groups; an unknown path throws
            // NoRouteFoundException.
            LogisticsCenter.completion(postcard)
        } catch (e: NoRouteFoundException) {
            Log.w(TAG, "no route: " + postcard.path)
            callBack?.onFail(PRouterCallBack.TYPE.LOST, postcard.path)
            return
        }
        // Runs after completion, so the interceptor sees a postcard whose destination is already
        // resolved.
        if (PermissionDispatcher.getInstance().intercept(context, postcard)) {
            callBack?.onFail(PRouterCallBack.TYPE.INTERRUPT, postcard.path)
            return
        }
        // PermissionDispatcher is the interception, so ARouter's interceptor chain is skipped.
        postcard.greenChannel().navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                callBack?.onSuccess()
            }
        })
    }

    @JvmStatic
    fun navigate(context: Context?, path: String) {
        // No callback here: a missing route is only logged, and an intercepted one ends silently.
        navigate(context, ARouter.getInstance().build(path))
    }

    /** The provider (service, dialog factory) registered under [path]. */
    @JvmStatic
    fun getProvider(path: String): Any? = ARouter.getInstance().build(path).navigation()
}
