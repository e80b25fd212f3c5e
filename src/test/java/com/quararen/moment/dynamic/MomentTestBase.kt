/*
 * Shared setup for the moment tests. Before each test it waits until a ToastFactory toast comes
 * out centred, starts a local backend server, points the API host and web base at it, and signs in
 * as 10002. Helpers fetch seeded moments through the app's own view model and read like counts
 * straight from the server data. They host fragments, add moments to the server, and open detail
 * screens through the router. Subclasses reach the server through server.moment, whose state lasts
 * until stopServer.
 */
package com.quararen.moment.dynamic

import android.app.Activity
import android.view.Gravity
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastFactory
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talbevia.live.idleUntil

/** The backend stand-in, a signed-in user (10002) and the moments as the app receives them. */
abstract class MomentTestBase {
    protected lateinit var server: BackendServer
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // The wait comes before the server starts, so the toast wait runs with no server yet
        // reachable.
        idleUntil { ToastFactory.create(app, "", Toast.LENGTH_SHORT).gravity == Gravity.CENTER }
        server = BackendServer().start()
        EnvironmentConfig.updateCahceConfig(HostConfig(server.url, server.url + "/web"))
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10002" })
    }

    @After
    fun stopServer() = server.stop()

    /** The seeded moment [authid] as the server sends it to the signed-in user. */
    protected fun moment(authid: String): MomentModel {
        var found: MomentModel? = null
        val vm = DynamicVm(app, null)
        // Reads only the first page of the new feed. first throws if authid is not on that page.
        // Every call builds a new view model, and the observer is never removed.
        vm.lastIdLiveData.observeForever { page -> found = page?.list?.first { it.authid == authid } }
        vm.loadMomentList(0, "new")
        idleUntil { found != null }
        return found!!
    }

    /**
     * Reads like_num from the server's own record, so it shows what was stored, not what the
     * screen shows. first throws for an unknown authid.
     */
    protected fun likes(authid: String) = server.moment.moments.first { it["authid"].asString == authid }["like_num"].asInt

    /** Shows [fragment] in a plain activity, as the main screen hosts its tabs. */
    protected fun <F : androidx.fragment.app.Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so its view exists when host returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Adds [n] more moments of user 10001 to the server. */
    protected fun seedMoments(n: Int) = repeat(n) { i ->
        server.moment.moments.add(server.moment.moments[0].deepCopy().apply { addProperty("authid", "extra$i") })
    }

    /** Navigates to [path] with the moment as the feed does and starts the screen that the router asked for. */
    protected fun <T : Activity> openDetail(path: String, cls: Class<T>, moment: MomentModel, isFake: String): T {
        PRouter.navigate(app, ARouter.getInstance().build(path).withParcelable("DynamicItem", moment).withString("isFake", isFake))
        val intent = shadowOf(app).nextStartedActivity
        // Fails with the started component when the router chose another activity class than
        // expected.
        check(intent.component!!.className == cls.name) { "started " + intent.component }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
