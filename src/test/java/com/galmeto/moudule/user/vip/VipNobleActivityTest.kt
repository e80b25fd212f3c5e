/*
 * Opens the noble page through the app router with route extras and checks the URL that its web
 * fragment loads. It then waits for the signed-in profile to be reloaded from a local backend
 * server. The server is started in setUp, and both the API host and the web base (the server URL
 * plus "/web") point at it.
 */
package com.galmeto.moudule.user.vip

import android.os.Looper
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.prouter.PRouter
import com.talbevia.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import web.WebFragment

@RunWith(RobolectricTestRunner::class)
class VipNobleActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer().start()
        EnvironmentConfig.updateCahceConfig(HostConfig(server.url, server.url + "/web"))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun noblePageGetsTheRouteExtrasAndTheProfileIsReloaded() {
        val app = RuntimeEnvironment.getApplication()
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = "10001" })
        PRouter.navigate(app, ARouter.getInstance().build("/userCenter/VipNobleActivity")
            .withInt("type", 2).withInt("vipLevel", 3).withInt("orderNum", 7).withInt("nobleBurType", 5).withString("auid", "10002"))
        // Robolectric does not start the routed activity; it records the intent, and the activity
        // is built from that recorded intent.
        val activity = Robolectric.buildActivity(VipNobleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.fragments.single() as WebFragment
        // Only type, vipLevel and orderNum reach the query, with lowercase keys; nobleBurType and
        // auid do not appear in this URL.
        assertEquals(server.url + "/web/noble_member.html?type=2&viplevel=3&ordernum=7",
            shadowOf(page.requireView() as WebView).lastLoadedUrl)
        val end = System.currentTimeMillis() + 10_000
        // The user info was seeded with a uid only, so nickname stays null until the reload fills
        // it in. The loop gives the reload ten seconds, running main-looper work after each short
        // sleep.
        while (UserInfoManager.getUserInfo()!!.nickname == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("小鹿", UserInfoManager.getUserInfo()!!.nickname)
    }
}
